/*
 * Holds a biped model in a fixed launch pose, wired like the hover animation: the constructor
 * hands setup and angles to the Animation base. angles resets all three angle fields of
 * field_178721_j and field_178722_k to zero, then sets only their field_78795_f to -2.0 and 0.2.
 * It leaves field_178723_h and field_178724_i untouched. setup tilts the render by -15 about
 * Vector3f.field_229179_b_.
 */
package com.galvalix.animations;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.vector.Vector3f;

import xyz.pixelatedw.mineminenomi.api.animations.Animation;
import xyz.pixelatedw.mineminenomi.api.animations.AnimationId;

public class BlueKickLaunchAnimation extends Animation<LivingEntity, BipedModel>
{
    public BlueKickLaunchAnimation(AnimationId<BlueKickLaunchAnimation> animId)
    {
        super(animId);
        this.setAnimationSetup(this::setup);
        this.setAnimationAngles((entity, model, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch) -> angles(entity, (BipedModel) model, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch));
    }

    public void angles(LivingEntity entity, BipedModel model, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch)
    {
        // The reset means the only nonzero angles on these two parts after the call are the
        // field_78795_f values set below; the ignored callback parameters cannot change them.
        model.field_178721_j.field_78808_h = 0.0F;
        model.field_178721_j.field_78796_g = 0.0F;
        model.field_178721_j.field_78795_f = 0.0F;

        model.field_178722_k.field_78808_h = 0.0F;
        model.field_178722_k.field_78796_g = 0.0F;
        model.field_178722_k.field_78795_f = 0.0F;

        model.field_178721_j.field_78795_f = -2.0F;
        model.field_178721_j.field_78796_g = 0.0F;
        model.field_178721_j.field_78808_h = 0.0F;

        // At 0.2 against -2.0, the two parts sit further apart than in slam (1.0 and -0.5) but
        // closer than in hover (-2.5 and 0.5).
        model.field_178722_k.field_78795_f = 0.2F;
    }

    public void setup(LivingEntity entity, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight, float rotationYaw, float partialTicks)
    {
        // The negative value turns the model the opposite way from the hover (20) and slam (45)
        // setups.
        matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(-15));
    }
}
