// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.abilities.IAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.Optional;
import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponentKey;

public interface IAbility {
    AbilityCore<?> getCore();

    <C extends AbilityComponent> Optional<C> getComponent(AbilityComponentKey<C> key);

    boolean hasComponent(AbilityComponentKey<?> key);

    @FunctionalInterface
    interface IEvent {
        void fire(LivingEntity entity, IAbility ability);
    }

    @FunctionalInterface
    interface ICheck {
        AbilityUseResult check(LivingEntity entity, IAbility ability);
    }
}
