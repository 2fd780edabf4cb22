// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.ito.TorikagoAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.ito;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

public class TorikagoAbility extends OriginalAbility {
    public static final AbilityCore<TorikagoAbility> INSTANCE = new AbilityCore.Builder<>("Torikago", AbilityCategory.DEVIL_FRUITS, TorikagoAbility::new).build();

    public TorikagoAbility(AbilityCore<TorikagoAbility> core) {
        super(core);
        this.area(20, 10);
        this.effect(() -> ModEffects.MOVEMENT_BLOCKED.get(), 60, 0);
        this.cooldown(600);
    }
}
