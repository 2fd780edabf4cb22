// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.ito.SoraNoMichiAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.ito;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class SoraNoMichiAbility extends OriginalAbility {
    public static final AbilityCore<SoraNoMichiAbility> INSTANCE = new AbilityCore.Builder<>("Sora no Michi", AbilityCategory.DEVIL_FRUITS, SoraNoMichiAbility::new).build();

    public SoraNoMichiAbility(AbilityCore<SoraNoMichiAbility> core) {
        super(core);
        this.dash(1.2F);
        this.cooldown(20);
    }
}
