// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.ito.ParasiteAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.ito;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

public class ParasiteAbility extends OriginalAbility {
    public static final AbilityCore<ParasiteAbility> INSTANCE = new AbilityCore.Builder<>("Parasite", AbilityCategory.DEVIL_FRUITS, ParasiteAbility::new).build();

    public ParasiteAbility(AbilityCore<ParasiteAbility> core) {
        super(core);
        this.target(15, 0);
        this.effect(() -> ModEffects.MOVEMENT_BLOCKED.get(), 100, 0);
        this.cooldown(300);
    }
}
