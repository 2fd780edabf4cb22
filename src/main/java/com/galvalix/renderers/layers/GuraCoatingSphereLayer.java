package com.galvalix.renderers.layers;

import com.galvalix.abilities.gura.GuraCoatingAbility;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.IEntityRenderer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.HandSide;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModRenderTypes;

/**
 * Renders a white energy sphere over the player's arm during continuous Coating usage.
 * The sphere appears when continuous and active (coated hand).
 * It completely disappears when black leg is active.
 * The sphere is made of 3 concentric translucent white spheres.
 */
@OnlyIn(Dist.CLIENT)
public class GuraCoatingSphereLayer<T extends LivingEntity, M extends EntityModel<T>> extends LayerRenderer<T, M> {

	/**
	 * Base radius before the pulse. The layers draw at 1.4, 1.0 and 0.5 times it, about 0.35, 0.25
	 * and 0.125 at rest.
	 */
	private static final float SPHERE_RADIUS = 0.25F;
	/**
	 * With 8 rings this gives 96 quads per sphere and 288 quads per frame for all three layers.
	 */
	private static final int SPHERE_SEGMENTS = 12; // Longitude divisions
	private static final int SPHERE_RINGS = 8; // Latitude divisions

	public GuraCoatingSphereLayer(IEntityRenderer<T, M> renderer) {
		super(renderer);
	}

	/**
	 * Called each frame to render the sphere on the player's arm.
	 */
	@Override
	public void func_225628_a_(MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
		// Check if Coating is continuous and active
		IAbilityData abilityData = AbilityDataCapability.get(entity);
		// The cast assumes the entry for this key is a GuraCoatingAbility. A null result means it
		// is not equipped.
		GuraCoatingAbility guraCoating = (GuraCoatingAbility) abilityData.getEquippedAbility(GuraCoatingAbility.INSTANCE);

		if (guraCoating == null || !guraCoating.isContinuous())
			return;

		// Check if black leg is active - if so, make sphere invisible
		IEntityStats stats = EntityStatsCapability.get(entity);
		// A missing stats capability does not hide the sphere; only stats that are present with
		// black leg set do. The foot layer checks the inverse, so the two never draw together when
		// stats exist.
		if (stats != null && stats.isBlackLeg())
			return;

		// Check if model is BipedModel
		M model = this.func_215332_c();
		// Only biped models expose the arm parts read below, so any other model draws nothing.
		if (!(model instanceof BipedModel)) {
			return;
		}

		BipedModel<?> bipedModel = (BipedModel<?>) model;

		// Render sphere on the main hand (the hand that's coating)
		boolean isLeftHanded = entity.func_184591_cq() == HandSide.LEFT;

		// Calculate pulsing effect based on entity age
		float pulse = (float) Math.sin((entity.field_70173_aa + partialTicks) * 0.20D) * 0.08F + 1.0F;
		// The pulse factor lies between 0.92 and 1.08 and repeats about every 31.4 ticks, so the
		// radius ranges from 0.23 to 0.27.
		float radius = SPHERE_RADIUS * pulse;
		// Block and sky light are both 240 here, so the world's packedLight is ignored.
		int light = 0xF000F0; // Maximum brightness
		// Determine main hand and its corresponding bone
		// If left-handed, use the left arm (bipedModel.field_178724_i)
		// If right-handed, use the right arm (bipedModel.field_178723_h)
		ModelRenderer mainArm = isLeftHanded ? bipedModel.field_178724_i : bipedModel.field_178723_h;

		// Render sphere on the main hand
		renderSphereOnArm(matrixStack, buffer, mainArm, radius, light, ageInTicks);
	}

	private void renderSphereOnArm(MatrixStack matrixStack, IRenderTypeBuffer buffer, ModelRenderer arm, float radius, int light, float ageInTicks) {
		// Push so that the arm transform and hand offset stay local to this layer. It must stay
		// paired with the pop below.
		matrixStack.func_227860_a_();
		// Applies the arm's pivot and rotation, so the sphere follows the arm's swing.
		arm.func_228307_a_(matrixStack);

		// Position sphere at the end of the arm (10 pixels = 0.625 units from pivot)
		matrixStack.func_227861_a_(0.0D, 0.625D, 0.0D);

		// First layer: Grandest aura with large radius
		renderSphere(matrixStack, buffer, radius * 1.4F, 0.78F, 0.90F, 1.0F, 0.25F, light);

		// Second layer: Grander inner glow
		renderSphere(matrixStack, buffer, radius, 0.94F, 0.98F, 1.0F, 0.55F, light);

		// Third layer: Core bright center
		renderSphere(matrixStack, buffer, radius * 0.5F, 1.0F, 1.0F, 1.0F, 0.80F, light);

		// Restores the stack before the next layer renders.
		matrixStack.func_227865_b_();
	}

	private void renderSphere(MatrixStack matrixStack, IRenderTypeBuffer buffer, float radius, float r, float g, float b, float a, int light) {
		IVertexBuilder vertexBuilder = buffer.getBuffer(ModRenderTypes.ENERGY);
		// Position and normal matrices are read after the hand offset, so all three spheres share
		// one centre.
		Matrix4f matrix4f = matrixStack.func_227866_c_().func_227870_a_();
		Matrix3f matrix3f = matrixStack.func_227866_c_().func_227872_b_();

		// Generate UV sphere using latitude/longitude grid
		for (int ring = 0; ring < SPHERE_RINGS; ring++) {
			// theta goes from 0 (top, y = +radius) to π (bottom), in 8 bands of 22.5 degrees.
			float theta1 = (float) Math.PI * ring / SPHERE_RINGS;
			float theta2 = (float) Math.PI * (ring + 1) / SPHERE_RINGS;

			for (int seg = 0; seg < SPHERE_SEGMENTS; seg++) {
				// phi goes in 12 steps of 30 degrees, and the last step lands on 2π to close the
				// seam.
				float phi1 = (float) (2.0F * Math.PI) * seg / SPHERE_SEGMENTS;
				float phi2 = (float) (2.0F * Math.PI) * (seg + 1) / SPHERE_SEGMENTS;

				// Calculate 4 vertices of this quad
				float x1 = radius * MathHelper.func_76126_a(theta1) * MathHelper.func_76134_b(phi1);
				// At the poles sin(theta) is 0, so two corners of the top and bottom quads
				// coincide.
				float y1 = radius * MathHelper.func_76134_b(theta1);
				float z1 = radius * MathHelper.func_76126_a(theta1) * MathHelper.func_76126_a(phi1);

				float x2 = radius * MathHelper.func_76126_a(theta1) * MathHelper.func_76134_b(phi2);
				float y2 = radius * MathHelper.func_76134_b(theta1);
				float z2 = radius * MathHelper.func_76126_a(theta1) * MathHelper.func_76126_a(phi2);

				float x3 = radius * MathHelper.func_76126_a(theta2) * MathHelper.func_76134_b(phi2);
				float y3 = radius * MathHelper.func_76134_b(theta2);
				float z3 = radius * MathHelper.func_76126_a(theta2) * MathHelper.func_76126_a(phi2);

				float x4 = radius * MathHelper.func_76126_a(theta2) * MathHelper.func_76134_b(phi1);
				float y4 = radius * MathHelper.func_76134_b(theta2);
				float z4 = radius * MathHelper.func_76126_a(theta2) * MathHelper.func_76126_a(phi1);

				// Normals point outward from center
				float nx1 = MathHelper.func_76126_a(theta1) * MathHelper.func_76134_b(phi1);
				float ny1 = MathHelper.func_76134_b(theta1);
				float nz1 = MathHelper.func_76126_a(theta1) * MathHelper.func_76126_a(phi1);

				// The normal equals position / radius, which gives unit length for any radius.
				// Each edge pair shares one normal.
				float nx2 = MathHelper.func_76126_a(theta2) * MathHelper.func_76134_b(phi2);
				float ny2 = MathHelper.func_76134_b(theta2);
				float nz2 = MathHelper.func_76126_a(theta2) * MathHelper.func_76126_a(phi2);

				// Render quad
				addVertex(vertexBuilder, matrix4f, matrix3f, x1, y1, z1, r, g, b, a, 0.0F, 0.0F, nx1, ny1, nz1, light);
				// The vertices go around the quad's edge in order; swapping any two gives a
				// crossed quad.
				addVertex(vertexBuilder, matrix4f, matrix3f, x2, y2, z2, r, g, b, a, 1.0F, 0.0F, nx1, ny1, nz1, light);
				addVertex(vertexBuilder, matrix4f, matrix3f, x3, y3, z3, r, g, b, a, 1.0F, 1.0F, nx2, ny2, nz2, light);
				addVertex(vertexBuilder, matrix4f, matrix3f, x4, y4, z4, r, g, b, a, 0.0F, 1.0F, nx2, ny2, nz2, light);
			}
		}
	}

	private void addVertex(IVertexBuilder builder, Matrix4f matrix4f, Matrix3f matrix3f, float x, float y, float z, float r, float g, float b, float a, float u, float v, float nx, float ny, float nz, int light) {
		// The last call ends the vertex, so every element must be set before it.
		builder.func_227888_a_(matrix4f, x, y, z)
				.func_227885_a_(r, g, b, a)
				.func_225583_a_(u, v)
				.func_227891_b_(OverlayTexture.field_229196_a_)
				.func_227886_a_(light)
				.func_227887_a_(matrix3f, nx, ny, nz)
				.func_181675_d();
	}
}
