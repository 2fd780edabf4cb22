// Stand-in for Minecraft's net.minecraft.client.renderer.entity.layers.LayerRenderer: only what this project calls, written from its callers.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.IEntityRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.client.renderer.entity.model.EntityModel;

/**
 * Minecraft's class also has a texture lookup and static cutout-model render helpers, which this
 * stub leaves out.
 */
public abstract class LayerRenderer<T extends Entity, M extends EntityModel<T>> {
    private final IEntityRenderer<T, M> renderer;

    public LayerRenderer(IEntityRenderer<T, M> renderer) {
        this.renderer = renderer;
    }

    public M func_215332_c() {
        return renderer.func_217764_d();
    }

    public abstract void func_225628_a_(MatrixStack matrixStack, IRenderTypeBuffer buffer, int light, T entity, float limbSwing, float limbSwingAmount,
        float partialTicks, float ageInTicks, float netHeadYaw, float headPitch);
}
