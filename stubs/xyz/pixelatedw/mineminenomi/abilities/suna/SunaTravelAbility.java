// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.suna.SunaTravelAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.suna;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.vector.Vector3d;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

// Travel: a sprinting user on the ground goes 10% faster, up to 0.5 blocks a tick.
public class SunaTravelAbility extends PassiveAbility2 {
    public static final AbilityCore<SunaTravelAbility> INSTANCE = new AbilityCore.Builder<>("Suna Travel", AbilityCategory.DEVIL_FRUITS, AbilityType.PASSIVE, SunaTravelAbility::new)
            .setHidden().build();

    public SunaTravelAbility(AbilityCore<SunaTravelAbility> core) {
        super(core);
        this.addDuringPassiveEvent(this::duringPassive);
    }

    private void duringPassive(LivingEntity entity) {
        Vector3d motion = entity.func_213322_ci();
        double speed = Math.sqrt(motion.field_72450_a * motion.field_72450_a + motion.field_72449_c * motion.field_72449_c);
        if (entity.func_70051_ag() && entity.func_233570_aj_() && speed > 0 && speed < 0.5) {
            AbilityHelper.setDeltaMovement(entity, motion.field_72450_a * 1.1, motion.field_72448_b, motion.field_72449_c * 1.1);
        }
    }
}
