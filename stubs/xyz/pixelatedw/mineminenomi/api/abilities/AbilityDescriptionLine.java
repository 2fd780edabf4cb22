// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.abilities;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;

public class AbilityDescriptionLine {
    public static final IDescriptionLine NEW_LINE = (entity, ability) -> new StringTextComponent("");

    @FunctionalInterface
    public interface IDescriptionLine {
        ITextComponent create(LivingEntity entity, IAbility ability);

        static IDescriptionLine of(ITextComponent text) {
            return (entity, ability) -> text;
        }
    }
}
