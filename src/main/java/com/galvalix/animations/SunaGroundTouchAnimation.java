/*
 * Builds a complete crouched, hand-planted pose for a biped model, mirrored by the touchSide fixed
 * at construction. Each call to angles writes both positions (field_78800_c, field_78797_d,
 * field_78798_e) and angles in three layers: a shared base placement, a shared base rotation, then
 * a side-specific block that overwrites much of the base. field_178720_f is copied from
 * field_78116_c after each change so the two stay aligned. setup is empty, so unlike the BlueKick
 * animations this one applies no matrix-stack transform.
 */
package com.galvalix.animations;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.HandSide;

import xyz.pixelatedw.mineminenomi.api.animations.Animation;
import xyz.pixelatedw.mineminenomi.api.animations.AnimationId;

public class SunaGroundTouchAnimation extends Animation<LivingEntity, BipedModel>
{
    /**
     * Right-side defaults are negative and left-side defaults positive, so mirroring a part only
     * flips the sign. Each branch later replaces these base X values; for example, field_178723_h
     * moves from -5.0 to -4.6 or -4.8.
     */
    private static final float RIGHT_ARM_DEFAULT_X = -5.0F;
    private static final float LEFT_ARM_DEFAULT_X = 5.0F;
    private static final float RIGHT_LEG_DEFAULT_X = -1.9F;
    private static final float LEFT_LEG_DEFAULT_X = 1.9F;

    /**
     * The branch in angles compares by reference with ==, so any value other than HandSide.RIGHT,
     * including null, selects the mirrored pose without throwing.
     */
    private final HandSide touchSide;

    public SunaGroundTouchAnimation(AnimationId<SunaGroundTouchAnimation> animId, HandSide touchSide)
    {
        super(animId);
        this.touchSide = touchSide;
        this.setAnimationSetup(this::setup);
        this.setAnimationAngles((entity, model, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch) -> angles(entity, (BipedModel) model, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch));
    }

    public void angles(LivingEntity entity, BipedModel model, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch)
    {
        // Forced to false on every call, so a true value set elsewhere does not carry into this
        // pose.
        model.field_228270_o_ = false;

        // Base pose: face and chest-down on ground.
        model.field_78116_c.field_78800_c = 0.0F;
        model.field_78116_c.field_78797_d = 6.8F;
        model.field_78116_c.field_78798_e = -2.0F;
        // The copy reads the values just written to field_78116_c, so it must stay after those
        // three writes.
        model.field_178720_f.field_78800_c = model.field_78116_c.field_78800_c;
        model.field_178720_f.field_78797_d = model.field_78116_c.field_78797_d;
        model.field_178720_f.field_78798_e = model.field_78116_c.field_78798_e;

        model.field_78115_e.field_78800_c = 0.0F;
        model.field_78115_e.field_78797_d = 6.0F;
        model.field_78115_e.field_78798_e = 0.8F;

        // Default arms near the torso while pressing into ground.
        model.field_178723_h.field_78800_c = RIGHT_ARM_DEFAULT_X;
        model.field_178723_h.field_78797_d = 7.0F;
        model.field_178723_h.field_78798_e = -1.5F;

        model.field_178724_i.field_78800_c = LEFT_ARM_DEFAULT_X;
        model.field_178724_i.field_78797_d = 7.0F;
        model.field_178724_i.field_78798_e = -1.5F;

        // Legs fold in so the lower body rests on the ground.
        model.field_178721_j.field_78800_c = RIGHT_LEG_DEFAULT_X;
        model.field_178721_j.field_78797_d = 11.8F;
        model.field_178721_j.field_78798_e = 3.0F;

        model.field_178722_k.field_78800_c = LEFT_LEG_DEFAULT_X;
        model.field_178722_k.field_78797_d = 11.8F;
        model.field_178722_k.field_78798_e = 3.0F;

        // Base angles for a prone dive.
        model.field_78116_c.field_78795_f = -0.2F;
        model.field_78116_c.field_78796_g = 0.0F;
        model.field_78116_c.field_78808_h = 0.0F;
        model.field_178720_f.field_78795_f = model.field_78116_c.field_78795_f;
        model.field_178720_f.field_78796_g = model.field_78116_c.field_78796_g;
        model.field_178720_f.field_78808_h = model.field_78116_c.field_78808_h;

        model.field_78115_e.field_78795_f = 0.78F;
        model.field_78115_e.field_78796_g = 0.0F;
        model.field_78115_e.field_78808_h = 0.0F;

        model.field_178723_h.field_78795_f = 0.0F;
        model.field_178723_h.field_78796_g = 0.0F;
        model.field_178723_h.field_78808_h = 0.0F;

        model.field_178724_i.field_78795_f = 0.0F;
        model.field_178724_i.field_78796_g = 0.0F;
        model.field_178724_i.field_78808_h = 0.0F;

        model.field_178721_j.field_78795_f = 0.0F;
        model.field_178721_j.field_78796_g = 0.0F;
        model.field_178721_j.field_78808_h = 0.0F;

        model.field_178722_k.field_78795_f = 0.0F;
        model.field_178722_k.field_78796_g = 0.0F;
        model.field_178722_k.field_78808_h = 0.0F;

        model.field_178721_j.field_78795_f = 0.95F;
        model.field_178722_k.field_78795_f = -0.45F;
        model.field_178721_j.field_78796_g = 0.08F;
        model.field_178722_k.field_78796_g = -0.18F;
        model.field_178721_j.field_78808_h = 0.08F;
        model.field_178722_k.field_78808_h = -0.12F;

        // The else branch mirrors this one: it swaps the paired parts, negates field_78800_c,
        // field_78796_g and field_78808_h, and keeps field_78797_d, field_78798_e and
        // field_78795_f. For example, the planted part is field_178723_h at X -4.6 with
        // field_78796_g -0.14 here, and field_178724_i at X 4.6 with 0.14 there.
        if (touchSide == HandSide.RIGHT)
        {
            // Right hand touches the ground.
            model.field_78115_e.field_78796_g = -0.16F;
            model.field_78116_c.field_78796_g = 0.12F;
            // The head yaw changed after the copy at 207–209, so it is copied again; without this,
            // field_178720_f would keep 0.0 and turn out of line with field_78116_c.
            model.field_178720_f.field_78796_g = model.field_78116_c.field_78796_g;

            // The planted part sits lower than the base (8.4 against 7.0), further forward (-3.0
            // against -1.5) and tipped to field_78795_f -1.75.
            model.field_178723_h.field_78800_c = -4.6F;
            model.field_178723_h.field_78797_d = 8.4F;
            model.field_178723_h.field_78798_e = -3.0F;
            model.field_178723_h.field_78795_f = -1.75F;
            model.field_178723_h.field_78796_g = -0.14F;
            model.field_178723_h.field_78808_h = 0.14F;

            // The free part rises to 4.6 from the base 7.0 and moves back to z 0.2 from -1.5.
            model.field_178724_i.field_78800_c = 4.8F;
            model.field_178724_i.field_78797_d = 4.6F;
            model.field_178724_i.field_78798_e = 0.2F;
            model.field_178724_i.field_78795_f = 0.35F;
            model.field_178724_i.field_78796_g = 0.45F;
            model.field_178724_i.field_78808_h = -0.6F;

            // The legs split: this one drops to 13.0 and pushes back to z 4.5 at angle 1.08, while
            // the other rises to 10.8 and moves forward to z -1.5 at -0.62.
            model.field_178721_j.field_78800_c = -2.6F;
            model.field_178721_j.field_78797_d = 13.0F;
            model.field_178721_j.field_78798_e = 4.5F;
            model.field_178721_j.field_78795_f = 1.08F;
            model.field_178721_j.field_78796_g = 0.12F;
            model.field_178721_j.field_78808_h = 0.1F;

            model.field_178722_k.field_78800_c = 2.9F;
            model.field_178722_k.field_78797_d = 10.8F;
            model.field_178722_k.field_78798_e = -1.5F;
            model.field_178722_k.field_78795_f = -0.62F;
            model.field_178722_k.field_78796_g = -0.28F;
            model.field_178722_k.field_78808_h = -0.16F;
        }
        else
        {
            // Mirror pose for left-hand plant.
            model.field_78115_e.field_78796_g = 0.16F;
            model.field_78116_c.field_78796_g = -0.12F;
            // Same re-copy as the right-hand branch, needed again because field_78116_c's
            // field_78796_g was just set to -0.12.
            model.field_178720_f.field_78796_g = model.field_78116_c.field_78796_g;

            model.field_178724_i.field_78800_c = 4.6F;
            model.field_178724_i.field_78797_d = 8.4F;
            model.field_178724_i.field_78798_e = -3.0F;
            model.field_178724_i.field_78795_f = -1.75F;
            model.field_178724_i.field_78796_g = 0.14F;
            model.field_178724_i.field_78808_h = -0.14F;

            model.field_178723_h.field_78800_c = -4.8F;
            model.field_178723_h.field_78797_d = 4.6F;
            model.field_178723_h.field_78798_e = 0.2F;
            model.field_178723_h.field_78795_f = 0.35F;
            model.field_178723_h.field_78796_g = -0.45F;
            model.field_178723_h.field_78808_h = 0.6F;

            model.field_178722_k.field_78800_c = 2.6F;
            model.field_178722_k.field_78797_d = 13.0F;
            model.field_178722_k.field_78798_e = 4.5F;
            model.field_178722_k.field_78795_f = 1.08F;
            model.field_178722_k.field_78796_g = -0.12F;
            model.field_178722_k.field_78808_h = -0.1F;

            model.field_178721_j.field_78800_c = -2.9F;
            model.field_178721_j.field_78797_d = 10.8F;
            model.field_178721_j.field_78798_e = -1.5F;
            model.field_178721_j.field_78795_f = -0.62F;
            model.field_178721_j.field_78796_g = 0.28F;
            model.field_178721_j.field_78808_h = 0.16F;
        }
    }

    /**
     * Left empty on purpose: the constructor still registers it, so the base class gets a callback
     * that leaves the matrix stack unchanged.
     */
    public void setup(LivingEntity entity, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight, float rotationYaw, float partialTicks)
    {
    }
}
