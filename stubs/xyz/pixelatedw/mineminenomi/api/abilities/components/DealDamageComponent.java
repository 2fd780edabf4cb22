// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.text.StringTextComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine.IDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

public class DealDamageComponent extends AbilityComponent {
    public DealDamageComponent(IAbility ability) {
        super(ability);
    }

    public static IDescriptionLine getTooltip(float damage) {
        return (entity, ability) -> new StringTextComponent(String.format("§7Damage: §f%.1f", damage));
    }

    // Through the world's damage, as ability damage from the entity.
    public boolean hurtTarget(LivingEntity entity, LivingEntity target, float damage) {
        return target.func_70097_a(ModDamageSource.causeAbilityDamage(entity, this.getAbility().getCore()), damage);
    }
}
