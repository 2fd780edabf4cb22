// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.models.entities.projectiles.FistModel: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.models.entities.projectiles;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.Entity;

// A clenched fist: the palm and the row of knuckles.
public class FistModel<T extends Entity> extends EntityModel<T> {
    public final ModelRenderer palm;
    public final ModelRenderer knuckles;

    public FistModel() {
        this.palm = new ModelRenderer(this);
        this.palm.func_78793_a(0F, 0F, 0F);
        this.palm.func_78784_a(0, 0).func_228303_a_(-3F, -3F, -4F, 6F, 6F, 6F, 0.0F, false);
        this.knuckles = new ModelRenderer(this);
        this.knuckles.func_78793_a(0F, 0F, 0F);
        this.knuckles.func_78784_a(0, 14).func_228303_a_(-3F, -3F, -6F, 6F, 3F, 2F, 0.0F, false);
    }

    @Override
    public void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {

    }

    @Override
    public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder builder, int light, int overlay, float red, float green, float blue, float alpha) {
        this.palm.func_228309_a_(matrixStack, builder, light, overlay, red, green, blue, alpha);
        this.knuckles.func_228309_a_(matrixStack, builder, light, overlay, red, green, blue, alpha);
    }
}
