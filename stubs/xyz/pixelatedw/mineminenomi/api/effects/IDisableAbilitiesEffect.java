// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.effects.IDisableAbilitiesEffect: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.effects;

import java.util.function.Predicate;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

// While on an entity, the abilities matching the predicate cannot be used.
public interface IDisableAbilitiesEffect {
    Predicate<IAbility> getDisabledAbilities();
}
