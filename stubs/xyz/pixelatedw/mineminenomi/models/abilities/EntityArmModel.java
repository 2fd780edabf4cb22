// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.models.abilities.EntityArmModel: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.models.abilities;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.Entity;

// An arm stretched along the z axis.
public class EntityArmModel<T extends Entity> extends EntityModel<T> {
    public final ModelRenderer arm;

    public EntityArmModel() {
        this.arm = new ModelRenderer(this);
        this.arm.func_78793_a(0F, 0F, 0F);
        this.arm.func_78784_a(0, 0).func_228303_a_(-2F, -2F, -8F, 4F, 4F, 16F, 0.0F, false);
    }

    @Override
    public void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {

    }

    @Override
    public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder builder, int light, int overlay, float red, float green, float blue, float alpha) {
        this.arm.func_228309_a_(matrixStack, builder, light, overlay, red, green, blue, alpha);
    }
}
