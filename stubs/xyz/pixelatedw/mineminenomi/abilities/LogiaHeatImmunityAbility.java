// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.LogiaHeatImmunityAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.DamageSource;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DamageTakenComponent;

// The user does not burn: fire goes out at once and fire damage is ignored.
public class LogiaHeatImmunityAbility extends PassiveAbility2 {
    public static final AbilityCore<LogiaHeatImmunityAbility> INSTANCE = new AbilityCore.Builder<>("Heat Immunity", AbilityCategory.DEVIL_FRUITS, AbilityType.PASSIVE, LogiaHeatImmunityAbility::new)
            .setHidden().build();

    public LogiaHeatImmunityAbility(AbilityCore<LogiaHeatImmunityAbility> core) {
        super(core);
        this.addComponents(new DamageTakenComponent(this).addOnAttackEvent(this::onDamage));
        this.addDuringPassiveEvent(this::duringPassive);
    }

    private void duringPassive(LivingEntity entity) {
        if (entity.func_70027_ad()) {
            entity.func_70066_B();
        }
    }

    private float onDamage(LivingEntity entity, IAbility ability, DamageSource source, float amount) {
        String type = source.func_76355_l();
        return "onFire".equals(type) || "inFire".equals(type) || "lava".equals(type) ? 0 : amount;
    }
}
