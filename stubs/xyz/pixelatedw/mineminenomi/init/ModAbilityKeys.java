// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.init.ModAbilityKeys: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.init;

import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponentKey;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.MorphComponent;

public class ModAbilityKeys {
    public static final AbilityComponentKey<ChargeComponent> CHARGE = AbilityComponentKey.key("charge", ChargeComponent.class);
    public static final AbilityComponentKey<ContinuousComponent> CONTINUOUS = AbilityComponentKey.key("continuous", ContinuousComponent.class);
    public static final AbilityComponentKey<CooldownComponent> COOLDOWN = AbilityComponentKey.key("cooldown", CooldownComponent.class);
    public static final AbilityComponentKey<MorphComponent> MORPH = AbilityComponentKey.key("morph", MorphComponent.class);
}
