// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.animations.AnimationId: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.animations;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.util.ResourceLocation;

public class AnimationId<T extends Animation<?, ?>> {
    private static final Map<String, Animation<?, ?>> ANIMATIONS = new LinkedHashMap<>();
    private final ResourceLocation id;

    public AnimationId(ResourceLocation id) {
        this.id = id;
    }

    // The client registers the animation that plays for its id.
    public static void register(Animation<?, ?> animation) {
        ANIMATIONS.put(animation.getId().toString(), animation);
        standin.HostLog.print("[client] animation " + animation.getId() + " registered: " + animation.getClass().getSimpleName());
    }

    public Animation<?, ?> getAnimation() {
        return ANIMATIONS.get(this.toString());
    }

    public String toString() {
        return this.id.toString();
    }
}
