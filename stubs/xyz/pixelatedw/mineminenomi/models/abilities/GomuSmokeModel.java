// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.models.abilities.GomuSmokeModel: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.models.abilities;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.LivingEntity;

// Puffs of smoke around a body, turning slowly.
public class GomuSmokeModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelRenderer puff1;
    public final ModelRenderer puff2;
    public final ModelRenderer puff3;

    public GomuSmokeModel() {
        this.puff1 = new ModelRenderer(this);
        this.puff1.func_78793_a(0F, 0F, 0F);
        this.puff1.func_78784_a(0, 0).func_228303_a_(-6F, -4F, -6F, 12F, 8F, 12F, 0.0F, false);
        this.puff2 = new ModelRenderer(this);
        this.puff2.func_78793_a(0F, -6F, 0F);
        this.puff2.func_78784_a(0, 20).func_228303_a_(-4F, -4F, -4F, 8F, 8F, 8F, 0.0F, false);
        this.puff3 = new ModelRenderer(this);
        this.puff3.func_78793_a(0F, 6F, 0F);
        this.puff3.func_78784_a(0, 36).func_228303_a_(-5F, -3F, -5F, 10F, 6F, 10F, 0.0F, false);
    }

    @Override
    public void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        float turn = ageInTicks * 0.05F;
        this.puff1.field_78796_g = turn;
        this.puff2.field_78796_g = -turn;
        this.puff3.field_78796_g = turn * 0.5F;
    }

    @Override
    public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder builder, int light, int overlay, float red, float green, float blue, float alpha) {
        this.puff1.func_228309_a_(matrixStack, builder, light, overlay, red, green, blue, alpha);
        this.puff2.func_228309_a_(matrixStack, builder, light, overlay, red, green, blue, alpha);
        this.puff3.func_228309_a_(matrixStack, builder, light, overlay, red, green, blue, alpha);
    }
}
