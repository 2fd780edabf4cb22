// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.gomu.GomuGomuNoGigantAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.gomu;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

public class GomuGomuNoGigantAbility extends OriginalAbility {
    public static final AbilityCore<GomuGomuNoGigantAbility> INSTANCE = new AbilityCore.Builder<>("Gomu Gomu no Gigant", AbilityCategory.DEVIL_FRUITS, GomuGomuNoGigantAbility::new).build();

    public GomuGomuNoGigantAbility(AbilityCore<GomuGomuNoGigantAbility> core) {
        super(core);
        this.toggle(null);
        this.effect(() -> ModEffects.GUARDING.get(), 0, 2);
        this.cooldown(400);
    }
}
