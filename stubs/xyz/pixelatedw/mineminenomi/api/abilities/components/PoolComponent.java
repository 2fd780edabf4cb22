// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.abilities.components.PoolComponent: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;

// Abilities of the same pool (any object ModAbilityPools names one by) share their cooldowns.
public class PoolComponent extends AbilityComponent {
    static final AbilityComponentKey<PoolComponent> KEY = AbilityComponentKey.key("pool", PoolComponent.class);
    private final Object pool;
    private boolean sharing;

    public PoolComponent(IAbility ability, Object pool) {
        super(ability);
        this.pool = pool;
    }

    public Object getPool() {
        return this.pool;
    }

    void shareCooldown(LivingEntity entity, float ticks) {
        if (this.sharing) return;
        this.sharing = true;
        try {
            for (IAbility other : AbilityDataCapability.get(entity).getEquippedAbilities()) {
                if (other == this.getAbility() || !(other instanceof Ability)) continue;
                other.getComponent(KEY).filter(p -> p.pool.equals(this.pool) && !p.sharing).ifPresent(p -> {
                    Ability ability = (Ability) other;
                    ability.getComponent(CooldownComponent.KEY).ifPresent(c -> {
                        if (c.getCooldown() < ticks) c.startCooldown(entity, ticks);
                    });
                });
            }
        } finally {
            this.sharing = false;
        }
    }
}
