// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.ryubrachiosaurus.BrachiosaurusHeavyPointAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.ryubrachiosaurus;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;

public class BrachiosaurusHeavyPointAbility extends OriginalAbility {
    public static final AbilityCore<BrachiosaurusHeavyPointAbility> INSTANCE = new AbilityCore.Builder<>("Brachiosaurus Heavy Point", AbilityCategory.DEVIL_FRUITS, BrachiosaurusHeavyPointAbility::new).build();

    public BrachiosaurusHeavyPointAbility(AbilityCore<BrachiosaurusHeavyPointAbility> core) {
        super(core);
        this.toggle(() -> ModMorphs.BRACHIOSAURUS_HEAVY.get());
        this.cooldown(20);
    }
}
