/*
 * Keeps one PhoenixWingView per client player in a WeakHashMap and ticks it. tick always runs
 * FlightViewManager.tick first. It then drops the view when neither the awakened visual flight nor
 * a runtime is present, so a later activation starts from a fresh view.
 */
package com.galvalix.client.wings;

import com.galvalix.client.flight.FlightViewManager;
import com.galvalix.flight.FlightRuntimeManager;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.client.entity.player.AbstractClientPlayerEntity;

public final class PhoenixWingViewManager {
    private static final Map<AbstractClientPlayerEntity, PhoenixWingView> VIEWS = new WeakHashMap<>();

    private PhoenixWingViewManager() {
    }

    /**
     * A stored view that has deactivated itself yields empty.
     */
    public static Optional<PhoenixWingView> get(AbstractClientPlayerEntity player) {
        PhoenixWingView view = VIEWS.get(player);
        if (view != null && view.isActive()) {
            return Optional.of(view);
        }
        return Optional.empty();
    }

    public static void tick(AbstractClientPlayerEntity player) {
        FlightViewManager.tick(player);
        if (!PhoenixWingView.isPhoenixAwakenedActive(player)
                && !FlightRuntimeManager.get(player).isPresent()) {
            VIEWS.remove(player);
            return;
        }

        PhoenixWingView view = VIEWS.computeIfAbsent(player, ignored -> new PhoenixWingView());
        view.tick(player);
    }
}
