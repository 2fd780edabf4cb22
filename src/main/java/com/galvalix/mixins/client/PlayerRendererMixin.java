/*
 * Adds flight posing to the player's model rotations. After the renderer's setupRotations method
 * finishes, the matrix stack is handed to FlightPoseHooksClient for further rotation, unless
 * PhoenixFlightSourceHelper reports the player's fly point as active.
 */
package com.galvalix.mixins.client;

import com.galvalix.abilities.phoenix.PhoenixFlightSourceHelper;
import com.galvalix.client.flight.FlightPoseHooksClient;
import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.renderer.entity.PlayerRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PlayerRenderer.class)
public abstract class PlayerRendererMixin {

    @Inject(method = {"setupRotations", "func_225621_a_"}, at = @At("TAIL"),
            require = 1)
    private void galvalix$applyFlightRotations(AbstractClientPlayerEntity player,
            MatrixStack matrixStack, float ageInTicks, float rotationYaw,
            float partialTicks, CallbackInfo ci) {
        // With the fly point active the hook is skipped entirely, so the stack keeps only what the
        // original method applied.
        if (PhoenixFlightSourceHelper.isFlyPointActive(player)) {
            return;
        }
        FlightPoseHooksClient.onApplyPlayerRotations(player, matrixStack, partialTicks);
    }
}
