// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.nekoleopard.LeopardWalkPointAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.nekoleopard;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;

public class LeopardWalkPointAbility extends OriginalAbility {
    public static final AbilityCore<LeopardWalkPointAbility> INSTANCE = new AbilityCore.Builder<>("Leopard Walk Point", AbilityCategory.DEVIL_FRUITS, LeopardWalkPointAbility::new).build();

    public LeopardWalkPointAbility(AbilityCore<LeopardWalkPointAbility> core) {
        super(core);
        this.toggle(() -> ModMorphs.LEOPARD_WALK.get());
        this.cooldown(20);
    }
}
