/*
 * Holds one FlightView per client player in a WeakHashMap, so the map itself does not keep a
 * player reachable; tick creates and advances views, and get exposes only active ones.
 */
package com.galvalix.client.flight;

import com.galvalix.flight.FlightRuntimeManager;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.client.entity.player.AbstractClientPlayerEntity;

public final class FlightViewManager {

    private static final Map<AbstractClientPlayerEntity, FlightView> VIEWS = new WeakHashMap<>();

    private FlightViewManager() {
    }

    public static Optional<FlightView> get(AbstractClientPlayerEntity mc) {
        FlightView view = VIEWS.get(mc);
        if (view != null && view.isActive()) {
            return Optional.of(view);
        }
        return Optional.empty();
    }

    public static FlightView getOrCreate(AbstractClientPlayerEntity mc) {
        return VIEWS.computeIfAbsent(mc, key -> new FlightView());
    }

    public static void tick(AbstractClientPlayerEntity mc) {
        FlightView view = getOrCreate(mc);
        view.tick(mc);

        // A view whose player has no runtime and is inactive is removed right after ticking, so
        // the next tick builds a fresh one.
        if (!FlightRuntimeManager.get(mc).isPresent() && !view.isActive()) {
            VIEWS.remove(mc);
        }
    }
}
