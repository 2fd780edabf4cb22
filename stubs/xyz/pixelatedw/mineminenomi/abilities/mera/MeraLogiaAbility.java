// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.mera.MeraLogiaAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.mera;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.DamageSource;
import standin.HostLog;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DamageTakenComponent;

// Logia body: plain melee blows (a player's or a mob's, not an ability's) pass through the user.
public class MeraLogiaAbility extends PassiveAbility2 {
    public static final AbilityCore<MeraLogiaAbility> INSTANCE = new AbilityCore.Builder<>("Mera Logia", AbilityCategory.DEVIL_FRUITS, AbilityType.PASSIVE, MeraLogiaAbility::new)
            .setHidden().build();

    public MeraLogiaAbility(AbilityCore<MeraLogiaAbility> core) {
        super(core);
        this.addComponents(new DamageTakenComponent(this).addOnAttackEvent(this::onDamage));
    }

    private float onDamage(LivingEntity entity, IAbility ability, DamageSource source, float amount) {
        String type = source.func_76355_l();
        if ("player".equals(type) || "mob".equals(type)) {
            HostLog.print("[ability] " + this.getCore().getName() + ": " + type + " blow passed through " + entity.logName());
            return 0;
        }
        return amount;
    }
}
