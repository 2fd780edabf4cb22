// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.abilities.components.DamageTakenComponent: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.DamageSource;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

// Lets the ability change the damage its entity takes: attack listeners first, then hurt listeners.
public class DamageTakenComponent extends AbilityComponent {
    private final Listeners<IOnDamage> attackEvents = new Listeners<>();
    private final Listeners<IOnDamage> hurtEvents = new Listeners<>();

    public DamageTakenComponent(IAbility ability) {
        super(ability);
    }

    public DamageTakenComponent addOnAttackEvent(IOnDamage event) {
        this.attackEvents.add(100, event);
        return this;
    }

    public DamageTakenComponent addOnHurtEvent(IOnDamage event) {
        this.hurtEvents.add(100, event);
        return this;
    }

    public float onAttack(LivingEntity entity, DamageSource source, float amount) {
        float[] result = {amount};
        this.attackEvents.forEach(e -> result[0] = e.onDamage(entity, this.getAbility(), source, result[0]));
        return result[0];
    }

    public float onHurt(LivingEntity entity, DamageSource source, float amount) {
        float[] result = {amount};
        this.hurtEvents.forEach(e -> result[0] = e.onDamage(entity, this.getAbility(), source, result[0]));
        return result[0];
    }

    @FunctionalInterface
    public interface IOnDamage {
        float onDamage(LivingEntity entity, IAbility ability, DamageSource source, float amount);
    }
}
