// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.ryuallosaurus.AllosaurusHeavyPointAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.ryuallosaurus;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;

public class AllosaurusHeavyPointAbility extends OriginalAbility {
    public static final AbilityCore<AllosaurusHeavyPointAbility> INSTANCE = new AbilityCore.Builder<>("Allosaurus Heavy Point", AbilityCategory.DEVIL_FRUITS, AllosaurusHeavyPointAbility::new).build();

    public AllosaurusHeavyPointAbility(AbilityCore<AllosaurusHeavyPointAbility> core) {
        super(core);
        this.toggle(() -> ModMorphs.ALLOSAURUS_HEAVY.get());
        this.cooldown(20);
    }
}
