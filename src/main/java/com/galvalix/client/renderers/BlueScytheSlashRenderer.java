/*
 * Draws a slash entity as a flat, two-sided textured quad. The render method pushes a matrix and
 * rotates it by the interpolated yaw and pitch. It then scales by the entity's slash scale, picks
 * one of two textures from the entity's variant, and emits the quad. Finally it pops the matrix
 * and lets the base renderer draw its own extras. The push and pop must stay paired around the
 * quad helpers, because everything they write goes through the current top of the stack.
 */
package com.galvalix.client.renderers;

import com.galvalix.entities.projectiles.phoenix.BlueScytheSlashEntity;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3f;

public class BlueScytheSlashRenderer extends EntityRenderer<BlueScytheSlashEntity> {
    private static final ResourceLocation TEXTURE_1 = new ResourceLocation("galvalix", "textures/entity/blue_scythe1.png");
    private static final ResourceLocation TEXTURE_2 = new ResourceLocation("galvalix", "textures/entity/blue_scythe2.png");

    public BlueScytheSlashRenderer(EntityRendererManager manager) {
        super(manager);
    }

    @Override
    public void func_225623_a_(BlueScytheSlashEntity entity, float entityYaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
        matrixStack.func_227860_a_();

        float scale = entity.getSlashScale();
        // Blends the previous and current yaw by partialTicks so the slash turns smoothly between
        // ticks. With a previous yaw of 10, a current yaw of 20 and partialTicks 0.5, the angle is
        // 15.
        float yaw = MathHelper.func_219799_g(partialTicks, entity.field_70126_B, entity.field_70177_z);
        float pitch = MathHelper.func_219799_g(partialTicks, entity.field_70127_C, entity.field_70125_A);

        // Each call multiplies into the current matrix, so vertices are scaled first, then pitched
        // about X, then turned about the vertical axis. Yaw is negated here.
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(-yaw));
        matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(pitch));
        matrixStack.func_227862_a_(scale, scale, scale);

        ResourceLocation texture = func_110775_a(entity);
        RenderType renderType = RenderType.func_228644_e_(texture);
        IVertexBuilder vertexBuilder = buffer.getBuffer(renderType);

        renderSlashQuad(matrixStack, vertexBuilder, packedLight);

        // The pop comes before the base call, so the base renderer works with the caller's
        // untransformed matrix.
        matrixStack.func_227865_b_();
        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }

    /**
     * Width and height are half extents, so the quad spans 4 by 2 units at z = 0 before scaling.
     * The whole texture, U and V 0 to 1, is stretched across it.
     */
    private void renderSlashQuad(MatrixStack matrixStack, IVertexBuilder builder, int packedLight) {
        MatrixStack.Entry entry = matrixStack.func_227866_c_();
        Matrix4f matrix4f = entry.func_227870_a_();
        Matrix3f matrix3f = entry.func_227872_b_();

        float width = 2.0f;
        float height = 1.0f;
        float minU = 0.0f;
        float maxU = 1.0f;
        float minV = 0.0f;
        float maxV = 1.0f;
        // 0xF000F0 packs maximum block and sky light, so the slash is drawn at full brightness
        // regardless of its surroundings.
        int light = 0xF000F0;

        // Frente
        vertex(builder, matrix4f, matrix3f, -width, -height, 0.0f, minU, maxV, light);
        vertex(builder, matrix4f, matrix3f, width, -height, 0.0f, maxU, maxV, light);
        vertex(builder, matrix4f, matrix3f, width, height, 0.0f, maxU, minV, light);
        vertex(builder, matrix4f, matrix3f, -width, height, 0.0f, minU, minV, light);

        // Trás
        vertex(builder, matrix4f, matrix3f, -width, height, 0.0f, minU, minV, light);
        vertex(builder, matrix4f, matrix3f, width, height, 0.0f, maxU, minV, light);
        vertex(builder, matrix4f, matrix3f, width, -height, 0.0f, maxU, maxV, light);
        vertex(builder, matrix4f, matrix3f, -width, -height, 0.0f, minU, maxV, light);
    }

    /**
     * Writes one vertex as position through the pose matrix, opaque white colour, UV, the
     * no-overlay value, the given light, and an upward normal through the normal matrix. The chain
     * must follow the vertex format's element order and end with the end-vertex call.
     */
    private void vertex(IVertexBuilder builder, Matrix4f matrix4f, Matrix3f matrix3f, float x, float y, float z, float u, float v, int light) {
        builder.func_227888_a_(matrix4f, x, y, z)
                .func_225586_a_(255, 255, 255, 255)
                .func_225583_a_(u, v)
                .func_227891_b_(OverlayTexture.field_229196_a_)
                .func_227886_a_(light)
                .func_227887_a_(matrix3f, 0.0f, 1.0f, 0.0f)
                .func_181675_d();
    }

    @Override
    public ResourceLocation func_110775_a(BlueScytheSlashEntity entity) {
        // Only variant 0 selects the first texture; any other value, such as 1 or -1, selects the
        // second.
        return entity.getTextureVariant() == 0 ? TEXTURE_1 : TEXTURE_2;
    }
}
