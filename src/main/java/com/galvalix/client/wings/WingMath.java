package com.galvalix.client.wings;

/**
 * Small float helpers shared by the wing animator, the flight runtime and the flight poses. Plain
 * math only, so it also runs on the server.
 */
public final class WingMath {
    private static final float DEG_TO_RAD = (float) (Math.PI / 180.0D);
    private static final float RAD_TO_DEG = (float) (180.0D / Math.PI);

    private WingMath() {
    }

    /**
     * Not clamped: t outside [0, 1] extrapolates past a or b.
     */
    public static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    public static float toRadians(float degrees) {
        return degrees * DEG_TO_RAD;
    }

    public static float toDegrees(float radians) {
        return radians * RAD_TO_DEG;
    }

    /**
     * Maps value from [inMin, inMax] onto [outMin, outMax], clamped to the ends. For example
     * transform(0.10, 0.02, 0.18, 0, 1) is 0.5, and anything at or below 0.02 is 0.
     */
    public static float transform(float value, float inMin, float inMax, float outMin, float outMax) {
        if (inMax == inMin) {
            return value < inMin ? outMin : outMax;
        }
        float t = clamp01((value - inMin) / (inMax - inMin));
        return lerp(outMin, outMax, t);
    }

    /**
     * Cubic ease-in-out on [0, 1]: slow at both ends, 0.5 at 0.5. Input is clamped.
     */
    public static float easeInOut(float t) {
        t = clamp01(t);
        if (t < 0.5F) {
            return 4.0F * t * t * t;
        }
        float f = -2.0F * t + 2.0F;
        return 1.0F - f * f * f / 2.0F;
    }

    public static float clamp01(float value) {
        return value < 0.0F ? 0.0F : (value > 1.0F ? 1.0F : value);
    }
}
