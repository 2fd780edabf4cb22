// Stand-in for Minecraft's net.minecraft.client.renderer.entity.LivingRenderer: only what this project calls, written from its callers.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.entity.LivingEntity;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3d;
import standin.HostLog;

public abstract class LivingRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements IEntityRenderer<T, M> {
    protected M field_77045_g;
    protected final List<LayerRenderer<T, M>> field_177097_h = new ArrayList<>();
    public int lastModelVertices;
    // The id of the ability pose applied in the last render, or null.
    public String lastAnimation;
    public final Map<String, Integer> lastLayerVertices = new LinkedHashMap<>();

    public LivingRenderer(EntityRendererManager manager, M model, float shadowSize) {
        super(manager);
        this.field_77045_g = model;
    }

    @Override
    public M func_217764_d() {
        return field_77045_g;
    }

    public final boolean func_177094_a(LayerRenderer<T, M> layer) {
        HostLog.print("[client] layer " + layer.getClass().getSimpleName() + " added to " + this);
        return field_177097_h.add(layer);
    }

    public List<LayerRenderer<T, M>> layers() {
        return field_177097_h;
    }

    protected void func_225621_a_(T entity, MatrixStack matrixStack, float ageInTicks, float rotationYaw, float partialTicks) {
        // Only turns by 180 minus the yaw; the real method also tilts dying and sleeping entities.
        matrixStack.rotateAxis((float) Math.toRadians(180.0F - rotationYaw), 0, 1, 0);
    }

    @Override
    public void func_225623_a_(T entity, float entityYaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int light) {
        lastLayerVertices.clear();
        matrixStack.func_227860_a_();
        if (field_77045_g instanceof BipedModel) {
            ((BipedModel<?>) field_77045_g).field_228270_o_ = entity.func_213453_ef();
        }
        float ageInTicks = entity.field_70173_aa + partialTicks;
        Vector3d motion = entity.func_213322_ci();
        // Limb swing comes from horizontal motion, not from the entity's limb fields: motion
        // 0.1,0,0.2 gives min(1, 0.224×4) = 0.89, and at age 10 that is a swing of 8.9.
        float limbSwingAmount = (float) Math.min(1.0D, Math.sqrt(motion.field_72450_a * motion.field_72450_a + motion.field_72449_c * motion.field_72449_c) * 4.0D);
        float limbSwing = ageInTicks * limbSwingAmount;
        float headPitch = entity.field_70125_A;
        float netHeadYaw = entity.field_70177_z - entityYaw;
        func_225621_a_(entity, matrixStack, ageInTicks, entityYaw, partialTicks);
        // The pose an ability of the entity plays: its transform of the whole entity, then the angles of the model's parts.
        xyz.pixelatedw.mineminenomi.api.animations.Animation animation = standin.MineMine.playingAnimation(entity);
        lastAnimation = animation == null ? null : animation.getId().toString();
        if (animation != null) {
            animation.setup(entity, matrixStack, buffer, light, entityYaw, partialTicks);
        }
        matrixStack.func_227862_a_(-1.0F, -1.0F, 1.0F);
        matrixStack.func_227861_a_(0.0D, -1.501D, 0.0D);
        field_77045_g.func_225597_a_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        if (animation != null) {
            animation.setupAngles(entity, field_77045_g, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        }
        int before = count(buffer);
        ResourceLocation texture = func_110775_a(entity);
        // This always uses the solid entity type when a texture exists; the real renderer chooses
        // by visibility and skips layers for spectators.
        if (texture != null) {
            field_77045_g.func_225598_a_(matrixStack, buffer.getBuffer(RenderType.func_228638_b_(texture)), light, OverlayTexture.field_229196_a_, 1.0F, 1.0F, 1.0F, 1.0F);
        }
        lastModelVertices = count(buffer) - before;
        for (LayerRenderer<T, M> layer : field_177097_h) {
            before = count(buffer);
            layer.func_225628_a_(matrixStack, buffer, light, entity, limbSwing, limbSwingAmount, partialTicks, ageInTicks, netHeadYaw, headPitch);
            lastLayerVertices.merge(layer.getClass().getSimpleName(), count(buffer) - before, Integer::sum);
        }
        matrixStack.func_227865_b_();
        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, light);
    }

    /**
     * Vertex counts are read only from an Impl buffer, so any other buffer records 0.
     */
    private static int count(IRenderTypeBuffer buffer) {
        return buffer instanceof IRenderTypeBuffer.Impl ? ((IRenderTypeBuffer.Impl) buffer).vertexCount() : 0;
    }
}
