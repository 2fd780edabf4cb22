// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.renderers.morphs.MegaRenderer: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.renderers.morphs;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.LivingRenderer;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;

// Draws a morph's model grown to the morphed entity's height (a 1.8 block model scaled to fit).
public class MegaRenderer<T extends LivingEntity> extends LivingRenderer<T, EntityModel<T>> {
    private final MorphInfo info;
    private final boolean slim;

    @SuppressWarnings("unchecked")
    public MegaRenderer(EntityRendererManager manager, MorphInfo info, boolean slim) {
        super(manager, (EntityModel<T>) info.getModel(), info.getShadowSize());
        this.info = info;
        this.slim = slim;
    }

    public boolean isSlim() {
        return this.slim;
    }

    @Override
    protected void func_225621_a_(T entity, MatrixStack matrixStack, float ageInTicks, float rotationYaw, float partialTicks) {
        super.func_225621_a_(entity, matrixStack, ageInTicks, rotationYaw, partialTicks);
        float scale = entity.func_213302_cg() / 1.8F;
        matrixStack.func_227862_a_(scale, scale, scale);
        this.info.preRenderCallback(entity, matrixStack, partialTicks);
    }

    @Override
    public ResourceLocation func_110775_a(T entity) {
        return this.info.getTexture(entity);
    }

    public static class Factory implements IRenderFactory<LivingEntity> {
        private final MorphInfo info;
        private final boolean slim;

        public Factory(MorphInfo info, boolean slim) {
            this.info = info;
            this.slim = slim;
        }

        @Override
        public EntityRenderer<? super LivingEntity> createRenderFor(EntityRendererManager manager) {
            return new MegaRenderer<>(manager, this.info, this.slim);
        }
    }
}
