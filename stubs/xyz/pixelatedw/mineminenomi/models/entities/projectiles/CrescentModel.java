// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.models.entities.projectiles.CrescentModel: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.models.entities.projectiles;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.Entity;

// A crescent blade: a thin arc of five boxes.
public class CrescentModel<T extends Entity> extends EntityModel<T> {
    public final ModelRenderer middle;
    public final ModelRenderer left1;
    public final ModelRenderer right1;
    public final ModelRenderer left2;
    public final ModelRenderer right2;

    public CrescentModel() {
        this.middle = new ModelRenderer(this);
        this.middle.func_78793_a(0F, 0F, 0F);
        this.middle.func_78784_a(0, 0).func_228303_a_(-1F, -1F, -8F, 2F, 2F, 16F, 0.0F, false);
        this.left1 = new ModelRenderer(this);
        this.left1.func_78793_a(-4F, 0F, 0F);
        this.left1.func_78784_a(0, 20).func_228303_a_(-1F, -1F, -6F, 2F, 2F, 12F, 0.0F, false);
        this.right1 = new ModelRenderer(this);
        this.right1.func_78793_a(4F, 0F, 0F);
        this.right1.func_78784_a(0, 20).func_228303_a_(-1F, -1F, -6F, 2F, 2F, 12F, 0.0F, false);
        this.left2 = new ModelRenderer(this);
        this.left2.func_78793_a(-7F, 0F, 0F);
        this.left2.func_78784_a(0, 36).func_228303_a_(-1F, -1F, -3F, 2F, 2F, 6F, 0.0F, false);
        this.right2 = new ModelRenderer(this);
        this.right2.func_78793_a(7F, 0F, 0F);
        this.right2.func_78784_a(0, 36).func_228303_a_(-1F, -1F, -3F, 2F, 2F, 6F, 0.0F, false);
    }

    @Override
    public void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {

    }

    @Override
    public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder builder, int light, int overlay, float red, float green, float blue, float alpha) {
        this.middle.func_228309_a_(matrixStack, builder, light, overlay, red, green, blue, alpha);
        this.left1.func_228309_a_(matrixStack, builder, light, overlay, red, green, blue, alpha);
        this.right1.func_228309_a_(matrixStack, builder, light, overlay, red, green, blue, alpha);
        this.left2.func_228309_a_(matrixStack, builder, light, overlay, red, green, blue, alpha);
        this.right2.func_228309_a_(matrixStack, builder, light, overlay, red, green, blue, alpha);
    }
}
