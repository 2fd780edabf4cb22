// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.models.morphs.PhoenixAssaultPartialModel: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.models.morphs;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.HandSide;
import xyz.pixelatedw.mineminenomi.api.morph.MorphModel;

// The tail feathers of the phoenix assault point, hanging from the waist.
public class PhoenixAssaultPartialModel<T extends LivingEntity> extends MorphModel<T> {
    public final ModelRenderer tail1;
    public final ModelRenderer tail2;
    public final ModelRenderer tail3;

    public PhoenixAssaultPartialModel() {
        super(0.0F);
        this.tail1 = new ModelRenderer(this);
        this.tail1.func_78793_a(0F, 12F, 2F);
        this.tail1.func_78784_a(0, 0).func_228303_a_(-3F, 0F, 0F, 6F, 1F, 6F, 0.0F, false);
        this.tail2 = new ModelRenderer(this);
        this.tail2.func_78793_a(-3F, 12F, 2F);
        this.tail2.func_78784_a(0, 8).func_228303_a_(-2F, 0F, 0F, 4F, 1F, 7F, 0.0F, false);
        this.tail3 = new ModelRenderer(this);
        this.tail3.func_78793_a(3F, 12F, 2F);
        this.tail3.func_78784_a(0, 16).func_228303_a_(-2F, 0F, 0F, 4F, 1F, 7F, 0.0F, false);
    }

    @Override
    public void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        float sway = (float) Math.sin(ageInTicks * 0.1F) * 0.1F + (this.field_228270_o_ ? 0.4F : 0.2F);
        this.tail1.field_78795_f = sway;
        this.tail2.field_78795_f = sway;
        this.tail3.field_78795_f = sway;
    }

    @Override
    public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder builder, int light, int overlay, float red, float green, float blue, float alpha) {
        this.tail1.func_228309_a_(matrixStack, builder, light, overlay, red, green, blue, alpha);
        this.tail2.func_228309_a_(matrixStack, builder, light, overlay, red, green, blue, alpha);
        this.tail3.func_228309_a_(matrixStack, builder, light, overlay, red, green, blue, alpha);
    }

    @Override
    public void renderFirstPersonArm(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha, HandSide handSide) {
    }

    @Override
    public void renderFirstPersonLeg(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha, HandSide handSide) {
    }
}
