package com.galvalix.init;

import com.galvalix.animations.BlueKickHoverAnimation;
import com.galvalix.animations.BlueKickLaunchAnimation;
import com.galvalix.animations.BlueKickSlamAnimation;
import com.galvalix.animations.SunaGroundTouchAnimation;

import net.minecraft.util.ResourceLocation;

import xyz.pixelatedw.mineminenomi.api.animations.Animation;
import xyz.pixelatedw.mineminenomi.api.animations.AnimationId;

/**
 * Animation ids under the galvalix namespace. The fields are built when the class loads, which
 * init triggers.
 */
public class ModAnimations {

    // Blue Kick Animations
    public static final AnimationId<BlueKickLaunchAnimation> BLUE_KICK_LAUNCH = register("blue_kick_launch");
    public static final AnimationId<BlueKickHoverAnimation> BLUE_KICK_HOVER = register("blue_kick_hover");
    public static final AnimationId<BlueKickSlamAnimation> BLUE_KICK_SLAM = register("blue_kick_slam");
    /**
     * The left and right variants share one animation class and differ only by id.
     */
    public static final AnimationId<SunaGroundTouchAnimation> SUNA_GROUND_TOUCH_RIGHT = register("suna_ground_touch_right");
    public static final AnimationId<SunaGroundTouchAnimation> SUNA_GROUND_TOUCH_LEFT = register("suna_ground_touch_left");

    public static void init() {
        // Empty init method to ensure the class is loaded
    }

    /**
     * The type parameter only ties the id to an animation class; the string becomes the path under
     * galvalix.
     */
    private static <T extends Animation<?, ?>> AnimationId<T> register(String name) {
        return new AnimationId<>(new ResourceLocation("galvalix", name));
    }

}
