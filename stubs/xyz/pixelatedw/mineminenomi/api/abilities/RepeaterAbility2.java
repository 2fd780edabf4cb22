// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.abilities.RepeaterAbility2: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.abilities;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ProjectileComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RepeaterComponent;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;

// A use shoots getMaxTriggers(entity) projectiles, one every getTriggerInterval(entity) ticks, then the cooldown starts.
// The user-aware getters read the plain ones unless an ability overrides them (for a form that changes its values).
public abstract class RepeaterAbility2 extends Ability {
    protected final RepeaterComponent repeaterComponent;
    protected final ProjectileComponent projectileComponent;

    public RepeaterAbility2(AbilityCore<?> core) {
        super(core);
        this.projectileComponent = new ProjectileComponent(this, this::getProjectileFactory);
        this.repeaterComponent = new RepeaterComponent(this)
            .addTriggerEvent((entity, ability) -> this.projectileComponent.shoot(entity, this.getProjectileSpeed(entity), this.getProjectileSpread()))
            .addStopEvent((entity, ability) -> this.cooldownComponent.startCooldown(entity, this.getRepeaterCooldown(entity)));
        this.addComponents(this.repeaterComponent, this.projectileComponent);
        this.addUseEvent((entity, ability) -> this.repeaterComponent.start(entity, this.getMaxTriggers(entity), this.getTriggerInterval(entity)));
    }

    public abstract AbilityProjectileEntity getProjectileFactory(LivingEntity entity);

    public abstract int getMaxTriggers();

    public abstract int getTriggerInterval();

    public abstract float getRepeaterCooldown();

    public float getProjectileSpeed() {
        return 2.0F;
    }

    public int getMaxTriggers(LivingEntity entity) {
        return this.getMaxTriggers();
    }

    public int getTriggerInterval(LivingEntity entity) {
        return this.getTriggerInterval();
    }

    public float getRepeaterCooldown(LivingEntity entity) {
        return this.getRepeaterCooldown();
    }

    public float getProjectileSpeed(LivingEntity entity) {
        return this.getProjectileSpeed();
    }

    public float getProjectileSpread() {
        return 0.0F;
    }
}
