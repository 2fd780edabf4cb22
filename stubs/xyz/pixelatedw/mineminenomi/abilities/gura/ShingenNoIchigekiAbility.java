// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.gura.ShingenNoIchigekiAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.gura;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;

public class ShingenNoIchigekiAbility extends OriginalAbility {
    public static final AbilityCore<ShingenNoIchigekiAbility> INSTANCE = new AbilityCore.Builder<>("Shingen no Ichigeki", AbilityCategory.DEVIL_FRUITS, ShingenNoIchigekiAbility::new).setSourceElement(SourceElement.SHOCKWAVE).setSourceType(SourceType.FIST).build();

    public ShingenNoIchigekiAbility(AbilityCore<ShingenNoIchigekiAbility> core) {
        super(core);
        this.target(3, 30);
        this.cooldown(300);
    }
}
