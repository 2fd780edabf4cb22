// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.ito.KumoNoSugakiAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.ito;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

public class KumoNoSugakiAbility extends OriginalAbility {
    public static final AbilityCore<KumoNoSugakiAbility> INSTANCE = new AbilityCore.Builder<>("Kumo no Sugaki", AbilityCategory.DEVIL_FRUITS, KumoNoSugakiAbility::new).build();

    public KumoNoSugakiAbility(AbilityCore<KumoNoSugakiAbility> core) {
        super(core);
        this.effect(() -> ModEffects.GUARDING.get(), 100, 4);
        this.cooldown(300);
    }
}
