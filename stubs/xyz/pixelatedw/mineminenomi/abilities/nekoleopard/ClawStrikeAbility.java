// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.nekoleopard.ClawStrikeAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.nekoleopard;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

public class ClawStrikeAbility extends OriginalAbility {
    public static final AbilityCore<ClawStrikeAbility> INSTANCE = new AbilityCore.Builder<>("Claw Strike", AbilityCategory.DEVIL_FRUITS, ClawStrikeAbility::new).build();

    public ClawStrikeAbility(AbilityCore<ClawStrikeAbility> core) {
        super(core);
        this.target(3, 12);
        this.effect(() -> ModEffects.BLEEDING.get(), 60, 0);
        this.cooldown(100);
    }
}
