// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.init.ModAnimations: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.util.ResourceLocation;
import xyz.pixelatedw.mineminenomi.api.animations.Animation;
import xyz.pixelatedw.mineminenomi.api.animations.AnimationId;

public class ModAnimations {
    public static final AnimationId<Animation<?, ?>> CHARGE_CLEAVE = register("charge_cleave");
    public static final AnimationId<Animation<?, ?>> CROSSED_ARMS = register("crossed_arms");
    public static final AnimationId<Animation<?, ?>> PHOENIX_KICK = register("phoenix_kick");
    public static final AnimationId<Animation<?, ?>> POINT_ARMS = register("point_arms");
    public static final AnimationId<Animation<?, ?>> POINT_RIGHT_ARM = register("point_right_arm");
    public static final AnimationId<Animation<?, ?>> RAISE_ARMS = register("raise_arms");
    public static final AnimationId<Animation<?, ?>> RAISE_RIGHT_ARM = register("raise_right_arm");
    public static final AnimationId<Animation<?, ?>> SPARKLING_DAISY_CHARGE = register("sparkling_daisy_charge");
    public static final AnimationId<Animation<?, ?>> SPIN_TO_WIN = register("spin_to_win");

    private static AnimationId<Animation<?, ?>> register(String name) {
        return new AnimationId<>(new ResourceLocation("mineminenomi", name));
    }
}
