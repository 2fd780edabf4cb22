// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.gura.KabutowariAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.gura;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;

public class KabutowariAbility extends OriginalAbility {
    public static final AbilityCore<KabutowariAbility> INSTANCE = new AbilityCore.Builder<>("Kabutowari", AbilityCategory.DEVIL_FRUITS, KabutowariAbility::new).setSourceElement(SourceElement.SHOCKWAVE).build();

    public KabutowariAbility(AbilityCore<KabutowariAbility> core) {
        super(core);
        this.area(4, 15);
        this.cooldown(160);
    }
}
