// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.toriphoenix.PhoenixFlyPointAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.toriphoenix;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;

public class PhoenixFlyPointAbility extends OriginalAbility {
    public static final AbilityCore<PhoenixFlyPointAbility> INSTANCE = new AbilityCore.Builder<>("Phoenix Fly Point", AbilityCategory.DEVIL_FRUITS, PhoenixFlyPointAbility::new).build();

    public PhoenixFlyPointAbility(AbilityCore<PhoenixFlyPointAbility> core) {
        super(core);
        this.toggle(() -> ModMorphs.PHOENIX_FLY.get());
        this.cooldown(20);
    }
}
