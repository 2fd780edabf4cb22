/*
 * Renders a single flat box whose yaw and pitch follow the angles passed to the angle setter each
 * frame. The render call hands the box the caller's matrix, buffer, light, overlay and tint
 * unchanged.
 */
package com.galvalix.client.models;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.Entity;

public class BlueScytheSlashModel<T extends Entity> extends EntityModel<T> {
    private final ModelRenderer slashPlane;
    
    public BlueScytheSlashModel() {
        // The box's UV offset of 0,0 is mapped against this 64 by 32 texture size.
        this.field_78090_t = 64;
        this.field_78089_u = 32;
        
        // Plano simples para renderizar a textura do slash
        this.slashPlane = new ModelRenderer(this);
        this.slashPlane.func_78793_a(0.0F, 0.0F, 0.0F);
        this.slashPlane.func_78784_a(0, 0)
            .func_228303_a_(-16.0F, -1.0F, -8.0F, 32.0F, 2.0F, 16.0F, 0.0F, false);
    }

    @Override
    public void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, 
                                  float netHeadYaw, float headPitch) {
        // Configura rotações baseadas na direção do slash
        this.slashPlane.field_78796_g = (float)Math.toRadians(netHeadYaw);
        this.slashPlane.field_78795_f = (float)Math.toRadians(headPitch);
    }

    @Override
    public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, 
                      float red, float green, float blue, float alpha) {
        this.slashPlane.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
