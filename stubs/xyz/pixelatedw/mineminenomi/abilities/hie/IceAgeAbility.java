// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.hie.IceAgeAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.hie;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

public class IceAgeAbility extends OriginalAbility {
    public static final AbilityCore<IceAgeAbility> INSTANCE = new AbilityCore.Builder<>("Ice Age", AbilityCategory.DEVIL_FRUITS, IceAgeAbility::new).setSourceElement(SourceElement.ICE).build();

    public IceAgeAbility(AbilityCore<IceAgeAbility> core) {
        super(core);
        this.area(12, 10);
        this.effect(() -> ModEffects.FROZEN.get(), 100, 0);
        this.cooldown(400);
    }
}
