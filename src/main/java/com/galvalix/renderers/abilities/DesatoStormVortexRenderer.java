/*
 * Draws the storm vortex entity as four stacked, tinted copies of one model that spin against each
 * other. render sets up a shared transform (scale from size and cylinder height, a spin from age
 * and speed), then calls renderLayer once per layer, and each call nests its own scale and offset
 * inside. The texture cycles through three frames by tick count, and Factory hands new renderers
 * to Forge's registry.
 */
package com.galvalix.renderers.abilities;

import com.galvalix.entities.suna.DesatoStormVortexEntity;
import com.galvalix.models.abilities.DesatoStormVortexModel;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class DesatoStormVortexRenderer extends EntityRenderer<DesatoStormVortexEntity> {
	/**
	 * The three animation frames, picked in turn by func_110775_a.
	 */
	private static final ResourceLocation[] TEXTURES = new ResourceLocation[] { new ResourceLocation("mineminenomi",
			"textures/models/projectiles/tornado1.png"), new ResourceLocation("mineminenomi",
					"textures/models/projectiles/tornado2.png"), new ResourceLocation("mineminenomi",
							"textures/models/projectiles/tornado3.png") };

	private final DesatoStormVortexModel model = new DesatoStormVortexModel();

	public DesatoStormVortexRenderer(EntityRendererManager manager) {
		super(manager);
	}

	@Override
	public void func_225623_a_(DesatoStormVortexEntity entity, float entityYaw, float partialTicks, MatrixStack matrix,
			IRenderTypeBuffer renderTypeBuffer, int packedLightIn) {
		// Adds partialTicks to the tick count so the spin and layer animation stay smooth between
		// ticks.
		float ageInTicks = entity.field_70173_aa + partialTicks;
		// Width never drops below 1.2: size 10 gives 1.9, while size 5 gives 0.95 and is clamped
		// to 1.2.
		float scale = Math.max(1.20F, entity.getSize() * 0.19F);
		float intensity = entity.getVisualIntensity(partialTicks);
		// Alpha rises with intensity; an intensity of 1 gives 0.44, which each layer then raises
		// or scales.
		float baseAlpha = 0.18F + intensity * 0.26F;

		// The transforms below are undone by the pop before super is called, so they stay local to
		// this vortex.
		matrix.func_227860_a_();
		matrix.func_227862_a_(scale, (float) (entity.getCylinderHeight() / 5.2), scale);
		// The spin grows with age and speed, so a faster entity turns the whole stack quicker.
		matrix.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(ageInTicks * entity.getSpeed() * 5.5F));
		matrix.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(180.0F));
		matrix.func_227861_a_(0.0D, -1.38D, 0.0D);

		// A single buffer bound to the current frame's texture is shared by all four layers.
		IVertexBuilder builder = renderTypeBuffer
				.getBuffer(RenderType.func_228644_e_(this.func_110775_a(entity)));
		// The layers differ in spin direction (a negative age turns them the other way), speed,
		// scale, vertical offset, warm tint and alpha, which layers them into a churning cloud.
		renderLayer(entity, matrix, builder, packedLightIn, ageInTicks, 1.00F, 1.00F, 0.00D, 0.92F, 0.84F, 0.62F,
				baseAlpha + 0.14F);
		renderLayer(entity, matrix, builder, packedLightIn, -ageInTicks * 0.82F, 0.88F, 0.92F, 0.06D, 1.00F, 0.92F,
				0.72F, baseAlpha + 0.04F);
		renderLayer(entity, matrix, builder, packedLightIn, ageInTicks * 1.24F, 1.14F, 1.02F, -0.03D, 0.96F, 0.87F,
				0.63F, baseAlpha * 0.82F);
		renderLayer(entity, matrix, builder, packedLightIn, -ageInTicks * 1.52F, 0.66F, 0.78F, -0.08D, 1.00F, 0.96F,
				0.81F, baseAlpha * 0.56F);

		matrix.func_227865_b_();
		super.func_225623_a_(entity, entityYaw, partialTicks, matrix, renderTypeBuffer, packedLightIn);
	}

	/**
	 * Draws one layer: a nested push keeps this layer's scale and offset from leaking into the
	 * next, and animationAge is passed as the model's age so each layer animates at its own rate.
	 */
	private void renderLayer(DesatoStormVortexEntity entity, MatrixStack matrix, IVertexBuilder builder,
			int packedLightIn, float animationAge, float xzScale, float yScale, double yOffset, float red, float green,
			float blue, float alpha) {
		matrix.func_227860_a_();
		matrix.func_227862_a_(xzScale, yScale, xzScale);
		matrix.func_227861_a_(0.0D, yOffset, 0.0D);
		this.model.func_225597_a_(entity, 0.0F, 0.0F, animationAge, 0.0F, 0.0F);
		this.model.func_225598_a_(matrix, builder, packedLightIn, OverlayTexture.field_229196_a_, red, green,
				blue, alpha);
		matrix.func_227865_b_();
	}

	@Override
	public ResourceLocation func_110775_a(DesatoStormVortexEntity entity) {
		// The tick modulo 30 is 0 to 29, so the min never changes it; dividing by 10 holds each
		// frame for 10 ticks (tick 47 gives 17, then frame 1).
		int index = Math.min(30, entity.field_70173_aa % 30) / 10;
		return TEXTURES[index];
	}

	/**
	 * Lets Forge create a renderer for this entity type from the render manager.
	 */
	public static class Factory implements IRenderFactory<DesatoStormVortexEntity> {
		@Override
		public EntityRenderer<? super DesatoStormVortexEntity> createRenderFor(EntityRendererManager manager) {
			return new DesatoStormVortexRenderer(manager);
		}
	}
}
