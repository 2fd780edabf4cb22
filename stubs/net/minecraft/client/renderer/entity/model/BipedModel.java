// Stand-in for Minecraft's net.minecraft.client.renderer.entity.model.BipedModel: only what this project calls, written from its callers.
package net.minecraft.client.renderer.entity.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.LivingEntity;

public class BipedModel<T extends LivingEntity> extends EntityModel<T> {
    public ModelRenderer field_78116_c;
    public ModelRenderer field_178720_f;
    public ModelRenderer field_78115_e;
    public ModelRenderer field_178723_h;
    public ModelRenderer field_178724_i;
    public ModelRenderer field_178721_j;
    public ModelRenderer field_178722_k;
    public ArmPose field_187075_l = ArmPose.EMPTY;
    public ArmPose field_187076_m = ArmPose.EMPTY;
    public boolean field_228270_o_;

    public BipedModel(float modelSize) {
        this.field_78116_c = part(0, 0, 0, 0, 0, -4, -8, -4, 8, 8, 8, modelSize);
        this.field_178720_f = part(32, 0, 0, 0, 0, -4, -8, -4, 8, 8, 8, modelSize + 0.5F);
        this.field_78115_e = part(16, 16, 0, 0, 0, -4, 0, -2, 8, 12, 4, modelSize);
        this.field_178723_h = part(40, 16, -5, 2, 0, -3, -2, -2, 4, 12, 4, modelSize);
        this.field_178724_i = part(40, 16, 5, 2, 0, -1, -2, -2, 4, 12, 4, modelSize);
        this.field_178721_j = part(0, 16, -1.9F, 12, 0, -2, 0, -2, 4, 12, 4, modelSize);
        this.field_178722_k = part(0, 16, 1.9F, 12, 0, -2, 0, -2, 4, 12, 4, modelSize);
    }

    protected ModelRenderer part(int u, int v, float px, float py, float pz, float x, float y, float z, float w, float h, float d, float grow) {
        ModelRenderer part = new ModelRenderer(this);
        part.func_78793_a(px, py, pz);
        part.func_78784_a(u, v).func_228303_a_(x, y, z, w, h, d, grow, false);
        return part;
    }

    @Override
    public void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        field_78116_c.field_78796_g = (float) Math.toRadians(netHeadYaw);
        field_78116_c.field_78795_f = (float) Math.toRadians(headPitch);
        // Limbs here swing by the sine of limbSwing times 0.6, scaled by limbSwingAmount, while
        // Minecraft uses a cosine with 0.6662 and a larger amplitude. This stub also ignores arm
        // poses, riding, swimming and the crouch offsets of head and legs.
        float swing = (float) Math.sin(limbSwing * 0.6F) * limbSwingAmount;
        field_178723_h.field_78795_f = swing;
        field_178724_i.field_78795_f = -swing;
        field_178721_j.field_78795_f = -swing;
        field_178722_k.field_78795_f = swing;
        field_78115_e.field_78795_f = field_228270_o_ ? 0.5F : 0.0F;
        field_178720_f.func_217177_a(field_78116_c);
    }

    @Override
    public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder builder, int light, int overlay, float red, float green, float blue, float alpha) {
        for (ModelRenderer part : parts()) {
            part.func_228309_a_(matrixStack, builder, light, overlay, red, green, blue, alpha);
        }
    }

    protected ModelRenderer[] parts() {
        return new ModelRenderer[] {field_78116_c, field_78115_e, field_178723_h, field_178724_i, field_178721_j, field_178722_k, field_178720_f};
    }

    public void func_178719_a(boolean visible) {
        for (ModelRenderer part : parts()) {
            part.field_78806_j = visible;
        }
    }

    public enum ArmPose {
        EMPTY,
        ITEM
    }
}
