// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.abilities.components.HitTriggerComponent: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

// Fires when its entity hits a living target: the try listeners claim the hit, then the hit listeners
// run; a hit listener returning false stops the hit's damage.
public class HitTriggerComponent extends AbilityComponent {
    private final Listeners<ITryHitEvent> tryHitEvents = new Listeners<>();
    private final Listeners<IOnHitEvent> onHitEvents = new Listeners<>();
    private boolean bypassSameGroupProtection;

    public HitTriggerComponent(IAbility ability) {
        super(ability);
    }

    public HitTriggerComponent addTryHitEvent(ITryHitEvent event) {
        this.tryHitEvents.add(100, event);
        return this;
    }

    public HitTriggerComponent addOnHitEvent(IOnHitEvent event) {
        this.onHitEvents.add(100, event);
        return this;
    }

    public void setBypassSameGroupProtection() {
        this.bypassSameGroupProtection = true;
    }

    public boolean isBypassingSameGroupProtection() {
        return this.bypassSameGroupProtection;
    }

    public HitResult tryHit(LivingEntity entity, LivingEntity target, ModDamageSource source) {
        HitResult[] result = {HitResult.PASS};
        this.tryHitEvents.forEach(e -> {
            if (e.tryHit(entity, target, source, this.getAbility()) == HitResult.HIT) result[0] = HitResult.HIT;
        });
        return result[0];
    }

    public boolean onHit(LivingEntity entity, LivingEntity target, ModDamageSource source) {
        boolean[] result = {true};
        this.onHitEvents.forEach(e -> result[0] &= e.onHit(entity, target, source, this.getAbility()));
        return result[0];
    }

    public enum HitResult {
        HIT,
        PASS
    }

    @FunctionalInterface
    public interface ITryHitEvent {
        HitResult tryHit(LivingEntity entity, LivingEntity target, ModDamageSource source, IAbility ability);
    }

    @FunctionalInterface
    public interface IOnHitEvent {
        boolean onHit(LivingEntity entity, LivingEntity target, ModDamageSource source, IAbility ability);
    }
}
