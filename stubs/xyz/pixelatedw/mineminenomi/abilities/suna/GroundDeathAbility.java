// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.suna.GroundDeathAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.suna;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

public class GroundDeathAbility extends OriginalAbility {
    public static final AbilityCore<GroundDeathAbility> INSTANCE = new AbilityCore.Builder<>("Ground Death", AbilityCategory.DEVIL_FRUITS, GroundDeathAbility::new).build();

    public GroundDeathAbility(AbilityCore<GroundDeathAbility> core) {
        super(core);
        this.area(8, 10);
        this.effect(() -> ModEffects.DEHYDRATION.get(), 100, 0);
        this.cooldown(300);
    }
}
