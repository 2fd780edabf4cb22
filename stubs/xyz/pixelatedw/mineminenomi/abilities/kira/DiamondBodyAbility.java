// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.kira.DiamondBodyAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.kira;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

public class DiamondBodyAbility extends OriginalAbility {
    public static final AbilityCore<DiamondBodyAbility> INSTANCE = new AbilityCore.Builder<>("Diamond Body", AbilityCategory.DEVIL_FRUITS, DiamondBodyAbility::new).build();

    public DiamondBodyAbility(AbilityCore<DiamondBodyAbility> core) {
        super(core);
        this.toggle(null);
        this.effect(() -> ModEffects.GUARDING.get(), 0, 5);
        this.cooldown(200);
    }
}
