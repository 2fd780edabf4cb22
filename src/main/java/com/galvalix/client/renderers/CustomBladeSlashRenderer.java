/*
 * Draws a blade slash projectile with the library's crescent model, tinted light grey. For blade
 * slash entities, it sizes the model from the entity's slash scale and sets a roll angle first. It
 * adds a steady spin to that roll when the entity reports spinning. All other projectiles go
 * straight to the base renderer.
 */
package com.galvalix.client.renderers;

import com.galvalix.entities.projectiles.supa.BladeSlashProjectile;
import com.mojang.blaze3d.matrix.MatrixStack;

import java.awt.Color;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.model.EntityModel;

import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;
import xyz.pixelatedw.mineminenomi.models.entities.projectiles.CrescentModel;
import xyz.pixelatedw.mineminenomi.renderers.abilities.AbilityProjectileRenderer;

public class CustomBladeSlashRenderer extends AbilityProjectileRenderer {

    public CustomBladeSlashRenderer(EntityRendererManager renderManager) {
        super(renderManager, (EntityModel) new CrescentModel(), null);
        this.setColor(Color.decode("#C4C9CC"));
    }

    @Override
    public void render(AbilityProjectileEntity entityObj, float entityYaw, float partialTicks,
            MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
        
        if (entityObj instanceof BladeSlashProjectile) {
            BladeSlashProjectile entity = (BladeSlashProjectile) entityObj;
            
            // Update scale based on current growth
            float targetScale = entity.getSlashScale() * 2.5f;
            // The 2.5 multiplier maps slash scale to model size, so a slash scale of 2 renders at
            // 5 on every axis.
            this.setScale(targetScale, targetScale, targetScale);
            
            // Apply vertical roll
            float roll = entity.getSlashRoll();
            
            // Add spinning animation if enabled
            if (entity.isSpinning()) {
                // The spin grows with age plus the partial tick. At age 10 and partialTicks 0.5 it
                // adds 315 degrees on top of the base roll.
                roll += (entity.field_70173_aa + partialTicks) * 30.0f; // 30 degrees per tick spin
            }
            
            // The roll goes in the third rotation slot, and the first two stay at zero.
            this.setRotation(0.0f, 0.0f, roll);
        }

        super.render(entityObj, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }
}
