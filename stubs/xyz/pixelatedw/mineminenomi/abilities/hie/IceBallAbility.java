// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.hie.IceBallAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.hie;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

public class IceBallAbility extends OriginalAbility {
    public static final AbilityCore<IceBallAbility> INSTANCE = new AbilityCore.Builder<>("Ice Ball", AbilityCategory.DEVIL_FRUITS, IceBallAbility::new).setSourceElement(SourceElement.ICE).build();

    public IceBallAbility(AbilityCore<IceBallAbility> core) {
        super(core);
        this.target(20, 8);
        this.effect(() -> ModEffects.FROZEN.get(), 60, 0);
        this.cooldown(160);
    }
}
