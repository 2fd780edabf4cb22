/*
 * Hooks the end of Entity's turn method, listed under both its names, and passes the entity and
 * the yaw change, narrowed to float, to PhoenixFlightHooks.onTurn; the pitch change is not passed
 * on, and require = 1 makes the load fail if no target matches.
 */
package com.galvalix.mixins;

import com.galvalix.abilities.phoenix.PhoenixFlightHooks;

import net.minecraft.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Entity.class)
public abstract class EntityMixin {

    /**
     * Turn the phoenix ride body when the rider turns the mouse.
     */
    @Inject(method = {"turn", "func_195049_a"}, at = @At("TAIL"), require = 1)
    private void galvalix$turnPhoenixBody(double deltaYaw, double deltaPitch, CallbackInfo ci) {
        PhoenixFlightHooks.onTurn((Entity) (Object) this, (float) deltaYaw);
    }
}
