// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.supa.AtomicRushAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.supa;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

public class AtomicRushAbility extends OriginalAbility {
    public static final AbilityCore<AtomicRushAbility> INSTANCE = new AbilityCore.Builder<>("Atomic Rush", AbilityCategory.DEVIL_FRUITS, AtomicRushAbility::new).build();

    public AtomicRushAbility(AbilityCore<AtomicRushAbility> core) {
        super(core);
        this.area(6, 15);
        this.effect(() -> ModEffects.BLEEDING.get(), 80, 1);
        this.cooldown(300);
    }
}
