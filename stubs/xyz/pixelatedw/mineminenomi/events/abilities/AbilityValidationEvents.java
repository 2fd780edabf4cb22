// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.events.abilities.AbilityValidationEvents: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.events.abilities;

import java.util.List;
import net.minecraft.entity.LivingEntity;
import standin.HostLog;
import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;

public class AbilityValidationEvents {
    // Unlocks (and equips, if active) each ability of the entity's fruit that it lacks and may now have.
    public static void checkForPossibleFruitAbilities(LivingEntity entity) {
        if (entity.field_70170_p.field_72995_K) {
            return;
        }
        List<AbilityCore<?>> abilities = ModRegistries.DEVIL_FRUIT_ABILITIES.get(DevilFruitCapability.get(entity).getDevilFruit());
        if (abilities == null) {
            return;
        }
        IAbilityData data = AbilityDataCapability.get(entity);
        for (AbilityCore<?> core : abilities) {
            if (core != null && !data.hasUnlockedAbility(core) && core.canUnlock(entity)) {
                data.addUnlockedAbility(core);
                if (core.getType() != AbilityType.PASSIVE) {
                    data.equipAbility(core);
                }
                HostLog.print("[ability] " + entity.logName() + " can now use " + core);
            }
        }
    }
}
