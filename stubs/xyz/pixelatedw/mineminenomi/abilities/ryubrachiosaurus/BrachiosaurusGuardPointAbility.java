// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.ryubrachiosaurus.BrachiosaurusGuardPointAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.ryubrachiosaurus;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;

public class BrachiosaurusGuardPointAbility extends OriginalAbility {
    public static final AbilityCore<BrachiosaurusGuardPointAbility> INSTANCE = new AbilityCore.Builder<>("Brachiosaurus Guard Point", AbilityCategory.DEVIL_FRUITS, BrachiosaurusGuardPointAbility::new).build();

    public BrachiosaurusGuardPointAbility(AbilityCore<BrachiosaurusGuardPointAbility> core) {
        super(core);
        this.toggle(() -> ModMorphs.BRACHIOSAURUS_GUARD.get());
        this.effect(() -> ModEffects.GUARDING.get(), 0, 3);
        this.cooldown(20);
    }
}
