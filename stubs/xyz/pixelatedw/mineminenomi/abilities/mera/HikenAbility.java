// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.mera.HikenAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.mera;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;

public class HikenAbility extends OriginalAbility {
    public static final AbilityCore<HikenAbility> INSTANCE = new AbilityCore.Builder<>("Hiken", AbilityCategory.DEVIL_FRUITS, HikenAbility::new).setSourceElement(SourceElement.FIRE).setSourceType(SourceType.FIST).build();

    public HikenAbility(AbilityCore<HikenAbility> core) {
        super(core);
        this.target(20, 25);
        this.cooldown(200);
    }
}
