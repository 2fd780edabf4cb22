// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.mera.JujikaAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.mera;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;

public class JujikaAbility extends OriginalAbility {
    public static final AbilityCore<JujikaAbility> INSTANCE = new AbilityCore.Builder<>("Jujika", AbilityCategory.DEVIL_FRUITS, JujikaAbility::new).setSourceElement(SourceElement.FIRE).build();

    public JujikaAbility(AbilityCore<JujikaAbility> core) {
        super(core);
        this.target(20, 20);
        this.cooldown(240);
    }
}
