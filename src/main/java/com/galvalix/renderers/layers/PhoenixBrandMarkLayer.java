package com.galvalix.renderers.layers;

import com.galvalix.abilities.phoenix.PhoenixBrandAbility;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.IEntityRenderer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.entity.LivingEntity;
import net.minecraft.potion.Effects;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Renders the Phoenix Brand Mark overlay on a branded entity (or player), driven
 * by {@link PhoenixBrandAbility#isBranded}. Vanilla {@code PlayerModel} and mob
 * models both extend {@code EntityModel}, so a single generic layer works for
 * players and mobs alike.
 */
@OnlyIn(Dist.CLIENT)
public class PhoenixBrandMarkLayer<T extends LivingEntity, M extends EntityModel<T>> extends LayerRenderer<T, M> {

   private static final ResourceLocation PHOENIX_BRAND_MARK_TEXTURE =
      new ResourceLocation("galvalix", "textures/layers/phoenix_brand_mark.png");

   public PhoenixBrandMarkLayer(IEntityRenderer<T, M> renderer) {
      super(renderer);
   }

   /**
    * Draws with the matrix stack as given, without changing it.
    */
   @Override
   public void func_225628_a_(MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight, T living,
                              float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks,
                              float netHeadYaw, float headPitch) {

      if (!shouldRender(living)) {
         return;
      }

      // The whole model is drawn with this texture, so its layout must match the UV layout of the
      // entity model.
      IVertexBuilder vertexBuilder = buffer.getBuffer(RenderType.func_228644_e_(PHOENIX_BRAND_MARK_TEXTURE));

      // Render the overlay with a translucent blue tint. Pixels not drawn in the
      // texture stay fully transparent; only the painted marks are colored.
      this.func_215332_c().func_225598_a_(matrixStack, vertexBuilder, packedLight, OverlayTexture.field_229196_a_,
         0.4F, 0.7F, 1.0F, 0.75F);
   }

   /**
    * Either condition alone is enough. The branded check runs first and skips the effect lookup
    * when it passes.
    */
   private boolean shouldRender(T living) {

      // Shown while the entity is branded, or while it has the glowing effect.
      if (PhoenixBrandAbility.isBranded(living)) {
         return true;
      }

      return living.func_70644_a(Effects.field_188423_x);
   }
}
