// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.abilities.components.HitTrackerComponent: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.entity.Entity;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

// Each target can be hit once until the hits are cleared.
public class HitTrackerComponent extends AbilityComponent {
    private final Set<Integer> hits = new HashSet<>();

    public HitTrackerComponent(IAbility ability) {
        super(ability);
    }

    public boolean canHit(Entity target) {
        return this.hits.add(target.func_145782_y());
    }

    public void clearHits() {
        this.hits.clear();
    }
}
