// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.supa.AtomicSpurtAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.supa;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class AtomicSpurtAbility extends OriginalAbility {
    public static final AbilityCore<AtomicSpurtAbility> INSTANCE = new AbilityCore.Builder<>("Atomic Spurt", AbilityCategory.DEVIL_FRUITS, AtomicSpurtAbility::new).build();

    public AtomicSpurtAbility(AbilityCore<AtomicSpurtAbility> core) {
        super(core);
        this.dash(2.0F);
        this.cooldown(100);
    }
}
