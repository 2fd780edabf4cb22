// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.toriphoenix.PhoenixAssaultPointAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.toriphoenix;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;

public class PhoenixAssaultPointAbility extends OriginalAbility {
    public static final AbilityCore<PhoenixAssaultPointAbility> INSTANCE = new AbilityCore.Builder<>("Phoenix Assault Point", AbilityCategory.DEVIL_FRUITS, PhoenixAssaultPointAbility::new).build();

    public PhoenixAssaultPointAbility(AbilityCore<PhoenixAssaultPointAbility> core) {
        super(core);
        this.toggle(() -> ModMorphs.PHOENIX_ASSAULT.get());
        this.cooldown(20);
    }
}
