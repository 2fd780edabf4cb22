/*
 * Registers the awakened phoenix form as a flight source under the id galvalix:phoenix, reached
 * through one shared INSTANCE. It counts as a source while PhoenixFlightSourceHelper reports the
 * awakened continuous ability as active. canUseFlight adds momentum, player-state and ABILITY_OFF
 * checks on top of that, then defers to the awakened flight ability.
 */
package com.galvalix.abilities.phoenix;

import com.galvalix.flight.FlightAnimationProfile;
import com.galvalix.flight.FlightController;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;

import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

public final class PhoenixFlightController implements FlightController {
    public static final PhoenixFlightController INSTANCE = new PhoenixFlightController();
    private static final ResourceLocation ID = new ResourceLocation("galvalix", "phoenix");

    private PhoenixFlightController() {
    }

    @Override
    public ResourceLocation getId() {
        return ID;
    }

    @Override
    public int getPriority() {
        // Priority 100, higher than the 80 returned by PhoenixFlyPointFlightController.
        return 100;
    }

    @Override
    public FlightAnimationProfile getAnimationProfile(PlayerEntity player) {
        return FlightAnimationProfile.HEROIC;
    }

    @Override
    public boolean isFlightSourceActive(PlayerEntity player) {
        return PhoenixFlightSourceHelper.isAwakenedActive(player);
    }

    @Override
    public boolean canUseFlight(PlayerEntity player) {
        PhoenixAwakenedFlightAbility flightAbility = PhoenixAwakenedFlightAbility.get(player);
        // Every condition must hold. A missing PhoenixAwakenedFlightAbility does not block flight;
        // it only skips that ability's own check. Any ABILITY_OFF effect instance denies flight.
        return this.isFlightSourceActive(player)
                && AbilityHelper.canUseMomentumAbilities(player)
                && !player.func_184218_aH()
                && !player.func_70608_bn()
                && player.func_70660_b(ModEffects.ABILITY_OFF.get()) == null
                && (flightAbility == null || flightAbility.canUseFlight(player));
    }
}
