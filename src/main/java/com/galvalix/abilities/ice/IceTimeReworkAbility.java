/*
 * Punch ability that freezes the struck target and charges 55 ice-meter points for each landed
 * hit. onHitEffect rejects non-player users and charges the meter. Only when the charge succeeds
 * does it apply FROZEN and return true. The overrides gate activation on the inherited continuous
 * component, fix the use limit at 999 and set the punch cooldown to 0.
 */
package com.galvalix.abilities.ice;

import com.galvalix.util.IceMeterHelper;

import java.util.function.Predicate;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.PunchAbility2;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

public class IceTimeReworkAbility extends PunchAbility2 {
    private static final ITextComponent[] DESCRIPTION;
    /**
     * Taken on every landed hit rather than on activation; two hits cost 110 points.
     */
    private static final float ICE_COST = 55.0F;
    private static final ResourceLocation ICON_TEXTURE;
    public static final AbilityCore<IceTimeReworkAbility> INSTANCE;

    public IceTimeReworkAbility(AbilityCore<IceTimeReworkAbility> core) {
        super(core);
    }

    public boolean onHitEffect(LivingEntity entity, LivingEntity target, ModDamageSource source) {
        // Non-players cannot pay, since the meter is read from a player.
        if (!(entity instanceof PlayerEntity)) {
            return false;
        }
        PlayerEntity player = (PlayerEntity)entity;
        // The charge comes before the effect, so a failed charge leaves the target unfrozen and
        // the method returns false.
        if (!IceMeterHelper.getIceMeterData(player).consumeMeter(player, ICE_COST)) {
            return false;
        }
        // 100 ticks is five seconds at the standard 20 ticks per second, and amplifier 0 is the
        // lowest level; the cast through Object turns the registry value into a vanilla Effect.
        target.func_195064_c(new EffectInstance((Effect)(Object)ModEffects.FROZEN.get(), 100, 0));
        return true;
    }

    public Predicate<LivingEntity> canActivate() {
        // Activation is allowed only while the inherited continuous component reports continuity.
        return (entity) -> this.continuousComponent.isContinuous();
    }

    public int getUseLimit() {
        // Returns a fixed 999 for every user.
        return 999;
    }

    public float getPunchCooldown() {
        // Zero, so the 55-point meter charge in onHitEffect is the only per-hit cost defined here.
        return 0.0F;
    }

    static {
        DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "ice_time_rework", new Pair[]{ImmutablePair.of("Hit the target to encase them in ice", null), ImmutablePair.of("§bUses Ice Meter instead of cooldown§r", null)});
        ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/ice_time_rework.png");
        // HARDENING nature and the FIST source type set this apart from the IMBUING projectile
        // abilities.
        INSTANCE = (new AbilityCore.Builder("Ice Time", AbilityCategory.DEVIL_FRUITS, IceTimeReworkAbility::new)).addDescriptionLine(DESCRIPTION).setIcon(ICON_TEXTURE).setSourceHakiNature(SourceHakiNature.HARDENING).setSourceType(new SourceType[]{SourceType.FIST}).setSourceElement(SourceElement.ICE).build();
    }
}
