// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.ito.OverheatAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.ito;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;

public class OverheatAbility extends OriginalAbility {
    public static final AbilityCore<OverheatAbility> INSTANCE = new AbilityCore.Builder<>("Overheat", AbilityCategory.DEVIL_FRUITS, OverheatAbility::new).setSourceElement(SourceElement.FIRE).build();

    public OverheatAbility(AbilityCore<OverheatAbility> core) {
        super(core);
        this.target(25, 20);
        this.cooldown(240);
    }
}
