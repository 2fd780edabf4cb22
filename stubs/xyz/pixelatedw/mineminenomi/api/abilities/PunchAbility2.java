// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.abilities.PunchAbility2: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.function.Predicate;
import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

// A use readies the punch (again puts it away); while ready, each bare-handed hit on a living target applies
// onHitEffect. After getUseLimit() landed hits (0: no limit) or its hold time the punch ends and its cooldown starts.
public abstract class PunchAbility2 extends Ability {
    protected final ContinuousComponent continuousComponent;
    private int uses;

    public PunchAbility2(AbilityCore<?> core) {
        super(core);
        this.continuousComponent = new ContinuousComponent(this).addStartEvent(10, (entity, ability) -> this.uses = 0).addEndEvent(10, (entity, ability) -> this.cooldownComponent.startCooldown(entity, this.getPunchCooldown()));
        this.addComponents(this.continuousComponent);
        this.addUseEvent((entity, ability) -> this.continuousComponent.triggerContinuity(entity, this.getPunchHoldTime()));
    }

    public abstract boolean onHitEffect(LivingEntity entity, LivingEntity target, ModDamageSource source);

    public Predicate<LivingEntity> canActivate() {
        return entity -> this.continuousComponent.isContinuous();
    }

    public int getUseLimit() {
        return 1;
    }

    public float getPunchCooldown() {
        return 0;
    }

    // Ticks the punch stays ready; zero or less: until used up or put away.
    public float getPunchHoldTime() {
        return -1;
    }

    // Damage of a landed punch; zero or less keeps the hit's own damage.
    public float getPunchDamage() {
        return 0;
    }

    // The owner's hit on a living target: true when the punch effect applied.
    public boolean punch(LivingEntity entity, LivingEntity target, ModDamageSource source) {
        if (!this.continuousComponent.isContinuous() || !this.canActivate().test(entity)) return false;
        boolean applied = this.onHitEffect(entity, target, source);
        if (applied && this.getUseLimit() > 0 && ++this.uses >= this.getUseLimit()) this.continuousComponent.stopContinuity(entity);
        return applied;
    }
}
