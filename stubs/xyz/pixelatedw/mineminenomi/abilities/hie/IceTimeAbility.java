// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.hie.IceTimeAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.hie;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

public class IceTimeAbility extends OriginalAbility {
    public static final AbilityCore<IceTimeAbility> INSTANCE = new AbilityCore.Builder<>("Ice Time", AbilityCategory.DEVIL_FRUITS, IceTimeAbility::new).setSourceElement(SourceElement.ICE).build();

    public IceTimeAbility(AbilityCore<IceTimeAbility> core) {
        super(core);
        this.target(5, 0);
        this.effect(() -> ModEffects.FROZEN.get(), 100, 0);
        this.cooldown(300);
    }
}
