// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.ushigiraffe.GiraffeHeavyPointAbility: the point that gives the giraffe morph Neck Strike requires.
package xyz.pixelatedw.mineminenomi.abilities.ushigiraffe;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;

public class GiraffeHeavyPointAbility extends OriginalAbility {
    public static final AbilityCore<GiraffeHeavyPointAbility> INSTANCE = new AbilityCore.Builder<>("Giraffe Heavy Point", AbilityCategory.DEVIL_FRUITS, GiraffeHeavyPointAbility::new).build();

    public GiraffeHeavyPointAbility(AbilityCore<GiraffeHeavyPointAbility> core) {
        super(core);
        this.toggle(() -> ModMorphs.GIRAFFE_HEAVY.get());
        this.cooldown(20);
    }
}
