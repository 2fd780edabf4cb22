// Stand-in for Minecraft's net.minecraft.util.math.vector.Matrix3f: only what this project calls, written from its callers.
package net.minecraft.util.math.vector;

public class Matrix3f {
    private final float[] m = new float[9];

    /**
     * Starts as the identity, whereas Minecraft's no-argument Matrix3f constructor leaves every
     * entry zero.
     */
    public Matrix3f() {
        m[0] = m[4] = m[8] = 1.0F;
    }

    public Matrix3f(Matrix3f other) {
        System.arraycopy(other.m, 0, m, 0, 9);
    }

    public void mul(Matrix3f o) {
        float[] r = new float[9];
        for (int i = 0; i < 3; i++)
            for (int j = 0; j < 3; j++)
                for (int k = 0; k < 3; k++)
                    r[i * 3 + j] += m[i * 3 + k] * o.m[k * 3 + j];
        System.arraycopy(r, 0, m, 0, 9);
    }

    public void mul(Quaternion q) {
        Matrix3f o = new Matrix3f();
        System.arraycopy(q.rotation(), 0, o.m, 0, 9);
        mul(o);
    }

    public void scale(float x, float y, float z) {
        Matrix3f o = new Matrix3f();
        o.m[0] = x;
        o.m[4] = y;
        o.m[8] = z;
        mul(o);
    }

    public float[] transform(float x, float y, float z) {
        float[] r = new float[3];
        for (int i = 0; i < 3; i++) r[i] = m[i * 3] * x + m[i * 3 + 1] * y + m[i * 3 + 2] * z;
        return r;
    }

    @Override
    public String toString() {
        return java.util.Arrays.toString(m);
    }
}
