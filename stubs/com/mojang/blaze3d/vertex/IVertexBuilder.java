// Stand-in for Minecraft's com.mojang.blaze3d.vertex.IVertexBuilder: only what this project calls, written from its callers.
package com.mojang.blaze3d.vertex;

import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;

public interface IVertexBuilder {
    /**
     * Abstract here, unlike Minecraft, where this matrix overload is a default method.
     */
    IVertexBuilder func_227888_a_(Matrix4f matrix, float x, float y, float z);

    IVertexBuilder func_227885_a_(float red, float green, float blue, float alpha);

    IVertexBuilder func_225586_a_(int red, int green, int blue, int alpha);

    IVertexBuilder func_225583_a_(float u, float v);

    IVertexBuilder func_227891_b_(int overlay);

    IVertexBuilder func_227886_a_(int light);

    IVertexBuilder func_227887_a_(Matrix3f normalMatrix, float x, float y, float z);

    void func_181675_d();
}
