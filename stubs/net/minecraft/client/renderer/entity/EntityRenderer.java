// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderer: only what this project calls, written from its callers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.culling.ClippingHelper;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

public abstract class EntityRenderer<T extends Entity> {
    protected EntityRenderer(EntityRendererManager manager) {
    }

    /**
     * Tests only the entity's position against the helper, not its bounding box as the real check
     * does.
     */
    public boolean func_225626_a_(T entity, ClippingHelper camera, double camX, double camY, double camZ) {
        return camera.contains(entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_());
    }

    public void func_225623_a_(T entity, float entityYaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int light) {
    }

    public abstract ResourceLocation func_110775_a(T entity);
}
