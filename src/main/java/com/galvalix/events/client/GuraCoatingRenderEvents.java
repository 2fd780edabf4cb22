/*
 * Draws a custom first-person arm for the local player while the Gura coating ability is equipped
 * and running continuously with an empty main hand. It then cancels the vanilla hand render. The
 * handler builds the arm transform on the matrix stack from the event's swing and equip progress.
 * It draws the model arm with the player's skin through an ability-body render type, then layers
 * three pulsing translucent spheres at the fist. renderSphere turns the current stack top into a
 * latitude-longitude mesh and feeds each cell corner through addVertex.
 */
package com.galvalix.events.client;

import com.galvalix.abilities.gura.GuraCoatingAbility;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.PlayerRenderer;
import net.minecraft.client.renderer.entity.model.PlayerModel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Hand;
import net.minecraft.util.HandSide;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModRenderTypes;

/**
 * Renders the empty main-hand arm and a pulsing 3D sphere on the fist when Gura Coating is active.
 */
@Mod.EventBusSubscriber(modid = "galvalix", value = Dist.CLIENT)
public class GuraCoatingRenderEvents {

    /**
     * Base radius before the pulse and the per-layer multipliers. The outer layer reaches at most
     * 0.25 * 1.08 * 1.4, about 0.38, before the 1.5 stack scale.
     */
    private static final float SPHERE_RADIUS = 0.25F;
    /**
     * Mesh resolution for renderSphere: 12 longitude slices by 8 latitude bands gives 96 cells, so
     * 384 vertices per sphere and 1152 across the three layers.
     */
    private static final int SPHERE_SEGMENTS = 12;
    private static final int SPHERE_RINGS = 8;

    @SubscribeEvent
    public static void onHandRendering(RenderHandEvent event) {
        if (event.getHand() != Hand.MAIN_HAND) {
            return;
        }

        Minecraft mc = Minecraft.func_71410_x();
        ClientPlayerEntity player = mc.field_71439_g;

        if (player == null) {
            return;
        }

        IAbilityData abilityData = AbilityDataCapability.get(player);
        if (abilityData == null) {
            return;
        }

        GuraCoatingAbility guraCoating = (GuraCoatingAbility) abilityData.getEquippedAbility(GuraCoatingAbility.INSTANCE);

        // Without an equipped, continuously running coating, the event stays uncancelled and
        // vanilla draws the hand as usual.
        if (guraCoating == null || !guraCoating.isContinuous()) {
            return;
        }

        IEntityStats stats = EntityStatsCapability.get(player);
        // Black-leg users are also left to the vanilla hand render.
        if (stats != null && stats.isBlackLeg()) {
            return;
        }

        // Holding any item falls back to vanilla, so the coated arm only appears on an empty hand.
        if (!event.getItemStack().func_190926_b()) {
            return;
        }

        MatrixStack matrixStack = event.getMatrixStack();
        IRenderTypeBuffer buffer = event.getBuffers();
        // Packed full-brightness lightmap used only for the spheres, so they glow whatever the
        // world light is. The arm uses the event's light.
        int light = 0xF000F0;

        EntityRendererManager renderManager = mc.func_175598_ae();
        EntityRenderer<? super ClientPlayerEntity> renderer = renderManager.func_78713_a(player);

        if (!(renderer instanceof PlayerRenderer)) {
            return;
        }

        PlayerRenderer playerRenderer = (PlayerRenderer) renderer;
        PlayerModel<?> playerModel = (PlayerModel<?>) playerRenderer.func_217764_d();

        boolean isMainHand = event.getHand() == Hand.MAIN_HAND;
        // Only main-hand events get this far, so this resolves to the player's configured main
        // arm. side then mirrors every x offset and side-dependent angle for a left-handed player.
        HandSide handSide = isMainHand ? player.func_184591_cq() : player.func_184591_cq().func_188468_a();
        boolean isRightHand = handSide == HandSide.RIGHT;

        float swingProgress = event.getSwingProgress();
        float equipProgress = event.getEquipProgress();

        // Swing offsets follow sine curves of the swing progress. At progress 0 all three are 0.
        // At 0.25 the root is 0.5, giving swingX -0.3, swingY 0 and swingZ about -0.28.
        float swingRoot = MathHelper.func_76129_c(swingProgress);
        float swingX = -0.3F * MathHelper.func_76126_a(swingRoot * (float) Math.PI);
        float swingY = 0.4F * MathHelper.func_76126_a(swingRoot * ((float) Math.PI * 2F));
        float swingZ = -0.4F * MathHelper.func_76126_a(swingProgress * (float) Math.PI);

        int side = isRightHand ? 1 : -1;
        // Pushed here and popped after the spheres, so none of these transforms leak into later
        // rendering.
        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(side * (swingX + 0.64F), swingY - 0.6F + equipProgress * -0.6F, swingZ - 0.72F);

        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(side * 45.0F));

        float swingCurve = MathHelper.func_76126_a(swingProgress * swingProgress * (float) Math.PI);
        float swingArc = MathHelper.func_76126_a(swingRoot * (float) Math.PI);
        // swingArc reaches 1 when the swing root is 0.5, mid-swing, turning the arm by up to 70
        // degrees. swingCurve adds up to 20 more on a second axis.
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(side * swingArc * 70.0F));
        matrixStack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(side * swingCurve * -20.0F));

        // A fixed offset and three rotations bring the model's arm geometry into first-person
        // view. All x values and side-dependent angles flip with side.
        matrixStack.func_227861_a_(side * -1.0F, 3.6F, 3.5F);
        matrixStack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(side * 120.0F));
        matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(200.0F));
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(side * -135.0F));

        matrixStack.func_227861_a_(side * 5.6F, 0.0F, 0.0F);

        // The arm uses the player's own skin texture and the event's light, so it shades like a
        // normal hand.
        IVertexBuilder armVertex = buffer.getBuffer(ModRenderTypes.getAbilityBody(renderer.func_110775_a(player)));
        if (isRightHand) {
            playerModel.field_178723_h.func_228309_a_(matrixStack, armVertex, event.getLight(), OverlayTexture.field_229196_a_, 1.0F, 1.0F, 1.0F, 1.0F);
        } else {
            playerModel.field_178724_i.func_228309_a_(matrixStack, armVertex, event.getLight(), OverlayTexture.field_229196_a_, 1.0F, 1.0F, 1.0F, 1.0F);
        }

        // The pulse swings between 0.92 and 1.08 with a period of about 31 ticks (2π / 0.2).
        // Adding partial ticks keeps it smooth between ticks.
        float pulse = (float) Math.sin((player.field_70173_aa + mc.func_184121_ak()) * 0.2) * 0.08F + 1.0F;
        float radius = SPHERE_RADIUS * pulse;

        // Moves from the arm origin to the fist, with x flipped by side. The 1.5 scale after it
        // enlarges all three spheres.
        matrixStack.func_227861_a_(isRightHand ? -0.4 : 0.4, 0.9, 0.0);

        matrixStack.func_227862_a_(1.5F, 1.5F, 1.5F);

        // Three concentric layers are drawn outer to inner: a faint pale-blue shell at alpha 0.25,
        // a near-white one at 0.55 and a white core at 0.8.
        renderSphere(matrixStack, buffer, radius * 1.4F, 0.78F, 0.90F, 1.0F, 0.25F, light);
        renderSphere(matrixStack, buffer, radius * 1.0F, 0.94F, 0.98F, 1.0F, 0.55F, light);
        renderSphere(matrixStack, buffer, radius * 0.5F, 1.0F, 1.0F, 1.0F, 0.8F, light);

        matrixStack.func_227865_b_();

        // Cancelling stops vanilla drawing its own arm for this main-hand pass.
        event.setCanceled(true);
    }

    /**
     * Builds a UV sphere around the current matrix-stack top. Both matrices are read once before
     * the loops, so the whole sphere shares one transform and the caller must position the stack
     * first.
     */
    private static void renderSphere(MatrixStack matrixStack, IRenderTypeBuffer buffer, float radius, float r, float g, float b, float a, int light) {
        IVertexBuilder vertexBuilder = buffer.getBuffer(ModRenderTypes.ENERGY);
        Matrix4f matrix4f = matrixStack.func_227866_c_().func_227870_a_();
        Matrix3f matrix3f = matrixStack.func_227866_c_().func_227872_b_();

        for (int ring = 0; ring < SPHERE_RINGS; ring++) {
            // theta walks pole to pole in 8 steps of π/8, and phi goes around in 12 steps of π/6.
            // Each cell spans theta1 to theta2 and phi1 to phi2.
            float theta1 = (float) Math.PI * ring / SPHERE_RINGS;
            float theta2 = (float) Math.PI * (ring + 1) / SPHERE_RINGS;

            for (int seg = 0; seg < SPHERE_SEGMENTS; seg++) {
                float phi1 = 2.0F * (float) Math.PI * seg / SPHERE_SEGMENTS;
                float phi2 = 2.0F * (float) Math.PI * (seg + 1) / SPHERE_SEGMENTS;

                float x1 = radius * MathHelper.func_76126_a(theta1) * MathHelper.func_76134_b(phi1);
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

                // Calculate normals (pointing outward from center)
                float nx1 = MathHelper.func_76126_a(theta1) * MathHelper.func_76134_b(phi1);
                float ny1 = MathHelper.func_76134_b(theta1);
                float nz1 = MathHelper.func_76126_a(theta1) * MathHelper.func_76126_a(phi1);

                // These are unit normals, since sin² + cos² = 1. The first two corners share the
                // normal at (theta1, phi1) and the last two share the one at (theta2, phi2).
                float nx2 = MathHelper.func_76126_a(theta2) * MathHelper.func_76134_b(phi2);
                float ny2 = MathHelper.func_76134_b(theta2);
                float nz2 = MathHelper.func_76126_a(theta2) * MathHelper.func_76126_a(phi2);

                // Corners go (theta1,phi1), (theta1,phi2), (theta2,phi2), (theta2,phi1). Each cell
                // maps the full 0 to 1 texture range, so the texture repeats per cell.
                addVertex(vertexBuilder, matrix4f, matrix3f, x1, y1, z1, r, g, b, a, 0.0F, 0.0F, nx1, ny1, nz1, light);
                addVertex(vertexBuilder, matrix4f, matrix3f, x2, y2, z2, r, g, b, a, 1.0F, 0.0F, nx1, ny1, nz1, light);
                addVertex(vertexBuilder, matrix4f, matrix3f, x3, y3, z3, r, g, b, a, 1.0F, 1.0F, nx2, ny2, nz2, light);
                addVertex(vertexBuilder, matrix4f, matrix3f, x4, y4, z4, r, g, b, a, 0.0F, 1.0F, nx2, ny2, nz2, light);
            }
        }
    }

    /**
     * Position and normal pass through the stack's pose and normal matrices. The chain writes
     * elements in the order the buffer's vertex format expects, with the overlay fixed at none,
     * and the last call ends the vertex.
     */
    private static void addVertex(IVertexBuilder builder, Matrix4f matrix4f, Matrix3f matrix3f, float x, float y, float z, float r, float g, float b, float a, float u, float v, float nx, float ny, float nz, int light) {
        builder.func_227888_a_(matrix4f, x, y, z)
               .func_227885_a_(r, g, b, a)
               .func_225583_a_(u, v)
               .func_227891_b_(OverlayTexture.field_229196_a_)
               .func_227886_a_(light)
               .func_227887_a_(matrix3f, nx, ny, nz)
               .func_181675_d();
    }
}
