// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.HookGrabAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

public class HookGrabAbility extends OriginalAbility {
    public static final AbilityCore<HookGrabAbility> INSTANCE = new AbilityCore.Builder<>("Hook Grab", AbilityCategory.DEVIL_FRUITS, HookGrabAbility::new).build();

    public HookGrabAbility(AbilityCore<HookGrabAbility> core) {
        super(core);
        this.target(15, 4);
        this.effect(() -> ModEffects.MOVEMENT_BLOCKED.get(), 20, 0);
        this.cooldown(160);
    }
}
