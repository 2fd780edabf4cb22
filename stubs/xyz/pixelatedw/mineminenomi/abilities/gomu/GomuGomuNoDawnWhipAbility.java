// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.gomu.GomuGomuNoDawnWhipAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.gomu;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;

public class GomuGomuNoDawnWhipAbility extends OriginalAbility {
    public static final AbilityCore<GomuGomuNoDawnWhipAbility> INSTANCE = new AbilityCore.Builder<>("Gomu Gomu no Dawn Whip", AbilityCategory.DEVIL_FRUITS, GomuGomuNoDawnWhipAbility::new).setSourceType(SourceType.FIST).build();

    public GomuGomuNoDawnWhipAbility(AbilityCore<GomuGomuNoDawnWhipAbility> core) {
        super(core);
        this.area(6, 25);
        this.cooldown(300);
    }
}
