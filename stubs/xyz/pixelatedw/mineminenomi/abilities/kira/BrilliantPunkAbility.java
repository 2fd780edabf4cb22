// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.kira.BrilliantPunkAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.kira;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;

public class BrilliantPunkAbility extends OriginalAbility {
    public static final AbilityCore<BrilliantPunkAbility> INSTANCE = new AbilityCore.Builder<>("Brilliant Punk", AbilityCategory.DEVIL_FRUITS, BrilliantPunkAbility::new).setSourceType(SourceType.FIST).build();

    public BrilliantPunkAbility(AbilityCore<BrilliantPunkAbility> core) {
        super(core);
        this.target(3, 25);
        this.cooldown(200);
    }
}
