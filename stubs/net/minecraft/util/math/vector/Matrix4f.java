// Stand-in for Minecraft's net.minecraft.util.math.vector.Matrix4f: only what this project calls, written from its callers.
package net.minecraft.util.math.vector;

public class Matrix4f {
    private final float[] m = new float[16];

    /**
     * Starts as the identity, whereas Minecraft's no-argument Matrix4f constructor leaves every
     * entry zero.
     */
    public Matrix4f() {
        m[0] = m[5] = m[10] = m[15] = 1.0F;
    }

    public Matrix4f(Matrix4f other) {
        System.arraycopy(other.m, 0, m, 0, 16);
    }

    public void mul(Matrix4f o) {
        float[] r = new float[16];
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++)
                for (int k = 0; k < 4; k++)
                    r[i * 4 + j] += m[i * 4 + k] * o.m[k * 4 + j];
        System.arraycopy(r, 0, m, 0, 16);
    }

    public void mul(Quaternion q) {
        float[] r = q.rotation();
        Matrix4f o = new Matrix4f();
        for (int i = 0; i < 3; i++)
            for (int j = 0; j < 3; j++)
                o.m[i * 4 + j] = r[i * 3 + j];
        mul(o);
    }

    public void translate(float x, float y, float z) {
        Matrix4f o = new Matrix4f();
        o.m[3] = x;
        o.m[7] = y;
        o.m[11] = z;
        mul(o);
    }

    public void scale(float x, float y, float z) {
        Matrix4f o = new Matrix4f();
        o.m[0] = x;
        o.m[5] = y;
        o.m[10] = z;
        mul(o);
    }

    // The point (x, y, z, 1) through this matrix.
    public float[] transform(float x, float y, float z) {
        float[] r = new float[3];
        for (int i = 0; i < 3; i++) r[i] = m[i * 4] * x + m[i * 4 + 1] * y + m[i * 4 + 2] * z + m[i * 4 + 3];
        return r;
    }

    @Override
    public String toString() {
        return java.util.Arrays.toString(m);
    }
}
