// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.abilities.components.HealComponent: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.text.StringTextComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine.IDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class HealComponent extends AbilityComponent {
    public HealComponent(IAbility ability) {
        super(ability);
    }

    public static IDescriptionLine getTooltip(float amount) {
        return (entity, ability) -> new StringTextComponent(String.format("§7Heal: §f%.1f", amount));
    }

    public void healTarget(LivingEntity entity, LivingEntity target, float amount) {
        target.func_70691_i(amount);
    }
}
