/*
 * Static facade over the phoenix flight pieces. It forwards awakened checks to
 * PhoenixFlightSourceHelper, the use check to PhoenixFlightController.INSTANCE and syncing to
 * FlightStateHelper, and adds one combined active-flight test.
 */
package com.galvalix.abilities.phoenix;

import com.galvalix.flight.FlightStateHelper;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;

public final class PhoenixFlightHelper {
    private PhoenixFlightHelper() {
    }

    public static boolean isPhoenixAwakenedActive(LivingEntity entity) {
        return PhoenixFlightSourceHelper.isAwakenedActive(entity);
    }

    public static boolean canUsePhoenixFlight(PlayerEntity player) {
        return PhoenixFlightController.INSTANCE.canUseFlight(player);
    }

    /**
     * Reads the player's own flags, field_75100_b and func_233570_aj_, on top of the awakened
     * check, unlike PhoenixFlightHooks.isFlying, which asks FlightRuntimeManager.
     */
    public static boolean isPhoenixFlightActive(PlayerEntity player) {
        return isPhoenixAwakenedActive(player)
                && player.field_71075_bZ.field_75100_b
                && !player.func_233570_aj_();
    }

    public static void syncFlightState(PlayerEntity player, boolean allowFlight) {
        FlightStateHelper.syncFlightState(player, allowFlight);
    }
}
