// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.abilities.components.RequireMorphComponent: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.Arrays;
import java.util.List;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.text.StringTextComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine.IDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;

// The ability can be used only in one of its morphs.
public class RequireMorphComponent extends AbilityComponent {
    private final List<MorphInfo> morphs;

    public RequireMorphComponent(IAbility ability, MorphInfo... morphs) {
        super(ability);
        this.morphs = Arrays.asList(morphs);
    }

    public static IDescriptionLine getTooltip() {
        return (entity, ability) -> {
            if (ability == null) return new StringTextComponent("§7Requires a morph");
            return ability.getComponent(KEY).map(c -> {
                StringBuilder forms = new StringBuilder();
                for (MorphInfo morph : c.morphs) forms.append(forms.length() > 0 ? " or " : "").append(morph.getDisplayName());
                return new StringTextComponent("§7Requires: §a" + forms);
            }).orElse(null);
        };
    }

    public boolean checkRequirements(LivingEntity entity) {
        for (MorphInfo morph : this.morphs) {
            if (morph.isActive(entity)) return true;
        }
        return false;
    }

    @Override
    public AbilityUseResult canUse(LivingEntity entity) {
        return this.checkRequirements(entity) ? AbilityUseResult.success() : AbilityUseResult.fail(new StringTextComponent("Requires a morph this ability needs"));
    }

    static final AbilityComponentKey<RequireMorphComponent> KEY = AbilityComponentKey.key("require_morph", RequireMorphComponent.class);
}
