// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.nekoleopard.LeopardHeavyPointAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.nekoleopard;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;

public class LeopardHeavyPointAbility extends OriginalAbility {
    public static final AbilityCore<LeopardHeavyPointAbility> INSTANCE = new AbilityCore.Builder<>("Leopard Heavy Point", AbilityCategory.DEVIL_FRUITS, LeopardHeavyPointAbility::new).build();

    public LeopardHeavyPointAbility(AbilityCore<LeopardHeavyPointAbility> core) {
        super(core);
        this.toggle(() -> ModMorphs.LEOPARD_HEAVY.get());
        this.cooldown(20);
    }
}
