// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.bomu.ExplosivePunchAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.bomu;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;

public class ExplosivePunchAbility extends OriginalAbility {
    public static final AbilityCore<ExplosivePunchAbility> INSTANCE = new AbilityCore.Builder<>("Explosive Punch", AbilityCategory.DEVIL_FRUITS, ExplosivePunchAbility::new).setSourceElement(SourceElement.EXPLOSION).setSourceType(SourceType.FIST).build();

    public ExplosivePunchAbility(AbilityCore<ExplosivePunchAbility> core) {
        super(core);
        this.target(3, 14);
        this.cooldown(160);
    }
}
