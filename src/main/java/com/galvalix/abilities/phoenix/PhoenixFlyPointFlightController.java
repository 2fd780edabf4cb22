/*
 * Registers the phoenix fly-point form as a flight source under galvalix:phoenix_fly_point, with
 * the AERIAL animation profile and one shared INSTANCE. It is a source while the fly-point
 * continuous ability is active. canUseFlight repeats the awakened controller's momentum,
 * player-state and ABILITY_OFF checks, then gates on the passive PhoenixFlightAbility.
 */
package com.galvalix.abilities.phoenix;

import com.galvalix.flight.FlightAnimationProfile;
import com.galvalix.flight.FlightController;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;

import xyz.pixelatedw.mineminenomi.abilities.toriphoenix.PhoenixFlightAbility;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

public final class PhoenixFlyPointFlightController implements FlightController {
    public static final PhoenixFlyPointFlightController INSTANCE = new PhoenixFlyPointFlightController();
    private static final ResourceLocation ID = new ResourceLocation("galvalix", "phoenix_fly_point");

    private PhoenixFlyPointFlightController() {
    }

    @Override
    public ResourceLocation getId() {
        return ID;
    }

    @Override
    public int getPriority() {
        // 80, below the 100 of the awakened PhoenixFlightController.
        return 80;
    }

    @Override
    public boolean isFlightSourceActive(PlayerEntity player) {
        return PhoenixFlightSourceHelper.isFlyPointActive(player);
    }

    @Override
    public boolean canUseFlight(PlayerEntity player) {
        IAbilityData abilityData = AbilityDataCapability.get(player);
        // Missing ability data leaves flightAbility null, which the final check treats as no
        // restriction.
        PhoenixFlightAbility flightAbility = abilityData != null
                ? abilityData.getPassiveAbility(PhoenixFlightAbility.INSTANCE)
                : null;

        // When the passive flight ability exists, it must be unpaused, pass canUse and have
        // stamina above zero; stamina of exactly 0 denies flight.
        return this.isFlightSourceActive(player)
                && AbilityHelper.canUseMomentumAbilities(player)
                && !player.func_184218_aH()
                && !player.func_70608_bn()
                && player.func_70660_b(ModEffects.ABILITY_OFF.get()) == null
                && (flightAbility == null || (!flightAbility.isPaused()
                && flightAbility.canUse(player).isSuccess()
                && flightAbility.getStamina() > 0));
    }

    @Override
    public FlightAnimationProfile getAnimationProfile(PlayerEntity player) {
        return FlightAnimationProfile.AERIAL;
    }
}
