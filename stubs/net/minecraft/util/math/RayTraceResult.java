// Stand-in for Minecraft's net.minecraft.util.math.RayTraceResult: only what this project calls, written from its callers.
package net.minecraft.util.math;

import net.minecraft.util.math.vector.Vector3d;

public abstract class RayTraceResult {
    protected final Vector3d field_216355_a;

    protected RayTraceResult(Vector3d hitVec) {
        this.field_216355_a = hitVec;
    }

    public Vector3d func_216347_e() {
        return this.field_216355_a;
    }
}
