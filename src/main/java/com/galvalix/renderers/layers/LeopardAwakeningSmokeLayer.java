/*
 * Draws an animated smoke model around a living entity that appears to be in a leopard form.
 * shouldRenderSmoke first checks the current morph's registry name, then the zoan point text, then
 * the parent model's class name. When it passes, the render method picks one of four textures from
 * the wall clock. It then lifts and scales the smoke model to the entity's height and renders it
 * between a matrix stack push and pop.
 */
package com.galvalix.renderers.layers;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.util.Optional;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.IEntityRenderer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Util;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;
import xyz.pixelatedw.mineminenomi.models.abilities.GomuSmokeModel;

@OnlyIn(Dist.CLIENT)
public class LeopardAwakeningSmokeLayer<T extends LivingEntity, M extends EntityModel<T>> extends LayerRenderer<T, M> {
    private static final ResourceLocation SMOKE_0 = new ResourceLocation("mineminenomi", "textures/models/zoanmorph/g5/smoke_0.png");
    private static final ResourceLocation SMOKE_1 = new ResourceLocation("mineminenomi", "textures/models/zoanmorph/g5/smoke_1.png");
    private static final ResourceLocation SMOKE_2 = new ResourceLocation("mineminenomi", "textures/models/zoanmorph/g5/smoke_2.png");
    private static final ResourceLocation SMOKE_3 = new ResourceLocation("mineminenomi", "textures/models/zoanmorph/g5/smoke_3.png");
    /**
     * The frames in playback order. The index computed below only reaches 0 to 3, matching these
     * four entries.
     */
    private static final ResourceLocation[] SMOKE_ANIM = new ResourceLocation[]{SMOKE_0, SMOKE_1, SMOKE_2, SMOKE_3};

    // Scale the smoke model up so it's larger than an entity of 1.8 blocks height.
    private static final float SCALE = 1.35f;

    /**
     * Built once in the constructor and reused every frame.
     */
    private final GomuSmokeModel model;

    public LeopardAwakeningSmokeLayer(IEntityRenderer<T, M> renderer) {
        super(renderer);
        this.model = new GomuSmokeModel();
    }

    @Override
    public void func_225628_a_(MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        if (!this.shouldRenderSmoke(entity)) {
            return;
        }

        float speed = 1000.0f;
        // Takes the millisecond clock modulo 1000 and scales it to the range 0..4. For example, at
        // 1625 ms, 625 / 1000 * 4 = 2.5, which floors to frame 2. Each frame therefore lasts 250
        // ms.
        float anim = (float)(Util.func_211177_b() % (long)speed) / speed * (float)SMOKE_ANIM.length;

        matrixStack.func_227860_a_();

        float height = entity.func_213302_cg();
        float baseHeight = 1.8f;
        // Scales relative to a 1.8-tall entity: a 1.8-tall entity gets 1.35, and a 3.6-tall one
        // gets 2.7.
        float scaled = SCALE * (height / baseHeight);

        // Lift the model to 30% of the entity's height.
        matrixStack.func_227861_a_(0.0D, height * 0.3D, 0.0D);

        // The lift to 30% of height (0.54 for a 1.8-tall entity) happens before this scale, so it
        // is in unscaled units.
        matrixStack.func_227862_a_(scaled, scaled, scaled);

        // The texture changes with the frame, so the buffer is fetched every frame for that
        // frame's texture.
        IVertexBuilder ivb = buffer.getBuffer(RenderType.func_228644_e_(SMOKE_ANIM[(int)Math.floor(anim)]));

        // All pose inputs are zero, so the smoke ignores limb swing and head angles.
        this.model.func_225597_a_(entity, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        this.model.func_225598_a_(matrixStack, ivb, packedLight, OverlayTexture.field_229196_a_, 1.0F, 1.0F, 1.0F, 1.0F);

        // Balances the push, so the lift and scale do not reach later layers.
        matrixStack.func_227865_b_();
    }

    private boolean shouldRenderSmoke(LivingEntity entity) {
        IAbilityData data = AbilityDataCapability.get(entity);
        // Ability data only serves as a presence check here: without it, no smoke is drawn.
        if (data == null) return false;

        Optional<MorphInfo> morph = DevilFruitCapability.get(entity).getCurrentMorph();
        String zoanPoint = DevilFruitCapability.get(entity).getZoanPoint();

        boolean morphMatch = false;
        if (morph.isPresent() && morph.get().getRegistryName() != null) {
            ResourceLocation morphId = morph.get().getRegistryName();
            // The morph matches when its registry name equals either of these two leopard morph
            // entries.
            ResourceLocation walkId = ModMorphs.LEOPARD_WALK.get().getRegistryName();
            ResourceLocation heavyId = ModMorphs.LEOPARD_HEAVY.get().getRegistryName();
            morphMatch = morphId.equals(walkId) || morphId.equals(heavyId);
        }

        // Fallbacks: zoan point or leopard model class name.
        if (!morphMatch && zoanPoint != null && !zoanPoint.isEmpty()) {
            // Lower-cases the text with the default locale, so "leopard" matches in any casing.
            String lower = zoanPoint.toLowerCase();
            morphMatch = lower.contains("leopard");
        }

        if (!morphMatch) {
            // If the morph and zoan point both fail, the parent renderer's model class name is
            // checked. A simple name containing "leopard" shows smoke whatever the morph state.
            String modelName = this.func_215332_c().getClass().getSimpleName().toLowerCase();
            morphMatch = modelName.contains("leopard");
        }

        return morphMatch;
    }
}
