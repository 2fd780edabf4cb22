// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class AbilityComponent {
    private final IAbility ability;

    public AbilityComponent(IAbility ability) {
        this.ability = ability;
    }

    public IAbility getAbility() {
        return this.ability;
    }

    // Called by the ability every tick it is ticked.
    public void tick(LivingEntity entity) {
    }

    // Called when the ability is taken away from the entity: whatever is running stops.
    public void onRemove(LivingEntity entity) {
    }

    // Asked by the ability before each use.
    public AbilityUseResult canUse(LivingEntity entity) {
        return AbilityUseResult.success();
    }

    // Listeners kept in priority order (lower first, equal ones in the order added).
    protected static final class Listeners<L> {
        private final List<Integer> priorities = new ArrayList<>();
        private final List<L> listeners = new ArrayList<>();

        public void add(int priority, L listener) {
            int i = 0;
            while (i < this.priorities.size() && this.priorities.get(i) <= priority) i++;
            this.priorities.add(i, priority);
            this.listeners.add(i, listener);
        }

        public void forEach(Consumer<L> action) {
            for (L listener : new ArrayList<>(this.listeners)) action.accept(listener);
        }
    }
}
