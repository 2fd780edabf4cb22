// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.supa.SparClawAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.supa;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

public class SparClawAbility extends OriginalAbility {
    public static final AbilityCore<SparClawAbility> INSTANCE = new AbilityCore.Builder<>("Spar Claw", AbilityCategory.DEVIL_FRUITS, SparClawAbility::new).build();

    public SparClawAbility(AbilityCore<SparClawAbility> core) {
        super(core);
        this.target(3, 12);
        this.effect(() -> ModEffects.BLEEDING.get(), 60, 0);
        this.cooldown(80);
    }
}
