// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.gura.GekishinAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.gura;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;

public class GekishinAbility extends OriginalAbility {
    public static final AbilityCore<GekishinAbility> INSTANCE = new AbilityCore.Builder<>("Gekishin", AbilityCategory.DEVIL_FRUITS, GekishinAbility::new).setSourceElement(SourceElement.SHOCKWAVE).setSourceType(SourceType.FIST).build();

    public GekishinAbility(AbilityCore<GekishinAbility> core) {
        super(core);
        this.target(4, 20);
        this.cooldown(200);
    }
}
