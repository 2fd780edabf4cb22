// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.ryuallosaurus.AllosaurusWalkPointAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.ryuallosaurus;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;

public class AllosaurusWalkPointAbility extends OriginalAbility {
    public static final AbilityCore<AllosaurusWalkPointAbility> INSTANCE = new AbilityCore.Builder<>("Allosaurus Walk Point", AbilityCategory.DEVIL_FRUITS, AllosaurusWalkPointAbility::new).build();

    public AllosaurusWalkPointAbility(AbilityCore<AllosaurusWalkPointAbility> core) {
        super(core);
        this.toggle(() -> ModMorphs.ALLOSAURUS_WALK.get());
        this.cooldown(20);
    }
}
