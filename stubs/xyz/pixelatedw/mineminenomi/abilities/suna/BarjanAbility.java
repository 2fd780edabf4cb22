// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.suna.BarjanAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.suna;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class BarjanAbility extends OriginalAbility {
    public static final AbilityCore<BarjanAbility> INSTANCE = new AbilityCore.Builder<>("Barjan", AbilityCategory.DEVIL_FRUITS, BarjanAbility::new).build();

    public BarjanAbility(AbilityCore<BarjanAbility> core) {
        super(core);
        this.target(15, 15);
        this.cooldown(160);
    }
}
