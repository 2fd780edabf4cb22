// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.ito.TamaitoAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.ito;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class TamaitoAbility extends OriginalAbility {
    public static final AbilityCore<TamaitoAbility> INSTANCE = new AbilityCore.Builder<>("Tamaito", AbilityCategory.DEVIL_FRUITS, TamaitoAbility::new).build();

    public TamaitoAbility(AbilityCore<TamaitoAbility> core) {
        super(core);
        this.target(25, 8);
        this.cooldown(80);
    }
}
