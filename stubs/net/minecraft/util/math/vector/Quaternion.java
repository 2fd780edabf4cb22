// Stand-in for Minecraft's net.minecraft.util.math.vector.Quaternion: what Vector3f rotations hand to the matrix stack.
package net.minecraft.util.math.vector;

public class Quaternion {
    final float x;
    final float y;
    final float z;
    final float w;

    public Quaternion(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    // Row-major 3x3 rotation of this (unit) quaternion.
    float[] rotation() {
        float xx = x * x, yy = y * y, zz = z * z, xy = x * y, xz = x * z, yz = y * z, wx = w * x, wy = w * y, wz = w * z;
        return new float[] {
            1 - 2 * (yy + zz), 2 * (xy - wz), 2 * (xz + wy),
            2 * (xy + wz), 1 - 2 * (xx + zz), 2 * (yz - wx),
            2 * (xz - wy), 2 * (yz + wx), 1 - 2 * (xx + yy)};
    }

    @Override
    public String toString() {
        return "Quaternion[" + x + ", " + y + ", " + z + ", " + w + "]";
    }
}
