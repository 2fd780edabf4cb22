// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.gura.TenchiMeidoAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.gura;

import xyz.pixelatedw.mineminenomi.abilities.OriginalAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;

public class TenchiMeidoAbility extends OriginalAbility {
    public static final AbilityCore<TenchiMeidoAbility> INSTANCE = new AbilityCore.Builder<>("Tenchi Meido", AbilityCategory.DEVIL_FRUITS, TenchiMeidoAbility::new).setSourceElement(SourceElement.SHOCKWAVE).build();

    public TenchiMeidoAbility(AbilityCore<TenchiMeidoAbility> core) {
        super(core);
        this.area(10, 20);
        this.cooldown(400);
    }
}
