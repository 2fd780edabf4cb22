// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.morph.MorphModel: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.morph;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.HandSide;

public abstract class MorphModel<T extends LivingEntity> extends BipedModel<T> {
    public MorphModel(float modelSize) {
        super(modelSize);
    }

    public abstract void renderFirstPersonArm(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha, HandSide handSide);

    public abstract void renderFirstPersonLeg(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha, HandSide handSide);
}
