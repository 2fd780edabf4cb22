/*
 * Builds a pair of flat wings for a morph and poses them from the entity's state on each update.
 * The update first picks field_78795_f from func_213453_ef(). It then picks field_78796_g from
 * func_70051_ag() or, failing that, from whether func_213322_ci().func_189985_c() exceeds 0.01.
 * Only the right wing's value is computed, and in every branch the left wing takes its negation.
 * setRotationAngle shows the three fields as x, y and z.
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
public class PhoenixWingModel<T extends LivingEntity> extends MorphModel<T> {

	private final ModelRenderer rightWing;
	private final ModelRenderer leftWing;

	public PhoenixWingModel() {
		super(0F);
		this.field_78090_t = 256;
		this.field_78089_u = 256;

		this.rightWing = new ModelRenderer(this);
		this.rightWing.func_78793_a(-1.0F, 2.0F, 2.0F);
		this.rightWing.func_78784_a(0, 0)
				.func_228303_a_(-48.0F, -26.0F, 0.0F, 48.0F, 48.0F, 0.0F, 0.0F, false);
		// The second piece repeats the first except for texture offset row 49 and a last-but-one
		// value of 0.2; the left wing's matching piece uses row 50.
		this.rightWing.func_78784_a(0, 49)
				.func_228303_a_(-48.0F, -26.0F, 0.0F, 48.0F, 48.0F, 0.0F, 0.2F, false);

		this.leftWing = new ModelRenderer(this);
		this.leftWing.func_78793_a(1.0F, 2.0F, 2.0F);
		this.leftWing.func_78784_a(160, 0)
				.func_228303_a_(0.0F, -26.0F, 0.0F, 48.0F, 48.0F, 0.0F, 0.0F, false);
		this.leftWing.func_78784_a(160, 50)
				.func_228303_a_(0.0F, -26.0F, 0.0F, 48.0F, 48.0F, 0.0F, 0.2F, false);
	}

	@Override
	public void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		if (entity.func_213453_ef()) {
			// Both wings share the same x angle: 0.4 when func_213453_ef() is true and 0
			// otherwise.
			this.rightWing.field_78795_f = 0.4f;
			this.leftWing.field_78795_f = 0.4f;
		} else {
			this.rightWing.field_78795_f = 0f;
			this.leftWing.field_78795_f = 0f;
		}

		if (entity.func_70051_ag()) {
			// A fixed y angle of 1 replaces the oscillation while func_70051_ag() is true.
			this.rightWing.field_78796_g = 1f;
			this.leftWing.field_78796_g = -this.rightWing.field_78796_g;
		} else {
			if (entity.func_213322_ci().func_189985_c() > 0.01) {
				// Example: the cosine term swings the angle between about 0.504 and 0.796,
				// repeating roughly every 80 ticks.
				this.rightWing.field_78796_g =
						0.65f + (float) Math.cos(ageInTicks * 4.48451f * 0.017453292f) * 1.5415927f * 0.095f;
				this.leftWing.field_78796_g = -this.rightWing.field_78796_g;
			} else {
				// At or below the 0.01 threshold the motion is slower and smaller, between about
				// 0.426 and 0.574 and repeating roughly every 103 ticks.
				this.rightWing.field_78796_g =
						0.5f + (float) Math.cos(ageInTicks * 3.48451f * 0.017453292f) * 1.1415927f * 0.065f;
				this.leftWing.field_78796_g = -this.rightWing.field_78796_g;
			}
		}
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
