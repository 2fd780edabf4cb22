/*
 * Describes the brute form morph tied to ModAbilities.HITO_HITO_NO_MI: its model, a render-time
 * matrix call, pose sizes, eye height, shadow, camera zoom and texture. The hitbox sizes are built
 * once as constants and handed out in a fresh immutable map on each call. The form key
 * "brute_form" and the display name taken from BruteFormAbility.INSTANCE link the morph to its
 * ability. getTexture prefers data from the player's NetworkPlayerInfo and otherwise falls back to
 * the parent.
 */
package com.galvalix.entities.morphs;

import com.galvalix.abilities.hito.BruteFormAbility;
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

public class BruteFormMorphInfo extends MorphInfo {

    /**
     * Width is 1.1 in both poses; crouching only trims the height from 2.8 to 2.6.
     */
    private static final EntitySize STANDING_SIZE = EntitySize.func_220314_b(1.1F, 2.8F);
    private static final EntitySize CROUCHING_SIZE = EntitySize.func_220314_b(1.1F, 2.6F);

    @OnlyIn(Dist.CLIENT)
    @Override
    public MorphModel<?> getModel() {
        return new PlayerArmMorphModel<>(false);
    }

    @Override
    public void preRenderCallback(LivingEntity entity, MatrixStack matrixStack, float partialTickTime) {
        // Passes the same 1.4 for all three axes, whatever the entity or partialTickTime.
        matrixStack.func_227862_a_(1.4F, 1.4F, 1.4F);
    }

    @Override
    public AkumaNoMiItem getDevilFruit() {
        return ModAbilities.HITO_HITO_NO_MI;
    }

    @Override
    public String getForm() {
        return "brute_form";
    }

    @Override
    public String getDisplayName() {
        return BruteFormAbility.INSTANCE.getUnlocalizedName();
    }

    @Override
    public double getEyeHeight() {
        // 2.6 equals the crouching height and sits 0.2 below the standing height of 2.8.
        return 2.6D;
    }

    @Override
    public float getShadowSize() {
        return 1.2F;
    }

    @Override
    public ResourceLocation getTexture(LivingEntity entity) {
        // Only an AbstractClientPlayerEntity gets a NetworkPlayerInfo lookup, keyed by its
        // func_110124_au value. Any other entity, or a player whose lookup returns null, falls
        // through to super.getTexture.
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

    @OnlyIn(Dist.CLIENT)
    @Override
    public double getCameraZoom(LivingEntity entity) {
        return 1.8D;
    }

    @Override
    public Map<Pose, EntitySize> getSizes() {
        // Builds a new map on every call. ImmutableMap.Builder rejects duplicate keys at build
        // time, so each Pose may be put only once. Poses other than STANDING and CROUCHING get no
        // entry here.
        ImmutableMap.Builder<Pose, EntitySize> map = ImmutableMap.builder();
        map.put(Pose.STANDING, STANDING_SIZE);
        map.put(Pose.CROUCHING, CROUCHING_SIZE);
        return map.build();
    }
}
