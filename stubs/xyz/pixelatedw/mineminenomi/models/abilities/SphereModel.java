// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.models.abilities.SphereModel: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.models.abilities;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.Entity;

// A round ball built from three crossing boxes.
public class SphereModel<T extends Entity> extends EntityModel<T> {
    public final ModelRenderer core;
    public final ModelRenderer wide;
    public final ModelRenderer tall;

    public SphereModel() {
        this.core = new ModelRenderer(this);
        this.core.func_78793_a(0F, 0F, 0F);
        this.core.func_78784_a(0, 0).func_228303_a_(-4F, -4F, -4F, 8F, 8F, 8F, 0.0F, false);
        this.wide = new ModelRenderer(this);
        this.wide.func_78793_a(0F, 0F, 0F);
        this.wide.func_78784_a(0, 16).func_228303_a_(-5F, -3F, -3F, 10F, 6F, 6F, 0.0F, false);
        this.tall = new ModelRenderer(this);
        this.tall.func_78793_a(0F, 0F, 0F);
        this.tall.func_78784_a(0, 28).func_228303_a_(-3F, -5F, -3F, 6F, 10F, 6F, 0.0F, false);
    }

    @Override
    public void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {

    }

    @Override
    public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder builder, int light, int overlay, float red, float green, float blue, float alpha) {
        this.core.func_228309_a_(matrixStack, builder, light, overlay, red, green, blue, alpha);
        this.wide.func_228309_a_(matrixStack, builder, light, overlay, red, green, blue, alpha);
        this.tall.func_228309_a_(matrixStack, builder, light, overlay, red, green, blue, alpha);
    }
}
