/*
 * Holds flight controllers keyed by id and picks, for each player, the highest-priority controller
 * whose flight source is active. get and resolve call bootstrap first, so the two Phoenix
 * controllers are registered on first use. register can also add controllers directly, and a
 * controller whose id is already present is ignored.
 */
package com.galvalix.flight;

import com.galvalix.abilities.phoenix.PhoenixFlightController;
import com.galvalix.abilities.phoenix.PhoenixFlyPointFlightController;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;

public final class FlightControllerRegistry
{
    private static final Map<ResourceLocation, FlightController> CONTROLLERS = new LinkedHashMap<>();
    /**
     * Holds the same controllers as CONTROLLERS in descending priority; ties keep insertion order
     * because List.sort is stable.
     */
    private static final List<FlightController> SORTED_CONTROLLERS = new ArrayList<>();
    private static boolean bootstrapped;

    private FlightControllerRegistry()
    {
    }

    public static void bootstrap()
    {
        if(bootstrapped)
        {
            return;
        }

        bootstrapped = true;
        register(PhoenixFlightController.INSTANCE);
        register(PhoenixFlyPointFlightController.INSTANCE);
    }

    public static void register(FlightController controller)
    {
        FlightController existing = CONTROLLERS.putIfAbsent(controller.getId(), controller);
        if(existing != null)
        {
            return;
        }

        SORTED_CONTROLLERS.add(controller);
        // The list is re-sorted on every add, so controllers with priorities 0 then 5 end up as
        // [5, 0].
        SORTED_CONTROLLERS.sort(Comparator.comparingInt(FlightController::getPriority).reversed());
    }

    public static Optional<FlightController> get(ResourceLocation id)
    {
        bootstrap();
        return Optional.ofNullable(CONTROLLERS.get(id));
    }

    public static Optional<FlightController> resolve(PlayerEntity player)
    {
        bootstrap();
        // The first active controller wins, so among equal priorities the earlier registered one
        // is chosen; the result is empty when none is active.
        for(FlightController controller : SORTED_CONTROLLERS)
        {
            if(controller.isFlightSourceActive(player))
            {
                return Optional.of(controller);
            }
        }

        return Optional.empty();
    }
}
