/*
 * Performs a one-shot fire burst centred on the user. Once the FLAME_COST payment succeeds, it
 * plays the raised-arms animation, then damages, ignites and launches each entity from the range
 * search. After that it draws a particle column and plays a sound. All the work happens inside
 * onUseEvent, with no continuity or per-tick state, so each use is independent of the last.
 */
package com.galvalix.abilities.mera;

import com.galvalix.util.FlameMeterHelper;

import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.server.ServerWorld;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

/**
 * A pillar of fire erupts around the user and hurls nearby enemies into the air. Paid from the
 * flame meter instead of a cooldown.
 */
public class HibashiraReworkAbility extends Ability {
    private static final ITextComponent[] DESCRIPTION;
    private static final float FLAME_COST = 35.0F;
    private static final float RANGE = 5.0F;
    private static final float DAMAGE = 14.0F;
    private static final double PILLAR_HEIGHT = 12.0D;
    private static final ResourceLocation ICON_TEXTURE;
    public static final AbilityCore<HibashiraReworkAbility> INSTANCE;
    private final RangeComponent rangeComponent;
    private final DealDamageComponent dealDamageComponent;
    private final AnimationComponent animationComponent;

    public HibashiraReworkAbility(AbilityCore<HibashiraReworkAbility> core) {
        super(core);
        this.rangeComponent = new RangeComponent(this);
        this.dealDamageComponent = new DealDamageComponent(this);
        this.animationComponent = new AnimationComponent(this);
        this.isNew = true;
        this.addComponents(new AbilityComponent[]{this.rangeComponent, this.dealDamageComponent, this.animationComponent});
        this.addCanUseCheck(this::canUse);
        this.addUseEvent(this::onUseEvent);
    }

    /**
     * Non-players always pass. A player needs the full 35 already in the meter, so 34.9 is
     * refused.
     */
    private AbilityUseResult canUse(LivingEntity entity, IAbility ability) {
        if (entity instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity)entity;
            if (FlameMeterHelper.getFlameMeterData(player).getFlameMeter() < FLAME_COST) {
                return AbilityUseResult.fail(null);
            }
        }
        return AbilityUseResult.success();
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) {
            return;
        }
        PlayerEntity player = (PlayerEntity)entity;
        // A refused payment returns before the animation, the damage or the particles.
        if (!FlameMeterHelper.getFlameMeterData(player).consumeMeter(player, FLAME_COST)) {
            return;
        }
        this.animationComponent.start(entity, ModAnimations.RAISE_ARMS, 10);

        // Each entity is handled at most once per use. No hit tracker is needed because the burst
        // runs a single time.
        List<LivingEntity> targets = this.rangeComponent.getTargetsInArea(entity, RANGE);
        for (LivingEntity target : targets) {
            if (target == entity) continue;
            // Fire and launch happen only when hurtTarget returns true, so a target that took no
            // damage also stays where it is.
            if (this.dealDamageComponent.hurtTarget(entity, target, DAMAGE)) {
                AbilityHelper.setSecondsOnFireBy(target, 6, entity);
                // Mostly upward, with a little push away from the user.
                Vector3d away = target.func_213303_ch().func_178788_d(entity.func_213303_ch()).func_72432_b().func_186678_a(0.3D);
                // The vertical part of away is dropped and replaced with a fixed 1.4, so every
                // launched target rises at the same speed whatever its height.
                AbilityHelper.setDeltaMovement(target, away.field_72450_a, 1.4D, away.field_72449_c);
            }
        }

        if (entity.field_70170_p instanceof ServerWorld) {
            ServerWorld world = (ServerWorld) entity.field_70170_p;
            // The column rises from the user's feet; its spread widens with height.
            for (double y = 0.0D; y <= PILLAR_HEIGHT; y += 0.5D) {
                // Spread goes from 0.8 at the feet to 0.8 + 4.2 / 2 = 2.9 at the top; at y = 6 it
                // is 1.85. Steps of 0.5 give 25 layers of 6 particles each.
                double spread = 0.8D + y / PILLAR_HEIGHT * (RANGE - 0.8D) / 2.0D;
                world.func_195598_a(ParticleTypes.field_197631_x, entity.func_226277_ct_(), entity.func_226278_cu_() + y, entity.func_226281_cx_(), 6, spread, 0.2D, spread, 0.03D);
            }
            // A separate burst caps the column at PILLAR_HEIGHT.
            world.func_195598_a(ParticleTypes.field_197601_L, entity.func_226277_ct_(), entity.func_226278_cu_() + PILLAR_HEIGHT, entity.func_226281_cx_(), 20, 1.5D, 0.5D, 1.5D, 0.02D);
        }
        // This call sits outside the ServerWorld check, so the sound is issued on whichever side
        // runs the use.
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.MERA_SFX.get(), SoundCategory.PLAYERS, 1.5F, 0.7F);
    }

    static {
        // The int cast shows the cost as 35 rather than 35.0. The § codes colour the label and the
        // value.
        DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "hibashira_rework", new Pair[]{ImmutablePair.of("A pillar of fire erupts around the user, hurling nearby enemies into the air", null), ImmutablePair.of("§6Flame Cost: §f" + (int) FLAME_COST + "§r", null), ImmutablePair.of("§6Uses Flame Meter instead of cooldown§r", null)});
        ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/hibashira_rework.png");
        // Both the radius and the damage in the advanced tooltip come from the constants above, so
        // they stay in step with the behaviour.
        INSTANCE = (new AbilityCore.Builder("Hibashira", AbilityCategory.DEVIL_FRUITS, HibashiraReworkAbility::new)).addDescriptionLine(DESCRIPTION).addAdvancedDescriptionLine(new AbilityDescriptionLine.IDescriptionLine[]{AbilityDescriptionLine.NEW_LINE, RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.AOE), DealDamageComponent.getTooltip(DAMAGE)}).setIcon(ICON_TEXTURE).setSourceHakiNature(SourceHakiNature.SPECIAL).setSourceElement(SourceElement.FIRE).build();
    }
}
