// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.events.ability.ModifyDevilFruitEvent: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.events.ability;

import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.eventbus.api.Event;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

// Posted once for each devil fruit: the handlers may change the fruit's list of abilities.
public class ModifyDevilFruitEvent extends Event {
    private final AkumaNoMiItem fruit;
    private final List<AbilityCore<?>> abilities;

    public ModifyDevilFruitEvent(AkumaNoMiItem fruit, List<AbilityCore<?>> abilities) {
        this.fruit = fruit;
        this.abilities = new ArrayList<>(abilities);
    }

    public AkumaNoMiItem getFruitItem() {
        return this.fruit;
    }

    public AbilityCore<?>[] getAbilities() {
        return this.abilities.toArray(new AbilityCore<?>[0]);
    }

    public void addAbilityCore(AbilityCore<?> core) {
        this.abilities.add(core);
    }

    public void removeAbilityCore(AbilityCore<?> core) {
        this.abilities.remove(core);
    }

    // Removes every ability whose cores make abilities of that class.
    public void removeAbilityCore(Class<? extends IAbility> abilityClass) {
        this.abilities.removeIf(core -> core != null && core.getAbilityClass() == abilityClass);
    }
}
