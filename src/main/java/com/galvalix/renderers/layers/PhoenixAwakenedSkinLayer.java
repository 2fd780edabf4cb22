/*
 * While Phoenix Awakened is equipped and continuous, this layer redraws the whole player model
 * with a replacement skin texture. The model is shared with the main renderer. Its outer-layer
 * parts (hat, jacket, sleeves, pants) are hidden for this one pass and put back right after, so
 * only the base parts take the new texture. The texture is picked from the player's UUID string.
 */
package com.galvalix.renderers.layers;

import com.galvalix.abilities.phoenix.PhoenixAwakenedAbility;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.IEntityRenderer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.entity.model.PlayerModel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * Overlay skin layer to display different body textures when Phoenix Awakened is active.
 * Renders a custom texture over the player's body during Phoenix Awakened.
 */
@OnlyIn(Dist.CLIENT)
public class PhoenixAwakenedSkinLayer extends LayerRenderer<AbstractClientPlayerEntity, PlayerModel<AbstractClientPlayerEntity>> {
    /**
     * Exactly one of these two textures is used per player. getTextureForPlayer makes the choice.
     */
    private static final ResourceLocation PHOENIX_AWAKENED_TEXTURE = new ResourceLocation("galvalix", "textures/layers/phoenix_awakened.png");
    private static final ResourceLocation BRIGHTBURN_AWAKENED_TEXTURE = new ResourceLocation("galvalix", "textures/layers/brightburn_awakened.png");

    public PhoenixAwakenedSkinLayer(IEntityRenderer<AbstractClientPlayerEntity, PlayerModel<AbstractClientPlayerEntity>> renderer) {
        super(renderer);
    }

    @Override
    public void func_225628_a_(MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight,
                               AbstractClientPlayerEntity entity, float limbSwing, float limbSwingAmount,
                               float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {

        if (!isPhoenixAwakenedActive(entity)) {
            return;
        }

        // The choice depends only on the UUID, so a given player gets the same texture every
        // frame.
        ResourceLocation texture = getTextureForPlayer(entity);

        matrixStack.func_227860_a_();

        PlayerModel<AbstractClientPlayerEntity> model = this.func_215332_c();

        // The current visibility flags are saved before they are changed. The model belongs to the
        // player renderer, so leaving them false would hide these outer parts for whatever draws
        // this model next.
        boolean hatVisible = model.field_178720_f.field_78806_j;
        boolean jacketVisible = model.field_178730_v.field_78806_j;
        boolean leftSleeveVisible = model.field_178734_a.field_78806_j;
        boolean rightSleeveVisible = model.field_178732_b.field_78806_j;
        boolean leftPantsVisible = model.field_178733_c.field_78806_j;
        boolean rightPantsVisible = model.field_178731_d.field_78806_j;
        
        // The outer parts are hidden so the replacement texture lands only on head, body, arms and
        // legs.
        model.field_178720_f.field_78806_j = false;
        model.field_178730_v.field_78806_j = false;
        model.field_178734_a.field_78806_j = false;
        model.field_178732_b.field_78806_j = false;
        model.field_178733_c.field_78806_j = false;
        model.field_178731_d.field_78806_j = false;

        IVertexBuilder vertexBuilder = buffer.getBuffer(
                RenderType.func_228640_c_(texture)
        );

        // Colour multipliers of 1.0 and full alpha leave the texture's own colours unchanged.
        model.func_225598_a_(matrixStack, vertexBuilder, packedLight, OverlayTexture.field_229196_a_, 
                1.0F, 1.0F, 1.0F, 1.0F);

        // The saved flags are restored in the same order they were saved, before the matrix pop.
        model.field_178720_f.field_78806_j = hatVisible;
        model.field_178730_v.field_78806_j = jacketVisible;
        model.field_178734_a.field_78806_j = leftSleeveVisible;
        model.field_178732_b.field_78806_j = rightSleeveVisible;
        model.field_178733_c.field_78806_j = leftPantsVisible;
        model.field_178731_d.field_78806_j = rightPantsVisible;

        matrixStack.func_227865_b_();
    }

    /**
     * Any exception from the capability lookup counts as inactive. The layer then skips drawing
     * rather than failing the frame.
     */
    private boolean isPhoenixAwakenedActive(AbstractClientPlayerEntity player) {
        try {
            IAbilityData abilityData = AbilityDataCapability.get(player);
            if (abilityData == null) {
                return false;
            }

            Ability phoenixAwakened = (Ability) abilityData.getEquippedAbility(PhoenixAwakenedAbility.INSTANCE);
            // Only equipped and continuous are checked here. No continuous-component check is
            // made.
            return phoenixAwakened != null && phoenixAwakened.isContinuous();
        } catch (Exception e) {
            return false;
        }
    }

    private ResourceLocation getTextureForPlayer(AbstractClientPlayerEntity player) {

        // The UUID is uppercased so both cases of the hex digit match. For example,
        // "00000000-0000-0000-0000-00000000000a" becomes "...00A" and selects the brightburn
        // texture. A UUID string with no a digit anywhere falls through to the phoenix texture.
        String uuidString = player.func_110124_au().toString().toUpperCase();

        if (uuidString.contains("A")) {
            return BRIGHTBURN_AWAKENED_TEXTURE;
        }

        return PHOENIX_AWAKENED_TEXTURE;
    }
}
