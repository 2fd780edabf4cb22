/*
 * Rotates and shifts a flying player's model on the render matrix, using smoothed amounts that it
 * reads from that player's flight view at the current partial tick. There are three pose paths.
 * One is for phoenix-awakened flight, one is for the HEROIC profile (with an early fast-flight
 * branch and a per-direction table), and one is shared by LEVITATION and every other profile.
 * Every path applies yaw first, then roll, then pitch (lean), then a vertical shift, so the shift
 * moves along the already-rotated axes. Nothing is applied when the player has no flight view.
 */
package com.galvalix.client.flight;

import com.galvalix.abilities.phoenix.PhoenixFlightSourceHelper;
import com.galvalix.client.wings.WingMath;
import com.galvalix.flight.FlightAnimationProfile;
import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3f;

public final class FlightPoseHooksClient {
   private FlightPoseHooksClient() {
   }

   public static void onApplyPlayerRotations(AbstractClientPlayerEntity player, MatrixStack matrixStack, float delta) {
      FlightViewManager.get(player).ifPresent((view) -> {
         float flyingAmount = view.getFlyingAmount(delta);
         // A flying amount of zero or below leaves the matrix untouched, so a player who is not
         // flying renders upright.
         if (flyingAmount > 0.0F) {
            FlightAnimationProfile profile = view.getAnimationProfile();
            float movementAmount = view.getMovementAmount(delta);
            float hoverAmount = view.getHoverAmount(delta);
            float strafeAmount = view.getStrafeAmount(delta);
            float bankAmount = view.getBankAmount(delta);
            float fastFlightAmount = view.getFastFlightAmount(delta);
            float levitationAmount = view.getLevitationAmount(delta);
            // The player's current vertical velocity. Rising feeds ascendAmount and sinking
            // (negated) feeds descendAmount, and both are multiplied by flyingAmount so they fade
            // out as flight fades.
            float verticalMotion = (float)player.func_213322_ci().field_72448_b;
            float ascendAmount = WingMath.transform(verticalMotion, 0.02F, 0.18F, 0.0F, 1.0F) * flyingAmount;
            float descendAmount = WingMath.transform(-verticalMotion, 0.02F, 0.2F, 0.0F, 1.0F) * flyingAmount;
            // The eased flying amount scales every final angle and offset, which lets the pose
            // blend in and out as flight starts and stops.
            float easedFlyingAmount = WingMath.easeInOut(flyingAmount);
            // Default forward lean in degrees. Movement 1 with everything else at 0 gives 22 + 18
            // = 40, and hovering at 1 alone gives 22 - 8 = 14.
            float baseLeanDegrees = 22.0F + movementAmount * 18.0F + fastFlightAmount * 10.0F + descendAmount * 8.0F - hoverAmount * 8.0F - ascendAmount * 12.0F;
            float leanDegrees = baseLeanDegrees;
            // Roll is set against the bank and grows with movement: bank 1 and movement 1 give -(7
            // + 8) = -15 degrees. Yaw works the same way, so strafe 1 and movement 1 give 4.5
            // degrees.
            float rollDegrees = -bankAmount * (7.0F + movementAmount * 8.0F);
            float yawDegrees = strafeAmount * (2.5F + movementAmount * 2.0F);
            // The awakened phoenix path replaces all three angles and ignores the animation
            // profile.
            if (PhoenixFlightSourceHelper.isAwakenedActive(player)) {
               float assaultLean = PhoenixAssaultFlightVisuals.getAssaultLeanDegrees(player);
               float assaultDrop = PhoenixAssaultFlightVisuals.getDropOffset(player);
               float lateralAmount = view.getLateralAmount(delta);
               float verticalAmount = view.getVerticalAmount(delta);
               // For example, an assault lean of 30 with a vertical amount of 1 gives 30 - 8 = 22
               // degrees.
               leanDegrees = assaultLean + verticalAmount * -8.0F;
               rollDegrees = -lateralAmount * (10.0F + movementAmount * 4.0F);
               yawDegrees = lateralAmount * (4.0F + movementAmount * 2.0F);
               // Yaw and roll rotations below 0.05 degrees are skipped, and the test is made
               // before scaling by easedFlyingAmount. The pitch rotation is always applied.
               if (Math.abs(yawDegrees) > 0.05F) {
                  matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(yawDegrees * easedFlyingAmount));
               }

               if (Math.abs(rollDegrees) > 0.05F) {
                  matrixStack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(rollDegrees * easedFlyingAmount));
               }

               matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(-leanDegrees * easedFlyingAmount));
               // The assault drop offset is applied after the rotations, so it moves along the
               // tilted vertical axis.
               matrixStack.func_227861_a_(0.0D, (double)(assaultDrop * easedFlyingAmount), 0.0D);
            } else {
               if (profile == FlightAnimationProfile.HEROIC) {
                  HeroicFlightDirection direction = view.getHeroicFlightDirection();
                  float forwardAmount = view.getForwardAmount(delta);
                  float lateralAmount = view.getLateralAmount(delta);
                  float verticalAmount = view.getVerticalAmount(delta);
                  // Fast flight overrides the direction table and returns early, which skips the
                  // shared rotation and offset block at the end.
                  if (fastFlightAmount > 0.0F) {
                     float flightBlend = WingMath.easeInOut(fastFlightAmount);
                     float flightTilt = getPalladiumFlightTilt(player) * flightBlend;
                     // Lifts the model 0.2 before rotating and lowers it 0.9 after, both scaled by
                     // flightBlend. The pitch therefore pivots about a raised point.
                     matrixStack.func_227861_a_(0.0D, 0.2D * (double)flightBlend, 0.0D);
                     rollDegrees = -flightTilt;
                     // Lean follows the look pitch, where positive pitch means looking down. Pitch
                     // 0 gives 90 (body level), pitch 30 gives 120, and pitch -90 gives 0
                     // (upright). At flightBlend 0.5, pitch 0 rotates by 45.
                     leanDegrees = 90.0F + player.field_70125_A;
                     yawDegrees = 0.0F;
                     // This roll is not multiplied by easedFlyingAmount, because flightTilt
                     // already includes flightBlend.
                     if (Math.abs(rollDegrees) > 0.05F) {
                        matrixStack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(rollDegrees));
                     }

                     matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(-leanDegrees * flightBlend));
                     matrixStack.func_227861_a_(0.0D, -0.9D * (double)flightBlend, 0.0D);
                     return;
                  }

                  // Each direction sets its own angles. Pure sideways directions use fixed
                  // constants, while the others are driven by lateral, hover, movement or descend
                  // amounts. Any other value falls to default, where lean comes only from
                  // levitation.
                  switch(direction) {
                  case HOVER:
                     leanDegrees = 6.0F + hoverAmount * 6.0F;
                     rollDegrees = lateralAmount * -2.0F;
                     yawDegrees = lateralAmount * 2.0F;
                     break;
                  case FORWARD:
                     leanDegrees = 18.0F + movementAmount * 10.0F;
                     rollDegrees = -lateralAmount * 5.0F;
                     yawDegrees = lateralAmount * 4.0F;
                     break;
                  case BACKWARD:
                     leanDegrees = -10.0F + verticalAmount * 3.0F;
                     rollDegrees = lateralAmount * 4.0F;
                     yawDegrees = lateralAmount * 5.0F;
                     break;
                  case LEFT:
                     leanDegrees = 10.0F;
                     rollDegrees = 11.0F;
                     yawDegrees = -10.0F;
                     break;
                  case RIGHT:
                     leanDegrees = 10.0F;
                     rollDegrees = -11.0F;
                     yawDegrees = 10.0F;
                     break;
                  case UP:
                     leanDegrees = 2.0F;
                     rollDegrees = -lateralAmount * 4.0F;
                     yawDegrees = lateralAmount * 3.0F;
                     // UP and the up-forward, up-left and up-right directions add a small downward
                     // shift here, before the shared offset below.
                     matrixStack.func_227861_a_(0.0D, -0.08D * (double)easedFlyingAmount, 0.0D);
                     break;
                  case DOWN:
                     leanDegrees = 28.0F + descendAmount * 8.0F;
                     rollDegrees = -lateralAmount * 5.0F;
                     yawDegrees = lateralAmount * 3.5F;
                     break;
                  case UP_FORWARD:
                     leanDegrees = 8.0F;
                     rollDegrees = -lateralAmount * 4.0F;
                     yawDegrees = lateralAmount * 3.0F;
                     matrixStack.func_227861_a_(0.0D, -0.06D * (double)easedFlyingAmount, 0.0D);
                     break;
                  case UP_BACKWARD:
                     leanDegrees = -6.0F;
                     rollDegrees = lateralAmount * 3.0F;
                     yawDegrees = lateralAmount * 4.0F;
                     break;
                  case UP_LEFT:
                     leanDegrees = 5.0F;
                     rollDegrees = 9.0F;
                     yawDegrees = -9.0F;
                     matrixStack.func_227861_a_(0.0D, -0.05D * (double)easedFlyingAmount, 0.0D);
                     break;
                  case UP_RIGHT:
                     leanDegrees = 5.0F;
                     rollDegrees = -9.0F;
                     yawDegrees = 9.0F;
                     matrixStack.func_227861_a_(0.0D, -0.05D * (double)easedFlyingAmount, 0.0D);
                     break;
                  case DOWN_FORWARD:
                     leanDegrees = 32.0F + descendAmount * 10.0F;
                     rollDegrees = -lateralAmount * 6.0F;
                     yawDegrees = lateralAmount * 4.0F;
                     break;
                  case DOWN_BACKWARD:
                     leanDegrees = 8.0F;
                     rollDegrees = lateralAmount * 4.0F;
                     yawDegrees = lateralAmount * 4.0F;
                     break;
                  case DOWN_LEFT:
                     leanDegrees = 22.0F;
                     rollDegrees = 12.0F;
                     yawDegrees = -10.0F;
                     break;
                  case DOWN_RIGHT:
                     leanDegrees = 22.0F;
                     rollDegrees = -12.0F;
                     yawDegrees = 10.0F;
                     break;
                  default:
                     leanDegrees = 15.0F * WingMath.easeInOut(levitationAmount);
                     rollDegrees = 0.0F;
                     yawDegrees = 0.0F;
                  }

                  // Splits the signed forward and vertical amounts into their positive and
                  // negative parts. For example, FORWARD with movement 0.5 and forwardAmount 1
                  // gives 18 + 5 + 4 = 27 degrees, and a verticalAmount of 1 would then take 4
                  // away.
                  float forwardPush = Math.max(forwardAmount, 0.0F);
                  float backwardAmount = Math.max(-forwardAmount, 0.0F);
                  float risingAmount = Math.max(verticalAmount, 0.0F);
                  float fallingAmount = Math.max(-verticalAmount, 0.0F);
                  leanDegrees += forwardPush * 4.0F - backwardAmount * 2.0F - risingAmount * 4.0F + fallingAmount * 3.0F;
               } else if (profile == FlightAnimationProfile.LEVITATION) {
                  // LEVITATION replaces the lean but only scales down the default roll and yaw: a
                  // default roll of -15 becomes -7.5.
                  leanDegrees = 10.0F + movementAmount * 8.0F - hoverAmount * 4.0F;
                  rollDegrees *= 0.5F;
                  yawDegrees *= 0.45F;
               }

               // Shared application for non-fast HEROIC, LEVITATION and any other profile, using
               // the same 0.05-degree skip rule as above.
               if (Math.abs(yawDegrees) > 0.05F) {
                  matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(yawDegrees * easedFlyingAmount));
               }

               if (Math.abs(rollDegrees) > 0.05F) {
                  matrixStack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(rollDegrees * easedFlyingAmount));
               }

               matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(-leanDegrees * easedFlyingAmount));
               // Downward shift: movement 1 with the rest at 0 and eased 1 gives -0.7, and hover 1
               // alone gives -0.4.
               matrixStack.func_227861_a_(0.0D, -(0.45D + movementAmount * 0.25D + fastFlightAmount * 0.1D - hoverAmount * 0.05D) * easedFlyingAmount, 0.0D);
            }
         }
      });
   }

   /**
    * Returns a roll in degrees from the signed angle between the horizontal motion and the
    * horizontal look direction, found with atan2 of their unit vectors' cross and dot products. It
    * returns 0 when either horizontal vector is shorter than 1e-4, which avoids dividing by a
    * near-zero length.
    */
   private static float getPalladiumFlightTilt(AbstractClientPlayerEntity player) {
      double motionX = player.func_213322_ci().field_72450_a;
      double motionZ = player.func_213322_ci().field_72449_c;
      double horizontalMotion = Math.sqrt(motionX * motionX + motionZ * motionZ);
      if (horizontalMotion < 1.0E-4D) {
         return 0.0F;
      } else {
         double lookX = player.func_70040_Z().field_72450_a;
         double lookZ = player.func_70040_Z().field_72449_c;
         double horizontalLook = Math.sqrt(lookX * lookX + lookZ * lookZ);
         if (horizontalLook < 1.0E-4D) {
            return 0.0F;
         } else {
            double normMotionX = motionX / horizontalMotion;
            double normMotionZ = motionZ / horizontalMotion;
            double normLookX = lookX / horizontalLook;
            double normLookZ = lookZ / horizontalLook;
            // Example: motion (0, 0.5) on X/Z and look (1, 0) give a cross of -1 and a dot of 0,
            // so the angle is about -1.571 radians.
            double angle = Math.atan2(normMotionX * normLookZ - normMotionZ * normLookX, normMotionX * normLookX + normMotionZ * normLookZ);
            // The angle is clamped to ±0.5 radians before being multiplied by 90 and by horizontal
            // speed. The example above gives -0.5 × 90 × 0.5 = -22.5. The speed factor has no cap,
            // so at speed 2 the result can reach 90.
            return MathHelper.func_76131_a((float)angle, -0.5F, 0.5F) * 90.0F * (float)horizontalMotion;
         }
      }
   }
}
