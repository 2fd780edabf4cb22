// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.supa.SpiderAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.supa;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

public class SpiderAbility extends OriginalAbility {
    public static final AbilityCore<SpiderAbility> INSTANCE = new AbilityCore.Builder<>("Spider", AbilityCategory.DEVIL_FRUITS, SpiderAbility::new).build();

    public SpiderAbility(AbilityCore<SpiderAbility> core) {
        super(core);
        this.effect(() -> ModEffects.GUARDING.get(), 100, 4);
        this.cooldown(300);
    }
}
