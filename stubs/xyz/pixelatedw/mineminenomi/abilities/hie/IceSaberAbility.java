// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.hie.IceSaberAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.hie;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;

public class IceSaberAbility extends OriginalAbility {
    public static final AbilityCore<IceSaberAbility> INSTANCE = new AbilityCore.Builder<>("Ice Saber", AbilityCategory.DEVIL_FRUITS, IceSaberAbility::new).setSourceElement(SourceElement.ICE).build();

    public IceSaberAbility(AbilityCore<IceSaberAbility> core) {
        super(core);
        this.target(3, 12);
        this.cooldown(60);
    }
}
