// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.hie.IceBlockAvalancheAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.hie;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;

public class IceBlockAvalancheAbility extends OriginalAbility {
    public static final AbilityCore<IceBlockAvalancheAbility> INSTANCE = new AbilityCore.Builder<>("Ice Block: Avalanche", AbilityCategory.DEVIL_FRUITS, IceBlockAvalancheAbility::new).setSourceElement(SourceElement.ICE).build();

    public IceBlockAvalancheAbility(AbilityCore<IceBlockAvalancheAbility> core) {
        super(core);
        this.area(6, 15);
        this.cooldown(240);
    }
}
