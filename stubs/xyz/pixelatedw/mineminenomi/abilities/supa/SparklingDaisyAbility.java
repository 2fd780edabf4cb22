// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.supa.SparklingDaisyAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.supa;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class SparklingDaisyAbility extends OriginalAbility {
    public static final AbilityCore<SparklingDaisyAbility> INSTANCE = new AbilityCore.Builder<>("Sparkling Daisy", AbilityCategory.DEVIL_FRUITS, SparklingDaisyAbility::new).build();

    public SparklingDaisyAbility(AbilityCore<SparklingDaisyAbility> core) {
        super(core);
        this.area(4, 20);
        this.cooldown(240);
    }
}
