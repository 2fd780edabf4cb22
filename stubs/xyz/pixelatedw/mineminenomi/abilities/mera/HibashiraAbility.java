// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.mera.HibashiraAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.mera;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;

public class HibashiraAbility extends OriginalAbility {
    public static final AbilityCore<HibashiraAbility> INSTANCE = new AbilityCore.Builder<>("Hibashira", AbilityCategory.DEVIL_FRUITS, HibashiraAbility::new).setSourceElement(SourceElement.FIRE).build();

    public HibashiraAbility(AbilityCore<HibashiraAbility> core) {
        super(core);
        this.area(4, 15);
        this.cooldown(200);
    }
}
