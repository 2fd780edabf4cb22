/*
 * Holds a biped model in one fixed hover pose. The constructor registers setup as the matrix-stack
 * callback and angles as the per-frame angle callback on the Animation base class. angles zeroes
 * every angle field of field_178721_j and field_178722_k before writing constants, so the pose
 * never depends on limbSwing, ageInTicks or the entity. setup tilts the whole render by a constant
 * 20 about Vector3f.field_229179_b_.
 */
package com.galvalix.animations;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.vector.Vector3f;

import xyz.pixelatedw.mineminenomi.api.animations.Animation;
import xyz.pixelatedw.mineminenomi.api.animations.AnimationId;

public class BlueKickHoverAnimation extends Animation<LivingEntity, BipedModel>
{
    public BlueKickHoverAnimation(AnimationId<BlueKickHoverAnimation> animId)
    {
        super(animId);
        this.setAnimationSetup(this::setup);
        this.setAnimationAngles((entity, model, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch) -> angles(entity, (BipedModel) model, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch));
    }

    public void angles(LivingEntity entity, BipedModel model, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch)
    {
        // Zeroing first clears angles that earlier code left on these parts this frame;
        // field_178722_k keeps its zeros on field_78796_g and field_78808_h because only
        // field_78795_f is set below.
        model.field_178721_j.field_78808_h = 0.0F;
        model.field_178721_j.field_78796_g = 0.0F;
        model.field_178721_j.field_78795_f = 0.0F;

        model.field_178722_k.field_78808_h = 0.0F;
        model.field_178722_k.field_78796_g = 0.0F;
        model.field_178722_k.field_78795_f = 0.0F;

        model.field_178721_j.field_78795_f = -2.5F;
        model.field_178721_j.field_78796_g = 0.0F;
        model.field_178721_j.field_78808_h = 0.0F;

        model.field_178722_k.field_78795_f = 0.5F;

        // These two parts are not zeroed first, so their field_78796_g and field_78808_h keep
        // whatever they held before this call.
        model.field_178723_h.field_78795_f = -1.5F;
        model.field_178724_i.field_78795_f = -1.5F;
    }

    public void setup(LivingEntity entity, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight, float rotationYaw, float partialTicks)
    {
        // Uses the same axis as the launch and slam setups: 20 here, against -15 for launch and 45
        // for slam.
        matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(20));
    }
}
