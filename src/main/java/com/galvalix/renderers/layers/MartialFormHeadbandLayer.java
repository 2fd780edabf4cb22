/*
 * Draws a head overlay on the player while the MartialFormAbility is equipped and active. The
 * overlay is drawn only when ability data exists, the equipped ability is continuous, and its
 * continuous component is present and also reports continuous. The head and hat parts are drawn
 * again with the layer texture, using the poses the main player model already set for this frame.
 */
package com.galvalix.renderers.layers;

import com.galvalix.abilities.hito.MartialFormAbility;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.util.Optional;

import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.IEntityRenderer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.entity.model.PlayerModel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

public class MartialFormHeadbandLayer extends LayerRenderer<AbstractClientPlayerEntity, PlayerModel<AbstractClientPlayerEntity>> {
    private static final ResourceLocation HEADBAND_TEXTURE = new ResourceLocation("galvalix",
            "textures/layers/headhand_layer.png");

    public MartialFormHeadbandLayer(IEntityRenderer<AbstractClientPlayerEntity, PlayerModel<AbstractClientPlayerEntity>> renderer) {
        super(renderer);
    }

    @Override
    public void func_225628_a_(MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight,
                               AbstractClientPlayerEntity entity, float limbSwing, float limbSwingAmount,
                               float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {

        IAbilityData abilityData = AbilityDataCapability.get(entity);
        if (abilityData == null) {
            return;
        }

        // A null result means the ability is not equipped, and the layer then draws nothing.
        Ability martialAbility = (Ability) abilityData.getEquippedAbility(MartialFormAbility.INSTANCE);

        if (martialAbility == null || !martialAbility.isContinuous()) {
            return;
        }

        // The component lookup can be empty. The overlay needs both the ability-level check and
        // this component-level check to pass.
        Optional<ContinuousComponent> continuous = martialAbility.getComponent(ModAbilityKeys.CONTINUOUS);
        if (!continuous.isPresent() || !continuous.get().isContinuous()) {
            return;
        }
        
        // This push is paired with the pop at the end, so the stack returns to its entry depth. No
        // transform is applied in between.
        matrixStack.func_227860_a_();

        IVertexBuilder vertexBuilder = buffer.getBuffer(
                RenderType.func_228644_e_(HEADBAND_TEXTURE)
        );

        // Head first, then hat. Both use one vertex builder, the player's packed light and no
        // overlay tint, so the texture covers exactly those two parts as posed.
        this.func_215332_c().field_78116_c.func_228308_a_(
                matrixStack, vertexBuilder, packedLight, OverlayTexture.field_229196_a_
        );

        this.func_215332_c().field_178720_f.func_228308_a_(
                matrixStack, vertexBuilder, packedLight, OverlayTexture.field_229196_a_
        );

        matrixStack.func_227865_b_();

    }
}
