/*
 * Keeps one FlightRuntime per player in a WeakHashMap, so an entry goes away once its player
 * object is no longer strongly referenced. tick creates the runtime on demand, advances it, and
 * drops it once the player lacks flight control and the runtime is no longer active.
 */
package com.galvalix.flight;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.entity.player.PlayerEntity;

public final class FlightRuntimeManager
{
    private static final Map<PlayerEntity, FlightRuntime> RUNTIMES = new WeakHashMap<>();

    private FlightRuntimeManager()
    {
    }

    public static Optional<FlightRuntime> get(PlayerEntity player)
    {
        return Optional.ofNullable(RUNTIMES.get(player));
    }

    public static FlightRuntime getOrCreate(PlayerEntity player)
    {
        return RUNTIMES.computeIfAbsent(player, ignored -> new FlightRuntime());
    }

    public static void tick(PlayerEntity player, boolean hasFlightControl)
    {
        FlightRuntime runtime = getOrCreate(player);
        runtime.tick(player, hasFlightControl);
        if(!hasFlightControl && !runtime.isActive())
        {
            RUNTIMES.remove(player);
        }
    }

    public static void clear(PlayerEntity player)
    {
        RUNTIMES.remove(player);
    }
}
