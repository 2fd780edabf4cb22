// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.gomu.GearFifthAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.gomu;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class GearFifthAbility extends OriginalAbility {
    public static final AbilityCore<GearFifthAbility> INSTANCE = new AbilityCore.Builder<>("Gear Fifth", AbilityCategory.DEVIL_FRUITS, GearFifthAbility::new).build();

    public GearFifthAbility(AbilityCore<GearFifthAbility> core) {
        super(core);
        this.toggle(null);
        this.cooldown(600);
    }
}
