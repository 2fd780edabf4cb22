package com.galvalix.client.wings;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-only jointed wing pair for PhoenixWingsLayer. Each wing is three flat feather panels
 * (shoulder, elbow, tip), each hanging off the end of the one before, so a child's rotation adds
 * to its parent's. The pose comes from a PhoenixWingAnimator, not from the entity.
 */
@OnlyIn(Dist.CLIENT)
public class PhoenixWingModel extends EntityModel<Entity> {

	private final ModelRenderer rightShoulder;
	private final ModelRenderer rightElbow;
	private final ModelRenderer rightTip;
	private final ModelRenderer leftShoulder;
	private final ModelRenderer leftElbow;
	private final ModelRenderer leftTip;

	public PhoenixWingModel() {
		this.field_78090_t = 64;
		this.field_78089_u = 64;

		// Right wing: the panels reach towards -x, 10 + 12 + 14 = 36 units from the shoulder.
		this.rightShoulder = new ModelRenderer(this);
		this.rightShoulder.func_78793_a(-1.5F, 2.0F, 2.0F);
		this.rightShoulder.func_78784_a(0, 0)
				.func_228303_a_(-10.0F, -2.0F, 0.0F, 10.0F, 13.0F, 0.0F, 0.0F, false);

		this.rightElbow = new ModelRenderer(this);
		this.rightElbow.func_78793_a(-10.0F, 0.0F, 0.0F);
		this.rightShoulder.func_78792_a(this.rightElbow);
		this.rightElbow.func_78784_a(0, 14)
				.func_228303_a_(-12.0F, -2.0F, 0.0F, 12.0F, 15.0F, 0.0F, 0.0F, false);

		this.rightTip = new ModelRenderer(this);
		this.rightTip.func_78793_a(-12.0F, 0.0F, 0.0F);
		this.rightElbow.func_78792_a(this.rightTip);
		this.rightTip.func_78784_a(0, 30)
				.func_228303_a_(-14.0F, -1.0F, 0.0F, 14.0F, 17.0F, 0.0F, 0.0F, false);

		// Left wing mirrors the right: pivots flipped on x, boxes towards +x, texture 32 columns
		// over.
		this.leftShoulder = new ModelRenderer(this);
		this.leftShoulder.func_78793_a(1.5F, 2.0F, 2.0F);
		this.leftShoulder.func_78784_a(32, 0)
				.func_228303_a_(0.0F, -2.0F, 0.0F, 10.0F, 13.0F, 0.0F, 0.0F, false);

		this.leftElbow = new ModelRenderer(this);
		this.leftElbow.func_78793_a(10.0F, 0.0F, 0.0F);
		this.leftShoulder.func_78792_a(this.leftElbow);
		this.leftElbow.func_78784_a(32, 14)
				.func_228303_a_(0.0F, -2.0F, 0.0F, 12.0F, 15.0F, 0.0F, 0.0F, false);

		this.leftTip = new ModelRenderer(this);
		this.leftTip.func_78793_a(12.0F, 0.0F, 0.0F);
		this.leftElbow.func_78792_a(this.leftTip);
		this.leftTip.func_78784_a(32, 30)
				.func_228303_a_(0.0F, -1.0F, 0.0F, 14.0F, 17.0F, 0.0F, 0.0F, false);
	}

	/**
	 * Poses both wings from the animator, then draws them. The layer calls this twice a frame
	 * (solid and glow) with the same animator, so both passes get the same pose.
	 */
	public void render(PhoenixWingAnimator animator, float partialTicks, MatrixStack matrixStack, IVertexBuilder buffer,
			int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		this.poseWing(animator, false, partialTicks, this.rightShoulder, this.rightElbow, this.rightTip);
		this.poseWing(animator, true, partialTicks, this.leftShoulder, this.leftElbow, this.leftTip);
		this.func_225598_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
	}

	/**
	 * The animator's yaw and roll are in each wing's own sense (back and up are positive), so the
	 * left wing takes them negated. Pitch is shared.
	 */
	private void poseWing(PhoenixWingAnimator animator, boolean left, float partialTicks,
			ModelRenderer shoulder, ModelRenderer elbow, ModelRenderer tip) {
		float side = left ? -1.0F : 1.0F;
		shoulder.field_78795_f = animator.getAngle(left, PhoenixWingAnimator.SHOULDER_PITCH, partialTicks);
		shoulder.field_78796_g = side * animator.getAngle(left, PhoenixWingAnimator.SHOULDER_YAW, partialTicks);
		shoulder.field_78808_h = side * animator.getAngle(left, PhoenixWingAnimator.SHOULDER_ROLL, partialTicks);
		elbow.field_78796_g = side * animator.getAngle(left, PhoenixWingAnimator.ELBOW_YAW, partialTicks);
		elbow.field_78808_h = side * animator.getAngle(left, PhoenixWingAnimator.ELBOW_ROLL, partialTicks);
		tip.field_78796_g = side * animator.getAngle(left, PhoenixWingAnimator.TIP_YAW, partialTicks);
		tip.field_78808_h = side * animator.getAngle(left, PhoenixWingAnimator.TIP_ROLL, partialTicks);
	}

	/**
	 * Deliberately empty: the pose comes from the animator in render, not from the entity.
	 */
	@Override
	public void func_225597_a_(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}

	/**
	 * Only the shoulders are rendered. The elbows and tips are drawn through them as children.
	 */
	@Override
	public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		this.rightShoulder.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		this.leftShoulder.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
	}
}
