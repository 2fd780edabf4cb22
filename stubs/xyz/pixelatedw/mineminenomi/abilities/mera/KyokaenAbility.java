// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.mera.KyokaenAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.mera;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

public class KyokaenAbility extends OriginalAbility {
    public static final AbilityCore<KyokaenAbility> INSTANCE = new AbilityCore.Builder<>("Kyokaen", AbilityCategory.DEVIL_FRUITS, KyokaenAbility::new).setSourceElement(SourceElement.FIRE).build();

    public KyokaenAbility(AbilityCore<KyokaenAbility> core) {
        super(core);
        this.effect(() -> ModEffects.GUARDING.get(), 80, 4);
        this.cooldown(240);
    }
}
