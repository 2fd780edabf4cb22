package com.galvalix.util;

import java.util.WeakHashMap;

import net.minecraft.entity.LivingEntity;

/**
 * Tracks the current martial combo stage for each entity.
 * The combo advances with consecutive punches (using a timing window)
 * and resets to 1 when the combo window times out.
 */
public class MartialFormComboTracker {

    /**
     * Weak keys let an entry go once its entity is no longer referenced elsewhere.
     */
    private static final WeakHashMap<LivingEntity, ComboState> COMBO_STATES = new WeakHashMap<>();

    private static final long COMBO_WINDOW_MS = 1500L;

    public static int getComboCount(final LivingEntity entity) {
        // Returns 0 until a first swing is registered. Reading also creates the entry.
        final ComboState state = COMBO_STATES.computeIfAbsent(entity, k -> new ComboState());
        return state.count;
    }

    /**
     * Update the combo state, checking if the entity swung this tick.
     * Uses timing window: if time since last swing exceeds the window,
     * reset to 1; otherwise increment, wrapping back to 1 after 3.
     */
    public static void update(final LivingEntity entity) {
        final ComboState state = COMBO_STATES.computeIfAbsent(entity, k -> new ComboState());

        final float swingProgress = entity.field_70733_aJ;
        // Rising edge only: a swing counts when progress leaves 0, so one swing lasting several
        // ticks counts once. update must run while progress is 0 to catch the next swing.
        if (state.lastSwingProgress == 0.0F && swingProgress > 0.0F) {
            registerSwing(state);
        }
        state.lastSwingProgress = swingProgress;
    }

    private static void registerSwing(final ComboState state) {
        final long currentTime = System.currentTimeMillis();

        // A gap of exactly 1500 ms still continues the combo. The first swing, with lastSwingTime
        // 0, always starts at 1. The cycle runs 1, 2, 3, 1.
        if (currentTime - state.lastSwingTime > COMBO_WINDOW_MS) {
            state.count = 1;
        } else {
            state.count++;
            if (state.count > 3) {
                state.count = 1;
            }
        }
        state.lastSwingTime = currentTime;
    }

    private static class ComboState {
        int count = 0;
        long lastSwingTime = 0L;
        float lastSwingProgress = 0.0F;
    }
}
