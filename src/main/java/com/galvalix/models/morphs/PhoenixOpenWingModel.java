/*
 * Builds an open pair of flat wings for a morph and animates them from ageInTicks only. Each wing
 * carries two zero-depth pieces at the same coordinates. The update computes the right wing's
 * angles and copies them to the left, negating the second one so the pair stays mirrored.
 * First-person arm and leg drawing is left empty.
 */
package com.galvalix.models.morphs;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.HandSide;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import xyz.pixelatedw.mineminenomi.api.morph.MorphModel;

@OnlyIn(Dist.CLIENT)
public class PhoenixOpenWingModel<T extends LivingEntity> extends MorphModel<T> {

	private final ModelRenderer rightWing;
	private final ModelRenderer leftWing;

	public PhoenixOpenWingModel() {
		super(0F);
		this.field_78090_t = 256;
		this.field_78089_u = 256;

		this.rightWing = new ModelRenderer(this);
		this.rightWing.func_78793_a(-1.0F, 2.0F, 2.0F);
		this.rightWing.func_78784_a(0, 0)
				.func_228303_a_(-56.0F, -30.0F, 0.0F, 56.0F, 56.0F, 0.0F, 0.0F, false);
		// The second piece repeats the first one's numbers except for texture offset row 57
		// instead of 0 and a last-but-one value of 0.2 instead of 0.
		this.rightWing.func_78784_a(0, 57)
				.func_228303_a_(-56.0F, -30.0F, 0.0F, 56.0F, 56.0F, 0.0F, 0.2F, false);

		this.leftWing = new ModelRenderer(this);
		// The left wing mirrors the right: its point is at x 1 instead of -1, and its pieces start
		// at 0 instead of -56.
		this.leftWing.func_78793_a(1.0F, 2.0F, 2.0F);
		this.leftWing.func_78784_a(144, 0)
				.func_228303_a_(0.0F, -30.0F, 0.0F, 56.0F, 56.0F, 0.0F, 0.0F, false);
		this.leftWing.func_78784_a(144, 57)
				.func_228303_a_(0.0F, -30.0F, 0.0F, 56.0F, 56.0F, 0.0F, 0.2F, false);
	}

	@Override
	public void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		float flapSpeed = 6.0F;
		float flapAmount = 0.15F;

		// The sine term stays within ±0.15 and repeats about every 60 ticks, since ageInTicks * 6
		// * 0.017453292 advances about 0.105 per tick.
		this.rightWing.field_78795_f = (float) Math.sin(ageInTicks * flapSpeed * 0.017453292F) * flapAmount;
		this.leftWing.field_78795_f = this.rightWing.field_78795_f;
		// The result varies between 1.1 and 1.3 over about 144 ticks; the left wing gets the
		// negated value.
		this.rightWing.field_78796_g = 1.2F + (float) Math.cos(ageInTicks * 2.5F * 0.017453292F) * 0.1F;
		this.leftWing.field_78796_g = -this.rightWing.field_78796_g;
	}

	@Override
	public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		this.rightWing.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		this.leftWing.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
	}

	public void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z) {
		modelRenderer.field_78795_f = x;
		modelRenderer.field_78796_g = y;
		modelRenderer.field_78808_h = z;
	}

	@Override
	public void renderFirstPersonArm(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha, HandSide handSide) {
	}

	@Override
	public void renderFirstPersonLeg(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha, HandSide handSide) {
	}
}
