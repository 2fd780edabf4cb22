// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.suna.SunaFlyAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.suna;

import xyz.pixelatedw.mineminenomi.abilities.FlyAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;

// Flight as a cloud of sand.
public class SunaFlyAbility extends FlyAbility {
    public static final AbilityCore<SunaFlyAbility> INSTANCE = new AbilityCore.Builder<>("Suna Fly", AbilityCategory.DEVIL_FRUITS, AbilityType.PASSIVE, SunaFlyAbility::new)
            .setHidden().build();

    public SunaFlyAbility(AbilityCore<SunaFlyAbility> core) {
        super(core);
    }
}
