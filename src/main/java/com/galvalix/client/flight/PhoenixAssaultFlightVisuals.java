/*
 * Static helpers that turn differences between two sets of player coordinates into assault
 * visuals. getTravelTier buckets the dx and dz differences into tiers 0 to 2. getDirection
 * combines the tier with how the move vector lines up with the look vector, and the lean and drop
 * helpers map tier and direction to fixed numbers. Nothing is cached, so each call recomputes from
 * the player.
 */
package com.galvalix.client.flight;

import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.util.math.vector.Vector3d;

public final class PhoenixAssaultFlightVisuals {

    private static final double TIER_ONE_THRESHOLD = 0.2D;
    private static final double TIER_TWO_THRESHOLD = 0.6D;

    private PhoenixAssaultFlightVisuals() {
    }

    public enum AssaultDirection {
        IDLE,
        FORWARD,
        BACKWARD
    }

    public static int getTravelTier(AbstractClientPlayerEntity mc) {
        double dx = Math.abs(mc.field_70169_q - mc.func_226277_ct_());
        double dz = Math.abs(mc.field_70166_s - mc.func_226281_cx_());
        // Either axis reaching a threshold is enough; dx 0.25 with dz 0.7 gives tier 2, and dx 0.3
        // with dz 0.1 gives tier 1.
        if (dx >= TIER_TWO_THRESHOLD || dz >= TIER_TWO_THRESHOLD) {
            return 2;
        }
        if (dx >= TIER_ONE_THRESHOLD || dz >= TIER_ONE_THRESHOLD) {
            return 1;
        }
        return 0;
    }

    public static double getMovementDot(AbstractClientPlayerEntity mc) {
        Vector3d look = mc.func_70040_Z();
        Vector3d move = new Vector3d(
                mc.func_226277_ct_() - mc.field_70169_q,
                mc.func_226278_cu_() - mc.field_70167_r,
                mc.func_226281_cx_() - mc.field_70166_s);

        // Near-zero move or look vectors give 0, which getDirection treats as IDLE.
        if (move.func_189985_c() < 1.0E-4D || look.func_189985_c() < 1.0E-4D) {
            return 0.0D;
        }
        return move.func_72432_b().func_72430_b(look.func_72432_b());
    }

    public static double getLateralMotion(AbstractClientPlayerEntity mc) {
        double lookX = mc.func_70040_Z().field_72450_a;
        double lookZ = mc.func_70040_Z().field_72449_c;
        // Uses the same quarter-turn side vector as FlightView, applied to func_213322_ci rather
        // than to coordinate differences.
        double sideX = -lookZ;
        double sideZ = lookX;
        return mc.func_213322_ci().field_72450_a * sideX + mc.func_213322_ci().field_72449_c * sideZ;
    }

    public static AssaultDirection getDirection(AbstractClientPlayerEntity mc) {
        int tier = getTravelTier(mc);
        if (tier == 0) {
            return AssaultDirection.IDLE;
        }
        double movementDot = getMovementDot(mc);
        // A dot within ±0.05 counts as IDLE even when the tier shows travel.
        if (movementDot > 0.05D) {
            return AssaultDirection.FORWARD;
        }
        if (movementDot < -0.05D) {
            return AssaultDirection.BACKWARD;
        }
        return AssaultDirection.IDLE;
    }

    public static float getAssaultLeanDegrees(AbstractClientPlayerEntity mc) {
        int tier = getTravelTier(mc);
        if (tier == 0) {
            return 0.0F;
        }

        AssaultDirection direction = getDirection(mc);
        if (direction == AssaultDirection.FORWARD) {
            // Tier 2 leans 60 degrees and tier 1 leans 45, negative when going backward.
            return tier > 1 ? 60.0F : 45.0F;
        }
        if (direction == AssaultDirection.BACKWARD) {
            return tier > 1 ? -60.0F : -45.0F;
        }
        return 0.0F;
    }

    public static float getDropOffset(AbstractClientPlayerEntity mc) {
        int tier = getTravelTier(mc);
        // Tier 2 gives 0.12 and tier 1 gives 0.08, regardless of direction.
        if (tier > 1) {
            return 0.12F;
        }
        if (tier > 0) {
            return 0.08F;
        }
        return 0.0F;
    }
}
