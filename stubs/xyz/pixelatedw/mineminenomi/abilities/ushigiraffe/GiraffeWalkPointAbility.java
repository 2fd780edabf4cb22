// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.ushigiraffe.GiraffeWalkPointAbility: the point that gives the giraffe morph Neck Strike requires.
package xyz.pixelatedw.mineminenomi.abilities.ushigiraffe;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;

public class GiraffeWalkPointAbility extends OriginalAbility {
    public static final AbilityCore<GiraffeWalkPointAbility> INSTANCE = new AbilityCore.Builder<>("Giraffe Walk Point", AbilityCategory.DEVIL_FRUITS, GiraffeWalkPointAbility::new).build();

    public GiraffeWalkPointAbility(AbilityCore<GiraffeWalkPointAbility> core) {
        super(core);
        this.toggle(() -> ModMorphs.GIRAFFE_WALK.get());
        this.cooldown(20);
    }
}
