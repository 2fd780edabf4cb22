// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.gura.ShimaYurashiAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.gura;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;

public class ShimaYurashiAbility extends OriginalAbility {
    public static final AbilityCore<ShimaYurashiAbility> INSTANCE = new AbilityCore.Builder<>("Shima Yurashi", AbilityCategory.DEVIL_FRUITS, ShimaYurashiAbility::new).setSourceElement(SourceElement.SHOCKWAVE).build();

    public ShimaYurashiAbility(AbilityCore<ShimaYurashiAbility> core) {
        super(core);
        this.area(20, 25);
        this.cooldown(600);
    }
}
