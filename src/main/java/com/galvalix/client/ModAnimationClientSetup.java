/*
 * Registers five custom player animations with the library's animation registry, each bound to its
 * id from ModAnimations. Both ground-touch entries use the same animation class, told apart by id
 * and by which hand side they use.
 */
package com.galvalix.client;

import com.galvalix.animations.BlueKickHoverAnimation;
import com.galvalix.animations.BlueKickLaunchAnimation;
import com.galvalix.animations.BlueKickSlamAnimation;
import com.galvalix.animations.SunaGroundTouchAnimation;
import com.galvalix.init.ModAnimations;

import net.minecraft.util.HandSide;

import xyz.pixelatedw.mineminenomi.api.animations.AnimationId;

public final class ModAnimationClientSetup {
   /**
    * Private constructor, because the class only holds a static method.
    */
   private ModAnimationClientSetup() {
   }

   public static void registerAnimations() {
      AnimationId.register(new BlueKickLaunchAnimation(ModAnimations.BLUE_KICK_LAUNCH));
      AnimationId.register(new BlueKickHoverAnimation(ModAnimations.BLUE_KICK_HOVER));
      AnimationId.register(new BlueKickSlamAnimation(ModAnimations.BLUE_KICK_SLAM));
      // The right-hand and left-hand variants need separate ids, because each registration binds
      // one animation instance to one id.
      AnimationId.register(new SunaGroundTouchAnimation(ModAnimations.SUNA_GROUND_TOUCH_RIGHT, HandSide.RIGHT));
      AnimationId.register(new SunaGroundTouchAnimation(ModAnimations.SUNA_GROUND_TOUCH_LEFT, HandSide.LEFT));
   }
}
