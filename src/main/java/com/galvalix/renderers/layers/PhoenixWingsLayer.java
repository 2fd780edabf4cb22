/*
 * Draws animated wings on the player's body whenever PhoenixWingViewManager supplies a view for
 * that player and the player is not invisible. Interpolated flying, hover, movement, strafe and
 * bank amounts from the view, plus the player's vertical velocity, shift the wings. The awakened
 * state picks a different offset formula, adds roll and an assault-lean pitch, and uses a smaller
 * scale. The same wing pose is then drawn twice: once with the player's light and once full-bright
 * as a tinted translucent glow.
 */
package com.galvalix.renderers.layers;

import com.galvalix.abilities.phoenix.PhoenixFlightSourceHelper;
import com.galvalix.client.flight.PhoenixAssaultFlightVisuals;
import com.galvalix.client.wings.PhoenixWingModel;
import com.galvalix.client.wings.PhoenixWingViewManager;
import com.galvalix.client.wings.WingMath;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.PlayerRenderer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.entity.model.PlayerModel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.potion.Effects;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class PhoenixWingsLayer extends LayerRenderer<AbstractClientPlayerEntity, PlayerModel<AbstractClientPlayerEntity>> {

   /**
    * One texture serves both the solid and the glow pass.
    */
   private static final ResourceLocation PHOENIX_WINGS_TEXTURE = new ResourceLocation("galvalix", "textures/entity/angel_wings.png");

   /** Packed full-bright light value, so the glow is not dimmed by surroundings. */
   private static final int FULL_BRIGHT = 0xF000F0;

   /**
    * A single model instance serves every player this layer draws. The pose comes from the view's
    * animator passed to each render call.
    */
   private final PhoenixWingModel wingModel = new PhoenixWingModel();

   public PhoenixWingsLayer(PlayerRenderer renderer) {
      super(renderer);
   }

   @Override
   public void func_225628_a_(MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight, AbstractClientPlayerEntity player,
                              float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {

      if (player.func_70644_a(Effects.field_76441_p)) {
         return;
      }

      // With no view for the player, nothing is drawn.
      PhoenixWingViewManager.get(player).ifPresent(view -> {

         boolean awakenedActive = PhoenixFlightSourceHelper.isAwakenedActive(player);
         float flyingAmount = view.getFlyingAmount(partialTicks);
         float hoverAmount = view.getHoverAmount(partialTicks);
         float moveAmount = view.getMovementAmount(partialTicks);
         float strafeAmount = view.getStrafeAmount(partialTicks);
         float bankAmount = view.getBankAmount(partialTicks);
         float verticalMotion = (float)player.func_213322_ci().field_72448_b;
         // Both amounts are multiplied by flyingAmount, so rising and diving add nothing when
         // flyingAmount is zero. Diving feeds the negated vertical speed, so downward motion
         // drives it.
         float risingAmount = WingMath.transform(verticalMotion, 0.020F, 0.180F, 0.0F, 1.0F) * flyingAmount;
         float diveAmount = WingMath.transform(-verticalMotion, 0.020F, 0.200F, 0.0F, 1.0F) * flyingAmount;
         // The lean is only read in the awakened form. Otherwise it stays 0.
         float assaultLean = awakenedActive ? PhoenixAssaultFlightVisuals.getAssaultLeanDegrees(player) : 0.0F;

         IVertexBuilder baseBuilder = buffer.getBuffer(RenderType.func_228638_b_(PHOENIX_WINGS_TEXTURE));

         matrixStack.func_227860_a_();

         // The crouch lift is applied before the body transform, so it is in the player's frame:
         // 0.08 when awakened, 0.2 otherwise.
         if (player.func_213453_ef()) {
            matrixStack.func_227861_a_(0.0D, awakenedActive ? 0.08D : 0.2D, 0.0D);
         }

         func_215332_c().field_78115_e.func_228307_a_(matrixStack);

         // Example: awakened with bankAmount 1 and every other amount 0 gives a translate of
         // (0.026, -0.060, 0.035) and a -5 degree roll about Z. An assaultLean of 45 then pitches
         // -3.6 degrees about X.
         if (awakenedActive) {
            // Awakened form: offset the wings, roll them with banking and pitch
            // them with the assault lean.
            matrixStack.func_227861_a_(
               bankAmount * 0.026D + strafeAmount * 0.018D,
               -0.060D - moveAmount * 0.016D - hoverAmount * 0.008D - risingAmount * 0.012D + diveAmount * 0.010D,
               0.035D + moveAmount * 0.012D + hoverAmount * 0.006D);
            matrixStack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(-bankAmount * 5.0F));
            matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(-assaultLean * 0.08F));
            matrixStack.func_227862_a_(1.14F, 1.14F, 1.14F);
         } else {
            // Example: not awakened with moveAmount 1 and every other amount 0 gives a translate
            // of (0, -0.035, 0.110).
            matrixStack.func_227861_a_(
               bankAmount * 0.030D + strafeAmount * 0.020D,
               -0.020D - moveAmount * 0.015D - hoverAmount * 0.010D - risingAmount * 0.010D + diveAmount * 0.010D,
               0.080D + moveAmount * 0.030D + hoverAmount * 0.010D);
            matrixStack.func_227862_a_(1.18F, 1.18F, 1.18F);
         }

         // Solid pass.
         wingModel.render(view.getAnimator(), partialTicks, matrixStack, baseBuilder,
            packedLight, OverlayTexture.field_229196_a_, 1.0F, 1.0F, 1.0F, 1.0F);

         // Fetched only now: a batched buffer source ends the solid pass's batch when another type is asked for.
         IVertexBuilder glowBuilder = buffer.getBuffer(RenderType.func_228644_e_(PHOENIX_WINGS_TEXTURE));

         // The glow reuses the pose and transforms of the solid pass, but uses FULL_BRIGHT light
         // and a blue-white tint. Alpha rises from 0.30 with flyingAmount, reaching 0.45 at a
         // flyingAmount of 1.
         wingModel.render(view.getAnimator(), partialTicks, matrixStack, glowBuilder,
            FULL_BRIGHT, OverlayTexture.field_229196_a_, 0.72F, 0.90F, 1.0F, 0.30F + flyingAmount * 0.15F);

         // One pop matches the single push, covering the crouch shift, body transform, offsets,
         // rotations and scale.
         matrixStack.func_227865_b_();
      });
   }
}
