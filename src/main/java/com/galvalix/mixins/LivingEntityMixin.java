package com.galvalix.mixins;

import com.galvalix.abilities.phoenix.PhoenixFlightHooks;

import net.minecraft.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {

    /**
     * Skips the vanilla body rotation when the phoenix flight hook has handled it.
     */
    @Inject(method = {"tickHeadTurn", "func_110146_f"},
            at = @At("HEAD"), cancellable = true, require = 1)
    private void galvalix$applyPhoenixBodyRotation(float movementYaw, float animationSpeed,
            CallbackInfoReturnable<Float> cir) {
        // True means the hook has already set the body rotation. Returning the animation speed
        // skips the whole vanilla method for this tick.
        if (PhoenixFlightHooks.onUpdateBodyRotation((LivingEntity) (Object) this, movementYaw)) {
            cir.setReturnValue(animationSpeed);
        }
    }
}
