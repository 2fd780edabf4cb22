// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.hie.HieImmunityAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.hie;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

// The ice user cannot be frozen: the effect is taken off as soon as it lands.
public class HieImmunityAbility extends PassiveAbility2 {
    public static final AbilityCore<HieImmunityAbility> INSTANCE = new AbilityCore.Builder<>("Hie Immunity", AbilityCategory.DEVIL_FRUITS, AbilityType.PASSIVE, HieImmunityAbility::new)
            .setHidden().build();

    public HieImmunityAbility(AbilityCore<HieImmunityAbility> core) {
        super(core);
        this.addDuringPassiveEvent(this::duringPassive);
    }

    private void duringPassive(LivingEntity entity) {
        if (!entity.field_70170_p.field_72995_K && entity.func_70660_b(ModEffects.FROZEN.get()) != null) {
            entity.func_195063_d(ModEffects.FROZEN.get());
        }
    }
}
