// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.bomu.KickBombAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.bomu;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;

public class KickBombAbility extends OriginalAbility {
    public static final AbilityCore<KickBombAbility> INSTANCE = new AbilityCore.Builder<>("Kick Bomb", AbilityCategory.DEVIL_FRUITS, KickBombAbility::new).setSourceElement(SourceElement.EXPLOSION).build();

    public KickBombAbility(AbilityCore<KickBombAbility> core) {
        super(core);
        this.area(3, 10);
        this.cooldown(120);
    }
}
