// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.mera.HiganAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.mera;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;

public class HiganAbility extends OriginalAbility {
    public static final AbilityCore<HiganAbility> INSTANCE = new AbilityCore.Builder<>("Higan", AbilityCategory.DEVIL_FRUITS, HiganAbility::new).setSourceElement(SourceElement.FIRE).build();

    public HiganAbility(AbilityCore<HiganAbility> core) {
        super(core);
        this.target(30, 8);
        this.cooldown(100);
    }
}
