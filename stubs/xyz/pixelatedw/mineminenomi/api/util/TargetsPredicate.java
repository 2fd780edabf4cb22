// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.util.TargetsPredicate: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.util;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.init.ModEntityPredicates;

public class TargetsPredicate {
    private boolean friendlyFaction;

    public TargetsPredicate testFriendlyFaction() {
        this.friendlyFaction = true;
        return this;
    }

    public boolean test(LivingEntity entity, LivingEntity target) {
        if (target == null || !target.func_70089_S()) return false;
        return !this.friendlyFaction || ModEntityPredicates.getFriendlyFactions(entity).test(target);
    }
}
