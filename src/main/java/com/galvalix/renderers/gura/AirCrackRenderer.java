package com.galvalix.renderers.gura;

import com.galvalix.entities.gura.AirCrackEntity;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.util.List;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.culling.ClippingHelper;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.client.registry.IRenderFactory;

/**
 * Renders an air-crack entity as glowing line segments on the client. render reads the entity's
 * crack list, fade alpha and reveal progress, rotates by the entity's yaw and pitch, then makes
 * two passes over the same cracks: a wide translucent cyan glow and then a narrower white core.
 * Each pass draws three growing shells per crack, with four quads per shell built by
 * drawCrackQuad. Everything uses full-bright light and custom vertices, so no texture is involved.
 */
@OnlyIn(Dist.CLIENT)
public class AirCrackRenderer extends EntityRenderer<AirCrackEntity> {
	
	// 180, 220, 255 - Light cyan for the glow effect
	private static final int GLOW_R = 180;
	private static final int GLOW_G = 220;
	private static final int GLOW_B = 255;
	
	// 255, 255, 255 - White for the core crack
	private static final int CORE_R = 255;
	private static final int CORE_G = 255;
	private static final int CORE_B = 255;
	
	/**
	 * The largest packed light value, block and sky light both at 15, so the cracks glow
	 * regardless of the surrounding light.
	 */
	private static final int FULL_BRIGHT = 15728880;
	
	public AirCrackRenderer(EntityRendererManager manager) {
		super(manager);
	}

	@Override
	public void func_225623_a_(AirCrackEntity entity, float entityYaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer bufferIn, int packedLightIn) {
		List<AirCrackEntity.CrackLine> cracks = entity.getCrackLines();
		// Nothing to draw without crack lines, and a null list is treated the same as an empty
		// one.
		if (cracks == null || cracks.isEmpty()) return;
		
		float alpha = entity.getCurrentAlpha();
		// A fully faded crack is skipped before any buffer is touched.
		if (alpha <= 0) return;
		
		float animProgress = entity.getAnimationProgress();
		
		// Paired with the pop at the end so the orientation rotations do not affect later renders.
		matrixStack.func_227860_a_();
		
		// Apply entity orientation yaw and pitch
		matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(-entity.getOrientationYaw()));
		matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(entity.getOrientationPitch()));
		
		// Captured after the rotations, so every vertex below is placed in the entity's oriented
		// frame.
		Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();
		
		// When animated, cracks appear in list order as progress grows; 10 cracks at progress 0.45
		// truncate to 4 drawn.
		int cracksToRender = entity.isAnimated() ? (int)(cracks.size() * animProgress) : cracks.size();
		
		float size = 0.03f; // Width of the rendered crack lines
		
		// --- Glow ---
		IVertexBuilder glowVertex = bufferIn.getBuffer(GuraRenderTypes.AIR_CRACK_GLOW);
		// The glow pass runs first, in its own buffer.
		for (int i = 0; i < cracksToRender; i++) {
			AirCrackEntity.CrackLine crack = cracks.get(i);
			// Glow fades with crack depth
			float glowAlpha = alpha * 0.50f * (1.0f - (crack.depth * 0.15f));
			
			for (int depth = 1; depth < 4; depth++) {
				// Each shell widens with the crack's thickness; with thickness 1 the three sizes
				// are 0.12, 0.18 and 0.24.
				float depthSize = size * 2.0f + depth * size * crack.thickness * 2.0f;
				// The four flag combinations give four quads with differently offset corners
				// around the crack line, so the shell reads from several angles.
				this.drawCrackQuad(matrix, glowVertex, crack, GLOW_R, GLOW_G, GLOW_B, glowAlpha, depthSize, false, false, true, false, FULL_BRIGHT);
				this.drawCrackQuad(matrix, glowVertex, crack, GLOW_R, GLOW_G, GLOW_B, glowAlpha, depthSize, true, false, true, true, FULL_BRIGHT);
				this.drawCrackQuad(matrix, glowVertex, crack, GLOW_R, GLOW_G, GLOW_B, glowAlpha, depthSize, true, true, false, true, FULL_BRIGHT);
				this.drawCrackQuad(matrix, glowVertex, crack, GLOW_R, GLOW_G, GLOW_B, glowAlpha, depthSize, false, true, false, false, FULL_BRIGHT);
			}
		}
		
		// --- Core ---
		IVertexBuilder coreVertex = bufferIn.getBuffer(GuraRenderTypes.AIR_CRACK_CORE);
		// The core pass repeats the glow loop, drawing white into the core buffer.
		for (int i = 0; i < cracksToRender; i++) {
			AirCrackEntity.CrackLine crack = cracks.get(i);
			// Depth dims the core far less than the glow: depth 2 keeps 90 percent of alpha here
			// but only 35 percent in the glow.
			float coreAlpha = alpha * (1.0f - (crack.depth * 0.05f));
			
			for (int depth = 1; depth < 4; depth++) {
				// Core line is thinner than the glow
				float depthSize = size / 2.0f + depth * size * crack.thickness;
				this.drawCrackQuad(matrix, coreVertex, crack, CORE_R, CORE_G, CORE_B, coreAlpha, depthSize, false, false, true, false, FULL_BRIGHT);
				this.drawCrackQuad(matrix, coreVertex, crack, CORE_R, CORE_G, CORE_B, coreAlpha, depthSize, true, false, true, true, FULL_BRIGHT);
				this.drawCrackQuad(matrix, coreVertex, crack, CORE_R, CORE_G, CORE_B, coreAlpha, depthSize, true, true, false, true, FULL_BRIGHT);
				this.drawCrackQuad(matrix, coreVertex, crack, CORE_R, CORE_G, CORE_B, coreAlpha, depthSize, false, true, false, false, FULL_BRIGHT);
			}
		}
		
		matrixStack.func_227865_b_();
	}
	
	/**
	 * Emits one quad spanning the crack from start to end: the first two corners are offset in x
	 * and y by offPosY and offPosX, the last two by offNegZ and offPosZ, with each flag choosing
	 * plus or minus the offset.
	 */
	private void drawCrackQuad(Matrix4f matrix, IVertexBuilder builder, AirCrackEntity.CrackLine crack, int r, int g, int b, float alpha, float offset, boolean offPosX, boolean offPosY, boolean offPosZ, boolean offNegZ, int packedLight) {
		// The renderer's colour constants are 0 to 255 and are scaled here to the 0 to 1 range the
		// builder takes.
		float red = r / 255.0F;
		float green = g / 255.0F;
		float blue = b / 255.0F;
		
		float startX = (float)crack.startX;
		float startY = (float)crack.startY;
		float startZ = (float)crack.startZ;
		float endX = (float)crack.endX;
		float endY = (float)crack.endY;
		float endZ = (float)crack.endZ;
		
		// Offset the quad corners in X and Y around the crack line
		float x1 = startX + (offPosY ? offset : -offset);
		float y1 = startY + (offPosX ? offset : -offset);
		
		float x2 = endX + (offPosY ? offset : -offset);
		float y2 = endY + (offPosX ? offset : -offset);
		
		float x3 = endX + (offNegZ ? offset : -offset); 
		float y3 = endY + (offPosZ ? offset : -offset);
		
		float x4 = startX + (offNegZ ? offset : -offset);
		float y4 = startY + (offPosZ ? offset : -offset);
		
		// Depth is never offset: corners one and four sit at the start z, corners two and three at
		// the end z.
		float z1 = startZ;
		float z2 = endZ;
		
		// Render the 4 corners of the quad
		builder.func_227888_a_(matrix, x1, y1, z1).func_227885_a_(red, green, blue, alpha).func_227886_a_(packedLight).func_181675_d();
		builder.func_227888_a_(matrix, x2, y2, z2).func_227885_a_(red, green, blue, alpha).func_227886_a_(packedLight).func_181675_d();
		builder.func_227888_a_(matrix, x3, y3, z2).func_227885_a_(red, green, blue, alpha).func_227886_a_(packedLight).func_181675_d();
		builder.func_227888_a_(matrix, x4, y4, z1).func_227885_a_(red, green, blue, alpha).func_227886_a_(packedLight).func_181675_d();
	}
	
	@Override
	public ResourceLocation func_110775_a(AirCrackEntity entity) {
		// We render this via custom vertices, not an entity texture, so it is null
		return null;
	}
	
	/**
	 * Always returning true skips the frustum check, so the cracks are drawn even when the
	 * entity's own box is out of view.
	 */
	@Override
	public boolean func_225626_a_(AirCrackEntity entity, ClippingHelper camera, double camX, double camY, double camZ) {
		return true;
	}
	
	/**
	 * Lets Forge create a renderer for air-crack entities from the render manager.
	 */
	public static class Factory implements IRenderFactory<AirCrackEntity> {
		@Override
		public EntityRenderer<? super AirCrackEntity> createRenderFor(EntityRendererManager manager) {
			return new AirCrackRenderer(manager);
		}
	}
}
