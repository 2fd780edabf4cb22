// Stand-in for Minecraft's net.minecraft.util.math.MathHelper: only what this project calls, written from its callers.
package net.minecraft.util.math;

public class MathHelper {
    /**
     * Exact Math.sin is used here, while Minecraft reads sine and cosine from a 65536-entry lookup
     * table, so results differ slightly.
     */
    public static float func_76126_a(float value) {
        return (float) Math.sin(value);
    }

    public static float func_76134_b(float value) {
        return (float) Math.cos(value);
    }

    public static float func_76129_c(float value) {
        return (float) Math.sqrt(value);
    }

    public static float func_76133_a(double value) {
        return (float) Math.sqrt(value);
    }

    public static float func_76131_a(float value, float min, float max) {
        return value < min ? min : (value > max ? max : value);
    }

    public static double func_151237_a(double value, double min, double max) {
        return value < min ? min : (value > max ? max : value);
    }

    public static float func_76142_g(float degrees) {
        float d = degrees % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }

    public static float func_219799_g(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static double func_219803_d(double delta, double start, double end) {
        return start + delta * (end - start);
    }
}
