// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.animations.AnimationId;

public class AnimationComponent extends AbilityComponent {
    private AnimationId<?> animationId;
    private int timeLeft;

    public AnimationComponent(IAbility ability) {
        super(ability);
    }

    public void start(LivingEntity entity, AnimationId<?> animationId) {
        this.start(entity, animationId, -1);
    }

    // A duration of zero or less plays until stopped.
    public void start(LivingEntity entity, AnimationId<?> animationId, int duration) {
        // This stub only stores the id and duration and sends nothing to clients, unlike the mod,
        // which plays the animation for watching players.
        this.animationId = animationId;
        this.timeLeft = duration;
    }

    public void stop(LivingEntity entity) {
        if (this.animationId == null) return;
        this.animationId = null;
    }

    public AnimationId<?> getAnimationId() {
        return this.animationId;
    }

    @Override
    public void tick(LivingEntity entity) {
        if (this.animationId != null && this.timeLeft > 0 && --this.timeLeft == 0) this.stop(entity);
    }

    @Override
    public void onRemove(LivingEntity entity) {
        this.stop(entity);
    }
}
