/*
 * Steers body rotation for players that FlightRuntimeManager reports as flying. The body eases
 * toward the movement direction while staying within HARD_LIMIT degrees of field_70177_z.
 * onUpdateBodyRotation returns true only when it handled the update; onTurn drags the body along
 * once that limit is exceeded.
 */
package com.galvalix.abilities.phoenix;

import com.galvalix.flight.FlightRuntime;
import com.galvalix.flight.FlightRuntimeManager;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.MathHelper;

public final class PhoenixFlightHooks {
    /**
     * Largest gap, in degrees, allowed between field_70177_z and field_70761_aq while flying.
     */
    private static final float HARD_LIMIT = 50f;

    private PhoenixFlightHooks() {
    }

    public static boolean isFlying(LivingEntity living) {
        if (!(living instanceof PlayerEntity)) return false;
        PlayerEntity player = (PlayerEntity) living;
        return FlightRuntimeManager.get(player).map(FlightRuntime::isFlying).orElse(false);
    }

    public static boolean onUpdateBodyRotation(LivingEntity living, float movementYaw) {
        if (!isFlying(living)) return false;
        // Moves the body 30% of the wrapped gap toward movementYaw on each call. Example: body 0
        // and movementYaw 90 give 27; field_70177_z at 100 then makes theta 73, which clamps to
        // 50, so the body ends at 50.
        living.field_70761_aq += MathHelper.func_76142_g(movementYaw - living.field_70761_aq) * 0.3f;
        float theta = MathHelper.func_76131_a(MathHelper.func_76142_g(living.field_70177_z - living.field_70761_aq), -HARD_LIMIT, HARD_LIMIT);
        living.field_70761_aq = living.field_70177_z - theta;
        return true;
    }

    public static void onTurn(Entity entity, float deltaYaw) {
        if (!(entity instanceof LivingEntity)) return;
        LivingEntity living = (LivingEntity) entity;
        if (!isFlying(living)) return;
        float theta = MathHelper.func_76142_g(living.field_70177_z - living.field_70761_aq);
        // Once the head is past the limit, the body (and its previous rotation) follows the turn
        if (theta < -HARD_LIMIT || theta > HARD_LIMIT) {
            living.field_70761_aq += deltaYaw;
            living.field_70760_ar += deltaYaw;
        }
    }
}
