// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.toriphoenix.PhoenixFlightAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities.toriphoenix;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;

// The stamina of phoenix flight: flying spends 1 a tick, standing on the ground gives 2 back (out of 200).
public class PhoenixFlightAbility extends PassiveAbility2 {
    public static final AbilityCore<PhoenixFlightAbility> INSTANCE = new AbilityCore.Builder<>("Phoenix Flight", AbilityCategory.DEVIL_FRUITS, AbilityType.PASSIVE, PhoenixFlightAbility::new)
            .setHidden().build();
    private static final double MAX_STAMINA = 200;

    private double stamina = MAX_STAMINA;

    public PhoenixFlightAbility(AbilityCore<PhoenixFlightAbility> core) {
        super(core);
        this.addCanUseCheck(this::hasStamina);
        this.addDuringPassiveEvent(this::duringPassive);
    }

    public double getStamina() {
        return this.stamina;
    }

    private AbilityUseResult hasStamina(LivingEntity entity, IAbility ability) {
        return this.stamina > 0 ? AbilityUseResult.success() : AbilityUseResult.fail(new StringTextComponent("Too tired to fly"));
    }

    private void duringPassive(LivingEntity entity) {
        if (entity instanceof PlayerEntity && ((PlayerEntity) entity).field_71075_bZ.field_75100_b) {
            this.stamina = Math.max(0, this.stamina - 1);
        } else if (entity.func_233570_aj_()) {
            this.stamina = Math.min(MAX_STAMINA, this.stamina + 2);
        }
    }
}
