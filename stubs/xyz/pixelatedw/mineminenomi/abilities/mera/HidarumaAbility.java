// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.mera.HidarumaAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.mera;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;

public class HidarumaAbility extends OriginalAbility {
    public static final AbilityCore<HidarumaAbility> INSTANCE = new AbilityCore.Builder<>("Hidaruma", AbilityCategory.DEVIL_FRUITS, HidarumaAbility::new).setSourceElement(SourceElement.FIRE).build();

    public HidarumaAbility(AbilityCore<HidarumaAbility> core) {
        super(core);
        this.target(15, 6);
        this.cooldown(120);
    }
}
