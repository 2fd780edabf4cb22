/*
 * Describes the titan form morph for ModAbilities.HITO_HITO_NO_MI. Unlike the other forms here, it
 * supplies its own renderer factory: a MegaRenderer.Factory built with this morph and a slim flag
 * read from the player's NetworkPlayerInfo. Pose sizes are 1.2 wide with heights of 3.5 and 3.3,
 * while eye height 8.45 and camera zoom 8.0 are set on their own, apart from those sizes.
 * getRendererFactory and getTexture perform the same player-info lookup. Both fall back when the
 * entity is not a client player or has no info.
 */
package com.galvalix.entities.morphs;

import com.galvalix.abilities.hito.TitanFormAbility;
import com.galvalix.models.morphs.PlayerArmMorphModel;
import com.google.common.collect.ImmutableMap;
import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.network.play.NetworkPlayerInfo;
import net.minecraft.entity.EntitySize;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.Pose;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.client.registry.IRenderFactory;

import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.api.morph.MorphModel;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;
import xyz.pixelatedw.mineminenomi.renderers.morphs.MegaRenderer;

public class TitanFormMorphInfo extends MorphInfo {

    private static final EntitySize STANDING_SIZE = EntitySize.func_220314_b(1.2F, 3.5F);
    private static final EntitySize CROUCHING_SIZE = EntitySize.func_220314_b(1.2F, 3.3F);

    @OnlyIn(Dist.CLIENT)
    @Override
    public IRenderFactory<LivingEntity> getRendererFactory(LivingEntity entity) {
        // isSlim stays false unless a NetworkPlayerInfo is found and its func_178851_f value is
        // exactly "slim". Calling equals on the literal also copes with a null result.
        boolean isSlim = false;
        if (entity instanceof AbstractClientPlayerEntity) {
            AbstractClientPlayerEntity player = (AbstractClientPlayerEntity) entity;
            NetworkPlayerInfo playerInfo = Minecraft.func_71410_x().func_147114_u().func_175102_a(player.func_110124_au());
            if (playerInfo != null) {
                isSlim = "slim".equals(playerInfo.func_178851_f());
            }
        }
        // The raw IRenderFactory cast lets the factory be returned under the LivingEntity-typed
        // signature. A new factory is created on every call.
        return (IRenderFactory) new MegaRenderer.Factory(this, isSlim);
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public MorphModel<?> getModel() {
        return new PlayerArmMorphModel<>(false);
    }

    /**
     * Leaves the matrix stack unchanged; no per-frame transform is applied here.
     */
    @Override
    public void preRenderCallback(LivingEntity entity, MatrixStack matrixStack, float partialTickTime) {
    }

    @Override
    public AkumaNoMiItem getDevilFruit() {
        return ModAbilities.HITO_HITO_NO_MI;
    }

    @Override
    public String getForm() {
        return "titan_form";
    }

    @Override
    public String getDisplayName() {
        return TitanFormAbility.INSTANCE.getUnlocalizedName();
    }

    @Override
    public double getEyeHeight() {
        // 8.45 is more than twice the 3.5 standing height from getSizes, so the eye point is not
        // taken from the hitbox.
        return 8.45D;
    }

    @Override
    public float getShadowSize() {
        return 1.5F;
    }

    @Override
    public ResourceLocation getTexture(LivingEntity entity) {
        // Same lookup as getRendererFactory: a client player with non-null info returns that
        // info's func_178837_g value, and everything else goes to super.getTexture.
        if (entity instanceof AbstractClientPlayerEntity) {
            AbstractClientPlayerEntity player = (AbstractClientPlayerEntity) entity;
            NetworkPlayerInfo playerInfo = Minecraft.func_71410_x().func_147114_u().func_175102_a(player.func_110124_au());
            if (playerInfo != null) {
                return playerInfo.func_178837_g();
            }
        }
        return super.getTexture(entity);
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public double getCameraZoom(LivingEntity entity) {
        // 8.0 is far above the brute form's 1.8, matching this form's much higher eye height.
        return 8.0D;
    }

    @Override
    public Map<Pose, EntitySize> getSizes() {
        // Builds a fresh immutable map per call. Only STANDING and CROUCHING have entries, and
        // putting a Pose twice would make build throw.
        ImmutableMap.Builder<Pose, EntitySize> map = ImmutableMap.builder();
        map.put(Pose.STANDING, STANDING_SIZE);
        map.put(Pose.CROUCHING, CROUCHING_SIZE);
        return map.build();
    }
}
