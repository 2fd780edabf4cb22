// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.suna.DesertGirasoleAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.suna;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

public class DesertGirasoleAbility extends OriginalAbility {
    public static final AbilityCore<DesertGirasoleAbility> INSTANCE = new AbilityCore.Builder<>("Desert Girasole", AbilityCategory.DEVIL_FRUITS, DesertGirasoleAbility::new).build();

    public DesertGirasoleAbility(AbilityCore<DesertGirasoleAbility> core) {
        super(core);
        this.area(10, 20);
        this.effect(() -> ModEffects.DEHYDRATION.get(), 100, 1);
        this.cooldown(500);
    }
}
