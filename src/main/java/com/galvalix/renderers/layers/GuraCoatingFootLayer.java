/*
 * Draws a pulsing, three-layer translucent sphere at the end of one leg of a biped model. It only
 * draws while the entity has GuraCoatingAbility equipped in its continuous state and its stats
 * report black leg. The render method checks the ability, the stats and the model type in that
 * order, then picks the leg from the entity's main-hand side. renderSphereOnFoot moves the matrix
 * stack onto that leg and calls renderSphere three times with different sizes and colours.
 * renderSphere emits a latitude/longitude grid of quads through addVertex.
 */
package com.galvalix.renderers.layers;

import com.galvalix.abilities.gura.GuraCoatingAbility;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.IEntityRenderer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.entity.model.PlayerModel;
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
 * Renders an energy sphere on the attacking leg during continuous Coating usage.
 * The sphere appears when:
 * - Coating ability is continuous and active (coated foot)
 * - Black leg is active
 * The leg is chosen from the entity's main arm side.
 */
@OnlyIn(Dist.CLIENT)
public class GuraCoatingFootLayer<T extends LivingEntity, M extends EntityModel<T>> extends LayerRenderer<T, M> {

	/**
	 * Base radius in model units before the pulse. renderSphereOnFoot scales it by 1.4, 1.0 and
	 * 0.5 for the three layers.
	 */
	private static final float SPHERE_RADIUS = 0.22F;
	private static final int SPHERE_SEGMENTS = 12;
	/**
	 * With 12 segments and 8 rings, each sphere has 96 quads, so one frame emits 288 quads.
	 */
	private static final int SPHERE_RINGS = 8;

	public GuraCoatingFootLayer(IEntityRenderer<T, M> renderer) {
		super(renderer);
	}

	/**
	 * Every check returns before the matrix stack is touched, so an early exit draws nothing and
	 * leaves the stack as it was.
	 */
	@Override
	public void func_225628_a_(MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
		// Check if Coating is continuous and active
		IAbilityData abilityData = AbilityDataCapability.get(entity);
		// A null result means the ability is not equipped.
		GuraCoatingAbility guraCoating = (GuraCoatingAbility) abilityData.getEquippedAbility(GuraCoatingAbility.INSTANCE);

		if (guraCoating == null || !guraCoating.isContinuous())
			return;

		// Only render while black leg is active
		IEntityStats stats = EntityStatsCapability.get(entity);
		// A missing stats capability hides the sphere, and so does black leg being off.
		if (stats == null)
			return;
		
		if (!stats.isBlackLeg())
			return;

		// Check if model is BipedModel
		M model = this.func_215332_c();
		// Only a BipedModel has the leg parts read below.
		if (!(model instanceof BipedModel)) {
			return;
		}

		BipedModel<?> bipedModel = (BipedModel<?>) model;

		// Render a smaller sphere on the attacking leg
		float pulse = (float) Math.sin((entity.field_70173_aa + partialTicks) * 0.20D) * 0.08F + 1.0F;
		// The pulse is sin((field_70173_aa + partialTicks) * 0.2) * 0.08 + 1, so it ranges from
		// 0.92 to 1.08 with a period of about 31.4 ticks. That makes the radius swing between
		// about 0.202 and 0.238. partialTicks keeps the motion smooth between ticks.
		float radius = SPHERE_RADIUS * pulse;
		// This packed value is full block and sky light. It replaces packedLight, so the sphere
		// glows the same in the dark.
		int light = 0xF000F0;
		boolean isLeftHanded = entity.func_184591_cq() == HandSide.LEFT;

		// Render sphere on the attacking leg
		ModelRenderer attackingLeg;
		// Both branches pick field_178722_k for a LEFT main side and field_178721_j for any other
		// side.
		if (model instanceof PlayerModel) {
			PlayerModel<?> playerModel = (PlayerModel<?>) model;
			attackingLeg = isLeftHanded ? playerModel.field_178722_k : playerModel.field_178721_j;
		} else {
			attackingLeg = isLeftHanded ? bipedModel.field_178722_k : bipedModel.field_178721_j;
		}

		renderSphereOnFoot(matrixStack, buffer, attackingLeg, radius, light, ageInTicks);
	}

	private void renderSphereOnFoot(MatrixStack matrixStack, IRenderTypeBuffer buffer, ModelRenderer leg, float radius, int light, float ageInTicks) {
		matrixStack.func_227860_a_();
		// Applies the leg part's pivot and rotation, so the sphere follows the leg's swing.
		leg.func_228307_a_(matrixStack);

		// Position sphere at the end of the foot
		matrixStack.func_227861_a_(0.0D, 0.7D, 0.0D);

		// First layer: Grandest aura with large radius
		renderSphere(matrixStack, buffer, radius * 1.4F, 0.78F, 0.90F, 1.0F, 0.25F, light);

		// Second layer: Grander inner glow
		renderSphere(matrixStack, buffer, radius, 0.94F, 0.98F, 1.0F, 0.55F, light);

		// Third layer: Core bright center
		renderSphere(matrixStack, buffer, radius * 0.5F, 1.0F, 1.0F, 1.0F, 0.80F, light);

		// Pops the entry pushed at the start. Without this, the leg transform and offset would
		// carry into whatever renders next on this stack.
		matrixStack.func_227865_b_();
	}

	/**
	 * The pose and normal matrices are read once, after renderSphereOnFoot has placed the origin,
	 * so every vertex is relative to the foot.
	 */
	private void renderSphere(MatrixStack matrixStack, IRenderTypeBuffer buffer, float radius, float r, float g, float b, float a, int light) {
		IVertexBuilder vertexBuilder = buffer.getBuffer(ModRenderTypes.ENERGY);
		Matrix4f matrix4f = matrixStack.func_227866_c_().func_227870_a_();
		Matrix3f matrix3f = matrixStack.func_227866_c_().func_227872_b_();

		// Generate UV sphere using latitude/longitude grid
		for (int ring = 0; ring < SPHERE_RINGS; ring++) {
			// theta runs from 0 to pi in steps of pi/8. For ring 0, theta1 = 0, so the first two
			// vertices both land at (0, radius, 0) and each quad collapses to a triangle.
			float theta1 = (float) Math.PI * ring / SPHERE_RINGS;
			float theta2 = (float) Math.PI * (ring + 1) / SPHERE_RINGS;

			for (int seg = 0; seg < SPHERE_SEGMENTS; seg++) {
				// phi goes round the full circle in 12 steps of pi/6. The last segment ends at 2
				// pi, which meets segment 0.
				float phi1 = (float) (2.0F * Math.PI) * seg / SPHERE_SEGMENTS;
				float phi2 = (float) (2.0F * Math.PI) * (seg + 1) / SPHERE_SEGMENTS;

				// Calculate 4 vertices of this quad
				float x1 = radius * MathHelper.func_76126_a(theta1) * MathHelper.func_76134_b(phi1);
				// The y axis is the polar axis: y = r cos theta, while x and z use r sin theta
				// times cos phi and sin phi.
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
				// Only two normals are computed per quad. The theta1 pair of vertices shares the
				// theta1/phi1 normal, and the theta2 pair shares the theta2/phi2 normal.
				float ny1 = MathHelper.func_76134_b(theta1);
				float nz1 = MathHelper.func_76126_a(theta1) * MathHelper.func_76126_a(phi1);

				float nx2 = MathHelper.func_76126_a(theta2) * MathHelper.func_76134_b(phi2);
				float ny2 = MathHelper.func_76134_b(theta2);
				float nz2 = MathHelper.func_76126_a(theta2) * MathHelper.func_76126_a(phi2);

				// Render quad
				addVertex(vertexBuilder, matrix4f, matrix3f, x1, y1, z1, r, g, b, a, 0.0F, 0.0F, nx1, ny1, nz1, light);
				// Each quad maps the whole 0..1 texture range, so the texture repeats once per
				// grid cell.
				addVertex(vertexBuilder, matrix4f, matrix3f, x2, y2, z2, r, g, b, a, 1.0F, 0.0F, nx1, ny1, nz1, light);
				addVertex(vertexBuilder, matrix4f, matrix3f, x3, y3, z3, r, g, b, a, 1.0F, 1.0F, nx2, ny2, nz2, light);
				addVertex(vertexBuilder, matrix4f, matrix3f, x4, y4, z4, r, g, b, a, 0.0F, 1.0F, nx2, ny2, nz2, light);
			}
		}
	}

	/**
	 * Writes position (through the pose matrix), colour, UV, the no-overlay value, packed light
	 * and normal (through the normal matrix) in that order. func_181675_d then ends the vertex.
	 */
	private void addVertex(IVertexBuilder builder, Matrix4f matrix4f, Matrix3f matrix3f, float x, float y, float z, float r, float g, float b, float a, float u, float v, float nx, float ny, float nz, int light) {
		builder.func_227888_a_(matrix4f, x, y, z)
				.func_227885_a_(r, g, b, a)
				.func_225583_a_(u, v)
				.func_227891_b_(OverlayTexture.field_229196_a_)
				.func_227886_a_(light)
				.func_227887_a_(matrix3f, nx, ny, nz)
				.func_181675_d();
	}
}
