// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.hie.HieTravelAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.hie;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.vector.Vector3d;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

// Travel: a sprinting user on the ground goes 10% faster, up to 0.5 blocks a tick.
public class HieTravelAbility extends PassiveAbility2 {
    public static final AbilityCore<HieTravelAbility> INSTANCE = new AbilityCore.Builder<>("Hie Travel", AbilityCategory.DEVIL_FRUITS, AbilityType.PASSIVE, HieTravelAbility::new)
            .setHidden().build();

    public HieTravelAbility(AbilityCore<HieTravelAbility> core) {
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
