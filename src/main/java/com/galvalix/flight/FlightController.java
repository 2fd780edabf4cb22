/*
 * Contract for a flight source: an id for lookup, a priority for ordering, and per-player checks
 * for whether the source is active and usable.
 */
package com.galvalix.flight;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;

public interface FlightController
{
    ResourceLocation getId();

    default int getPriority()
    {
        return 0;
    }

    default FlightAnimationProfile getAnimationProfile(PlayerEntity player)
    {
        return FlightAnimationProfile.AERIAL;
    }

    boolean isFlightSourceActive(PlayerEntity player);

    boolean canUseFlight(PlayerEntity player);
}
