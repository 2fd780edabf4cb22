// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.ito.FullbrightAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.ito;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class FullbrightAbility extends OriginalAbility {
    public static final AbilityCore<FullbrightAbility> INSTANCE = new AbilityCore.Builder<>("Fullbright", AbilityCategory.DEVIL_FRUITS, FullbrightAbility::new).build();

    public FullbrightAbility(AbilityCore<FullbrightAbility> core) {
        super(core);
        this.target(30, 15);
        this.cooldown(200);
    }
}
