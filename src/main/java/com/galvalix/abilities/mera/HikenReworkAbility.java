/*
 * Lets a player throw a burning fist paid from the flame meter. The framework first calls canUse,
 * which only reads the meter. onUseEvent then spends the cost and, if that succeeds, fires through
 * the ProjectileComponent, which builds each fist by calling createProjectile; the animation and
 * sound follow the shot. Non-player users pass canUse, but onUseEvent returns before spending or
 * firing, so they throw nothing.
 */
package com.galvalix.abilities.mera;

import com.galvalix.entities.projectiles.mera.HikenFistProjectile;
import com.galvalix.util.FlameMeterHelper;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.text.ITextComponent;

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
import xyz.pixelatedw.mineminenomi.api.abilities.components.ProjectileComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

/**
 * Throws a giant burning fist (HikenFistProjectile) paid from the flame meter instead of a
 * cooldown. Sneaking throws the small fist, whose blasts leave blocks intact.
 */
public class HikenReworkAbility extends Ability {
    private static final ITextComponent[] DESCRIPTION;
    /**
     * Read in three places: the meter check, the spend and the tooltip line, so changing it keeps
     * all three in step. The tooltip casts it to int, so 40.0 prints as 40 and any fraction would
     * be dropped.
     */
    private static final float FLAME_COST = 40.0F;
    /**
     * The fist lives 12 ticks, so it burns for all of its flight and MeraAbilitiesEvents draws its
     * flames the whole way.
     */
    private static final int FIST_FIRE_SECONDS = 2;
    private static final ResourceLocation ICON_TEXTURE;
    public static final AbilityCore<HikenReworkAbility> INSTANCE;
    /**
     * Holds createProjectile as its factory, so each shot builds a fresh fist using the sneak
     * state at the moment of firing.
     */
    private final ProjectileComponent projectileComponent;
    private final AnimationComponent animationComponent;

    public HikenReworkAbility(AbilityCore<HikenReworkAbility> core) {
        super(core);
        // The component is stored in a field before it is registered, so the instance the
        // framework holds is the same one onUseEvent calls shoot on.
        this.projectileComponent = new ProjectileComponent(this, this::createProjectile);
        this.animationComponent = new AnimationComponent(this);
        this.isNew = true;
        this.addComponents(new AbilityComponent[]{this.projectileComponent, this.animationComponent});
        // Registered so the framework can refuse the use before onUseEvent runs.
        this.addCanUseCheck(this::canUse);
        this.addUseEvent(this::onUseEvent);
    }

    /**
     * Refuses a player whose meter is below the cost. Only checks; onUseEvent spends.
     */
    private AbilityUseResult canUse(LivingEntity entity, IAbility ability) {
        if (entity instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity)entity;
            // Only a strictly lower meter fails, so a meter of exactly 40 passes.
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
        // The meter is what pays, so the spend is checked again here. When consumeMeter returns
        // false, the method stops before the shot, the animation and the sound.
        if (!FlameMeterHelper.getFlameMeterData(player).consumeMeter(player, FLAME_COST)) {
            return;
        }
        this.projectileComponent.shoot(entity, 2.5F, 0.0F);
        this.animationComponent.start(entity, ModAnimations.POINT_RIGHT_ARM, 7);
        // The sound plays at the user's block position, not where the fist lands.
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.MERA_SFX.get(), SoundCategory.PLAYERS, 1.0F, 1.0F);
    }

    private HikenFistProjectile createProjectile(LivingEntity entity) {
        HikenFistProjectile proj = new HikenFistProjectile(entity.field_70170_p, entity, this);
        // Small mode shrinks the fist from 13 to 8 and keeps its blasts from breaking blocks.
        proj.setSmallMode(entity.func_213453_ef());
        proj.func_70015_d(FIST_FIRE_SECONDS);
        return proj;
    }

    static {
        // The section-sign codes colour the cost lines. The cost text is built from FLAME_COST, so
        // it follows that constant.
        DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "hiken_rework", new Pair[]{ImmutablePair.of("Turns the user's fist into a giant burning fist that blasts through everything in its path", null), ImmutablePair.of("Sneak to throw a smaller fist that leaves the terrain intact", null), ImmutablePair.of("§6Flame Cost: §f" + (int) FLAME_COST + "§r", null), ImmutablePair.of("§6Uses Flame Meter instead of cooldown§r", null)});
        ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/hiken_rework.png");
        // Must stay after the two assignments above, which the builder reads.
        INSTANCE = (new AbilityCore.Builder("Hiken", AbilityCategory.DEVIL_FRUITS, HikenReworkAbility::new)).addDescriptionLine(DESCRIPTION).addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE).addAdvancedDescriptionLine(ProjectileComponent.getProjectileTooltips()).setIcon(ICON_TEXTURE).setSourceHakiNature(SourceHakiNature.IMBUING).setSourceType(new SourceType[]{SourceType.FIST}).setSourceElement(SourceElement.FIRE).build();
    }
}
