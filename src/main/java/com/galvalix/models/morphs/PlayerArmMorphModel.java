package com.galvalix.models.morphs;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.HandSide;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import xyz.pixelatedw.mineminenomi.api.morph.MorphModel;

/**
 * Client-only player-shaped morph model on the 64x64 player skin, used by the Hito forms so they
 * keep the user's own skin. Each limb carries its outer skin layer (sleeves, pants, jacket) as a
 * second, slightly larger box, so the biped animation moves both. smallArms picks the 3-pixel slim
 * arms.
 */
@OnlyIn(Dist.CLIENT)
public class PlayerArmMorphModel<T extends LivingEntity> extends MorphModel<T> {

    public PlayerArmMorphModel(boolean smallArms) {
        super(0F);
        // Set before the parts are built, as the boxes read the texture size when they are made.
        this.field_78090_t = 64;
        this.field_78089_u = 64;

        this.field_78116_c = new ModelRenderer(this);
        this.field_78116_c.func_78793_a(0.0F, 0.0F, 0.0F);
        this.field_78116_c.func_78784_a(0, 0).func_228303_a_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, 0.0F, false);

        // The hat stays a separate part: BipedModel copies the head's angles onto it.
        this.field_178720_f = new ModelRenderer(this);
        this.field_178720_f.func_78793_a(0.0F, 0.0F, 0.0F);
        this.field_178720_f.func_78784_a(32, 0).func_228303_a_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, 0.5F, false);

        this.field_78115_e = new ModelRenderer(this);
        this.field_78115_e.func_78793_a(0.0F, 0.0F, 0.0F);
        this.field_78115_e.func_78784_a(16, 16).func_228303_a_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, 0.0F, false);
        this.field_78115_e.func_78784_a(16, 32).func_228303_a_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, 0.25F, false);

        float armWidth = smallArms ? 3.0F : 4.0F;
        float armY = smallArms ? 2.5F : 2.0F;

        this.field_178723_h = new ModelRenderer(this);
        this.field_178723_h.func_78793_a(-5.0F, armY, 0.0F);
        this.field_178723_h.func_78784_a(40, 16).func_228303_a_(1.0F - armWidth, -2.0F, -2.0F, armWidth, 12.0F, 4.0F, 0.0F, false);
        this.field_178723_h.func_78784_a(40, 32).func_228303_a_(1.0F - armWidth, -2.0F, -2.0F, armWidth, 12.0F, 4.0F, 0.25F, false);

        this.field_178724_i = new ModelRenderer(this);
        this.field_178724_i.func_78793_a(5.0F, armY, 0.0F);
        this.field_178724_i.func_78784_a(32, 48).func_228303_a_(-1.0F, -2.0F, -2.0F, armWidth, 12.0F, 4.0F, 0.0F, false);
        this.field_178724_i.func_78784_a(48, 48).func_228303_a_(-1.0F, -2.0F, -2.0F, armWidth, 12.0F, 4.0F, 0.25F, false);

        this.field_178721_j = new ModelRenderer(this);
        this.field_178721_j.func_78793_a(-1.9F, 12.0F, 0.0F);
        this.field_178721_j.func_78784_a(0, 16).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);
        this.field_178721_j.func_78784_a(0, 32).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.25F, false);

        this.field_178722_k = new ModelRenderer(this);
        this.field_178722_k.func_78793_a(1.9F, 12.0F, 0.0F);
        this.field_178722_k.func_78784_a(16, 48).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);
        this.field_178722_k.func_78784_a(0, 48).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.25F, false);
    }

    /**
     * The arm is drawn straight down in its rest pose, as the vanilla first-person hand is.
     */
    @Override
    public void renderFirstPersonArm(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha, HandSide handSide) {
        ModelRenderer arm = handSide == HandSide.RIGHT ? this.field_178723_h : this.field_178724_i;
        arm.field_78795_f = 0.0F;
        arm.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }

    @Override
    public void renderFirstPersonLeg(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha, HandSide handSide) {
        ModelRenderer leg = handSide == HandSide.RIGHT ? this.field_178721_j : this.field_178722_k;
        leg.field_78795_f = 0.0F;
        leg.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
