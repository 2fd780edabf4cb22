// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.FlyAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.play.server.SPlayerAbilitiesPacket;
import standin.HostLog;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

// A passive that lets a player fly while it is not paused.
public class FlyAbility extends PassiveAbility2 {
    public FlyAbility(AbilityCore<?> core) {
        super(core);
        this.addDuringPassiveEvent(this::duringPassive);
        this.addRemoveEvent(this::onRemoved);
    }

    private void duringPassive(LivingEntity entity) {
        if (entity instanceof PlayerEntity && !entity.field_70170_p.field_72995_K) {
            this.setFlight((PlayerEntity) entity, !this.isPaused());
        }
    }

    private void onRemoved(LivingEntity entity, IAbility ability) {
        if (entity instanceof PlayerEntity) {
            this.setFlight((PlayerEntity) entity, false);
        }
    }

    private void setFlight(PlayerEntity player, boolean allow) {
        if (AbilityHelper.isInCreativeOrSpectator(player) || player.field_71075_bZ.field_75101_c == allow) {
            return;
        }
        player.field_71075_bZ.field_75101_c = allow;
        if (!allow) {
            player.field_71075_bZ.field_75100_b = false;
        }
        HostLog.print("[ability] " + this.getCore().getName() + ": flight " + (allow ? "allowed" : "denied") + " for " + player.logName());
        if (player instanceof ServerPlayerEntity) {
            ((ServerPlayerEntity) player).field_71135_a.func_147359_a(new SPlayerAbilitiesPacket(player.field_71075_bZ));
        }
    }
}
