/*
 * Holds a biped model in a fixed slam pose using the same callback wiring as the hover and launch
 * animations. angles zeroes the angle fields of field_178721_j and field_178722_k, then sets
 * field_78795_f on four parts, with signs that flip the hover pose. setup applies the largest tilt
 * of the three, 45 about Vector3f.field_229179_b_.
 */
package com.galvalix.animations;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.vector.Vector3f;

import xyz.pixelatedw.mineminenomi.api.animations.Animation;
import xyz.pixelatedw.mineminenomi.api.animations.AnimationId;

public class BlueKickSlamAnimation extends Animation<LivingEntity, BipedModel>
{
    public BlueKickSlamAnimation(AnimationId<BlueKickSlamAnimation> animId)
    {
        super(animId);
        this.setAnimationSetup(this::setup);
        this.setAnimationAngles((entity, model, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch) -> angles(entity, (BipedModel) model, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch));
    }

    public void angles(LivingEntity entity, BipedModel model, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch)
    {
        // The reset leaves field_78796_g and field_78808_h of both parts at zero; the later writes
        // change only field_78795_f, apart from the repeated zeros at 125–126.
        model.field_178721_j.field_78808_h = 0.0F;
        model.field_178721_j.field_78796_g = 0.0F;
        model.field_178721_j.field_78795_f = 0.0F;

        model.field_178722_k.field_78808_h = 0.0F;
        model.field_178722_k.field_78796_g = 0.0F;
        model.field_178722_k.field_78795_f = 0.0F;

        // Each sign is flipped from hover: 1.0 against -2.5, and -0.5 against 0.5.
        model.field_178721_j.field_78795_f = 1.0F;
        model.field_178721_j.field_78796_g = 0.0F;
        model.field_178721_j.field_78808_h = 0.0F;

        model.field_178722_k.field_78795_f = -0.5F;

        // Both parts get 1.5 where hover sets -1.5, and neither is zeroed first, so their other
        // angle fields carry over from before the call.
        model.field_178723_h.field_78795_f = 1.5F;
        model.field_178724_i.field_78795_f = 1.5F;
    }

    public void setup(LivingEntity entity, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight, float rotationYaw, float partialTicks)
    {
        matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(45));
    }
}
