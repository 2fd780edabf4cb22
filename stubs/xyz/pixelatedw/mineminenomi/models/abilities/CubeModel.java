// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.models.abilities.CubeModel: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.models.abilities;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.Entity;

// One cube of a block a side.
public class CubeModel<T extends Entity> extends EntityModel<T> {
    public final ModelRenderer cube;

    public CubeModel() {
        this.cube = new ModelRenderer(this);
        this.cube.func_78793_a(0F, 0F, 0F);
        this.cube.func_78784_a(0, 0).func_228303_a_(-8F, -8F, -8F, 16F, 16F, 16F, 0.0F, false);
    }

    @Override
    public void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {

    }

    @Override
    public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder builder, int light, int overlay, float red, float green, float blue, float alpha) {
        this.cube.func_228309_a_(matrixStack, builder, light, overlay, red, green, blue, alpha);
    }
}
