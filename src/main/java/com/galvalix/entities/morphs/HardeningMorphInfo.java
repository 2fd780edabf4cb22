/*
 * Describes the hardening morph for ModAbilities.HITO_HITO_NO_MI. It is 0.7 wide, 1.9 tall
 * standing and 1.7 crouching, with eye height 1.8 and shadow 0.6. Unlike the brute form, it leaves
 * the matrix stack untouched in preRenderCallback and does not override camera zoom, so the
 * parent's zoom applies. The form key "hardening" and the name from HardeningAbility.INSTANCE tie
 * the morph to its ability. getTexture uses the same player-info lookup with a fallback to the
 * parent.
 */
package com.galvalix.entities.morphs;

import com.galvalix.abilities.hito.HardeningAbility;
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

import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.api.morph.MorphModel;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public class HardeningMorphInfo extends MorphInfo {

    /**
     * Width stays 0.7 in both poses, and crouching lowers the height by 0.2.
     */
    private static final EntitySize STANDING_SIZE = EntitySize.func_220314_b(0.7F, 1.9F);
    private static final EntitySize CROUCHING_SIZE = EntitySize.func_220314_b(0.7F, 1.7F);

    @OnlyIn(Dist.CLIENT)
    @Override
    public MorphModel<?> getModel() {
        return new PlayerArmMorphModel<>(false);
    }

    /**
     * Leaves the matrix stack exactly as passed, so this morph adds no transform before rendering.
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
        return "hardening";
    }

    @Override
    public String getDisplayName() {
        return HardeningAbility.INSTANCE.getUnlocalizedName();
    }

    @Override
    public double getEyeHeight() {
        // 1.8 lies between the crouching height of 1.7 and the standing height of 1.9.
        return 1.8D;
    }

    @Override
    public float getShadowSize() {
        return 0.6F;
    }

    @Override
    public ResourceLocation getTexture(LivingEntity entity) {
        // Only a client player with a non-null NetworkPlayerInfo uses that info's func_178837_g
        // value. Every other case defers to the parent's texture.
        if (entity instanceof AbstractClientPlayerEntity) {
            AbstractClientPlayerEntity player = (AbstractClientPlayerEntity) entity;
            NetworkPlayerInfo playerInfo = Minecraft.func_71410_x().func_147114_u()
                    .func_175102_a(player.func_110124_au());
            if (playerInfo != null) {
                return playerInfo.func_178837_g();
            }
        }
        return super.getTexture(entity);
    }

    @Override
    public Map<Pose, EntitySize> getSizes() {
        // Creates a new immutable map on each call. Each Pose key may appear once, since the
        // builder throws on duplicates, and only STANDING and CROUCHING are mapped.
        ImmutableMap.Builder<Pose, EntitySize> map = ImmutableMap.builder();
        map.put(Pose.STANDING, STANDING_SIZE);
        map.put(Pose.CROUCHING, CROUCHING_SIZE);
        return map.build();
    }
}
