// Stand-in for Minecraft's net.minecraft.util.math.vector.Vector3f: only what this project calls, written from its callers.
package net.minecraft.util.math.vector;

/**
 * Equality here is identity; Minecraft's Vector3f compares the three components in equals.
 */
public class Vector3f {
    public static final Vector3f field_229179_b_ = new Vector3f(1.0F, 0.0F, 0.0F);
    public static final Vector3f field_229181_d_ = new Vector3f(0.0F, 1.0F, 0.0F);
    public static final Vector3f field_229183_f_ = new Vector3f(0.0F, 0.0F, 1.0F);

    private final float x;
    private final float y;
    private final float z;

    public Vector3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Quaternion func_229187_a_(float degrees) {
        double half = Math.toRadians(degrees) / 2.0D;
        float s = (float) Math.sin(half);
        return new Quaternion(x * s, y * s, z * s, (float) Math.cos(half));
    }

    @Override
    public String toString() {
        return "[" + x + ", " + y + ", " + z + "]";
    }
}
