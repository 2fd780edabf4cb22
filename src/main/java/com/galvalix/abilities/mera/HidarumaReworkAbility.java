/*
 * Performs an instant area burst around the user. After the meter payment succeeds, it plays the
 * pointing animation and sends a particle cloud out from the user. It then hurts and ignites each
 * entity found within RANGE and marks each one with its own particle cluster sized to that target.
 * Non-players and refused payments stop before any effect.
 */
package com.galvalix.abilities.mera;

import com.galvalix.util.FlameMeterHelper;

import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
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
 * Hotarubi: Hidaruma. Releases fireflies of green flame that engulf everything around the user.
 * Paid from the flame meter instead of a cooldown.
 */
public class HidarumaReworkAbility extends Ability {
    private static final ITextComponent[] DESCRIPTION;
    private static final float FLAME_COST = 25.0F;
    /**
     * The initial cloud uses RANGE / 3, about 3.3 blocks each way, so it looks smaller than the
     * 10-block area that is actually hit.
     */
    private static final float RANGE = 10.0F;
    private static final float DAMAGE = 6.0F;
    /**
     * This is the longest burn among these reworks: 8 seconds, against 6 for Hibashira, 4 for the
     * dash and 3 per Higan bullet.
     */
    private static final int FIRE_SECONDS = 8;
    private static final ResourceLocation ICON_TEXTURE;
    public static final AbilityCore<HidarumaReworkAbility> INSTANCE;
    private final RangeComponent rangeComponent;
    private final DealDamageComponent dealDamageComponent;
    private final AnimationComponent animationComponent;

    public HidarumaReworkAbility(AbilityCore<HidarumaReworkAbility> core) {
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
     * Non-players always pass. A player needs at least 25 in the meter, so 24.9 is refused.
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

    /**
     * Every living thing in range but the user is hurt and set alight; the fire outlasts the hit.
     */
    private void onUseEvent(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) {
            return;
        }
        PlayerEntity player = (PlayerEntity)entity;
        // consumeMeter can refuse even after canUse passed. A false return stops the use before
        // the animation or any damage.
        if (!FlameMeterHelper.getFlameMeterData(player).consumeMeter(player, FLAME_COST)) {
            return;
        }
        this.animationComponent.start(entity, ModAnimations.POINT_ARMS, 10);

        // world is null off the server, so every particle call below is skipped there while the
        // damage loop still runs.
        ServerWorld world = entity.field_70170_p instanceof ServerWorld ? (ServerWorld) entity.field_70170_p : null;
        if (world != null) {
            // The fireflies leave the user first.
            world.func_195598_a(ParticleTypes.field_239811_B_, entity.func_226277_ct_(), entity.func_226278_cu_() + 1.0D, entity.func_226281_cx_(), 40, RANGE / 3.0D, 1.0D, RANGE / 3.0D, 0.02D);
        }

        List<LivingEntity> targets = this.rangeComponent.getTargetsInArea(entity, RANGE);
        for (LivingEntity target : targets) {
            if (target == entity) continue;
            // The return value is ignored, so the next line sets the target alight for
            // FIRE_SECONDS even when no damage landed.
            this.dealDamageComponent.hurtTarget(entity, target, DAMAGE);
            AbilityHelper.setSecondsOnFireBy(target, FIRE_SECONDS, entity);
            if (world != null) {
                // The cluster is centred at half the target's height and spread by half its width
                // and half its height. A target 0.6 wide and 1.8 tall gets offsets of 0.3, 0.9 and
                // 0.3.
                world.func_195598_a(ParticleTypes.field_239811_B_, target.func_226277_ct_(), target.func_226278_cu_() + target.func_213302_cg() / 2.0D, target.func_226281_cx_(), 15, target.func_213311_cf() / 2.0D, target.func_213302_cg() / 2.0D, target.func_213311_cf() / 2.0D, 0.01D);
            }
        }
        // The sound plays once per use, after all targets are handled, on whichever side runs the
        // use.
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.MERA_SFX.get(), SoundCategory.PLAYERS, 1.0F, 1.3F);
    }

    static {
        // The int cast shows the cost as 25. The § codes colour the label and the value.
        DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "hidaruma_rework", new Pair[]{ImmutablePair.of("Releases fireflies of green flame that engulf everyone around the user", null), ImmutablePair.of("§6Flame Cost: §f" + (int) FLAME_COST + "§r", null), ImmutablePair.of("§6Uses Flame Meter instead of cooldown§r", null)});
        ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/hidaruma_rework.png");
        // The advanced tooltip lists the radius and the damage, not the burn time.
        INSTANCE = (new AbilityCore.Builder("Hidaruma", AbilityCategory.DEVIL_FRUITS, HidarumaReworkAbility::new)).addDescriptionLine(DESCRIPTION).addAdvancedDescriptionLine(new AbilityDescriptionLine.IDescriptionLine[]{AbilityDescriptionLine.NEW_LINE, RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.AOE), DealDamageComponent.getTooltip(DAMAGE)}).setIcon(ICON_TEXTURE).setSourceHakiNature(SourceHakiNature.SPECIAL).setSourceElement(SourceElement.FIRE).build();
    }
}
