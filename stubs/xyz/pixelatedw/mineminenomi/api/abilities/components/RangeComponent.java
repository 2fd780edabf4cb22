// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.text.StringTextComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine.IDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.util.TargetsPredicate;

public class RangeComponent extends AbilityComponent {
    public RangeComponent(IAbility ability) {
        super(ability);
    }

    public static IDescriptionLine getTooltip(float range, RangeType type) {
        return (entity, ability) -> new StringTextComponent(String.format("§7Range: §f%.1f blocks (%s)", range, type == RangeType.AOE ? "area" : "line"));
    }

    public List<LivingEntity> getTargetsInArea(LivingEntity entity, float radius) {
        return this.getTargetsInArea(entity, radius, null);
    }

    // The living entities other than the user within `radius` of it, as a new list.
    public List<LivingEntity> getTargetsInArea(LivingEntity entity, float radius, TargetsPredicate predicate) {
        List<LivingEntity> targets = new ArrayList<>();
        double radiusSq = (double) radius * radius;
        for (LivingEntity target : entity.field_70170_p.func_175647_a(LivingEntity.class, entity.func_174813_aQ().func_186662_g(radius), e -> e != entity && e.func_70089_S())) {
            if (target.func_70068_e(entity) > radiusSq) continue;
            if (predicate != null && !predicate.test(entity, target)) continue;
            targets.add(target);
        }
        return targets;
    }

    public enum RangeType {
        AOE,
        LINE
    }
}
