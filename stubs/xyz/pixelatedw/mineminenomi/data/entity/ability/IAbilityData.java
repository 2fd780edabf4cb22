// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.data.entity.ability;

import java.util.List;
import java.util.function.Predicate;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

// The abilities of one entity: each unlocked one has its instance; the active ones are equipped,
// the passive ones run by themselves.
public interface IAbilityData {
    <A extends IAbility> A getEquippedAbility(AbilityCore<A> core);

    <A extends IAbility> A getPassiveAbility(AbilityCore<A> core);

    List<IAbility> getEquippedAbilities();

    List<IAbility> getPassiveAbilities();

    List<IAbility> getPassiveAbilities(Predicate<IAbility> filter);

    List<IAbility> getUnlockedAbilities();

    <A extends IAbility> A getUnlockedAbility(AbilityCore<A> core);

    boolean hasUnlockedAbility(AbilityCore<?> core);

    // Makes the entity's instance of the ability (once) and gives it back.
    IAbility addUnlockedAbility(AbilityCore<?> core);

    boolean removeUnlockedAbility(AbilityCore<?> core);

    // Equips an unlocked active ability; posts EquipAbilityEvent.
    boolean equipAbility(AbilityCore<?> core);
}
