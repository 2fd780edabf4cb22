/*
 * Draws a three-segment phoenix tail on the player while PhoenixFlightSourceHelper reports the
 * awakened state, and skips invisible players. Each frame a fresh partial model is built, given
 * the player's crouch flag and animation angles, then attached to the body part's transform. Only
 * the three tail parts of that model are drawn, with one culling render type from the mod's
 * render-type helper.
 */
package com.galvalix.renderers.layers;

import com.galvalix.abilities.phoenix.PhoenixFlightSourceHelper;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.IEntityRenderer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.entity.model.PlayerModel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.potion.Effects;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import xyz.pixelatedw.mineminenomi.init.ModRenderTypes;
import xyz.pixelatedw.mineminenomi.models.morphs.PhoenixAssaultPartialModel;

@OnlyIn(Dist.CLIENT)
public class PhoenixAwakenedTailLayer extends LayerRenderer<AbstractClientPlayerEntity, PlayerModel<AbstractClientPlayerEntity>> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("mineminenomi", "textures/models/zoanmorph/phoenix_assault.png");

    public PhoenixAwakenedTailLayer(IEntityRenderer<AbstractClientPlayerEntity, PlayerModel<AbstractClientPlayerEntity>> renderer) {
        super(renderer);
    }

    @Override
    public void func_225628_a_(MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight, AbstractClientPlayerEntity player,
            float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {

        // Invisible players get no tail, so it cannot give away an otherwise hidden player.
        if (player.func_70644_a(Effects.field_76441_p)) { return; }
        if (!PhoenixFlightSourceHelper.isAwakenedActive(player)) { return; }

        // The model is created on every call, so no pose carries over between frames or between
        // players.
        PhoenixAssaultPartialModel<AbstractClientPlayerEntity> tailModel = new PhoenixAssaultPartialModel<>();

        // The crouch flag is copied before the angles are set up, so the tail pose reflects
        // crouching.
        tailModel.field_228270_o_ = player.func_213453_ef();
        tailModel.func_225597_a_(player, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

        IVertexBuilder vb = buffer.getBuffer(ModRenderTypes.getZoanWithCullingRenderType(TEXTURE));

        matrixStack.func_227860_a_();

        ((PlayerModel)(Object)func_215332_c()).field_78115_e.func_228307_a_(matrixStack);
        // This offset comes after the body part's translate-and-rotate, so the 0.18 on Y and 0.1
        // on Z are in the body's rotated local frame and follow its turning.
        matrixStack.func_227861_a_(0.0, 0.18, 0.1);

        // Each segment is drawn on its own at full colour and alpha. Other parts of the partial
        // model are never rendered.
        tailModel.tail1.func_228309_a_(matrixStack, vb, packedLight, OverlayTexture.field_229196_a_, 1F, 1F, 1F, 1F);
        tailModel.tail2.func_228309_a_(matrixStack, vb, packedLight, OverlayTexture.field_229196_a_, 1F, 1F, 1F, 1F);
        tailModel.tail3.func_228309_a_(matrixStack, vb, packedLight, OverlayTexture.field_229196_a_, 1F, 1F, 1F, 1F);

        // Pops the push made before the body transform, leaving the stack as the caller gave it.
        matrixStack.func_227865_b_();
    }
}
