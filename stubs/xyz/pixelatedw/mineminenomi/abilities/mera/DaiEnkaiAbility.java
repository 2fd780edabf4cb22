// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.mera.DaiEnkaiAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.mera;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;

public class DaiEnkaiAbility extends OriginalAbility {
    public static final AbilityCore<DaiEnkaiAbility> INSTANCE = new AbilityCore.Builder<>("Dai Enkai: Entei", AbilityCategory.DEVIL_FRUITS, DaiEnkaiAbility::new).setSourceElement(SourceElement.FIRE).build();

    public DaiEnkaiAbility(AbilityCore<DaiEnkaiAbility> core) {
        super(core);
        this.area(8, 30);
        this.cooldown(600);
    }
}
