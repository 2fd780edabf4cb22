// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.supa.SpiralHollowAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.supa;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class SpiralHollowAbility extends OriginalAbility {
    public static final AbilityCore<SpiralHollowAbility> INSTANCE = new AbilityCore.Builder<>("Spiral Hollow", AbilityCategory.DEVIL_FRUITS, SpiralHollowAbility::new).build();

    public SpiralHollowAbility(AbilityCore<SpiralHollowAbility> core) {
        super(core);
        this.area(3, 15);
        this.cooldown(160);
    }
}
