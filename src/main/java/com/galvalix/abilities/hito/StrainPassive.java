package com.galvalix.abilities.hito;

import com.galvalix.data.StrainData;
import com.galvalix.util.StrainHelper;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.GaugeComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

/**
 * Passive that draws the strain meter as a vertical gauge. It does not change the meter; the Hito
 * forms spend it and StrainEventHandler recharges and syncs it.
 */
public class StrainPassive extends PassiveAbility2 {

    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
            "galvalix", "strain",
            ImmutablePair.of("The body's endurance, spent by every Hito Hito form.", null),
            ImmutablePair.of("§cStrain§r recovers over time, slower in combat, and from food and sleep.", null),
            ImmutablePair.of("A form that runs out of strain breaks, leaving the body slowed and weakened.", null),
            ImmutablePair.of("§aHigher Doriki = more strain§r", null));

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/strain.png");
    private static final ResourceLocation GAUGE_TEXTURE =
        new ResourceLocation("minecraft", "textures/block/red_concrete.png");

    public static final AbilityCore<StrainPassive> INSTANCE =
        new AbilityCore.Builder<>("Strain", AbilityCategory.DEVIL_FRUITS, AbilityType.PASSIVE, StrainPassive::new)
            .addDescriptionLine(DESCRIPTION)
            .setIcon(ICON_TEXTURE)
            .build();

    public StrainPassive(AbilityCore<StrainPassive> core) {
        super(core);
        this.isNew = true;

        // The gauge component is only attached on the client, as renderGauge is client code.
        if (this.isClientSide()) {
            GaugeComponent component = new GaugeComponent(this, (player, matrixStack, posX, posY, ability) ->
                renderGauge(player, matrixStack, posX, posY, (StrainPassive) ability));
            this.addComponents(component);
        }
    }

    /**
     * Checks a Hito form's cost without spending it. Non-players always pass.
     */
    public static boolean hasStrain(LivingEntity entity, float amount) {
        return !(entity instanceof PlayerEntity) || StrainHelper.getStrainData((PlayerEntity) entity).getStrain() >= amount;
    }

    /**
     * Pays a Hito form's cost. Non-players pay nothing. The client only checks the synced value:
     * in singleplayer both sides share one StrainData, so only the server spends.
     */
    public static boolean spendStrain(LivingEntity entity, float amount) {
        if (!(entity instanceof PlayerEntity)) {
            return true;
        }
        PlayerEntity player = (PlayerEntity) entity;
        StrainData data = StrainHelper.getStrainData(player);
        if (entity.field_70170_p.field_72995_K) {
            return data.getStrain() >= amount;
        }
        return data.consumeMeter(player, amount);
    }

    /**
     * Can-use check of a Hito form: turning it off is always allowed; turning it on needs the
     * activation cost.
     */
    public static AbilityUseResult checkStartCost(LivingEntity entity, ContinuousComponent form, float activationCost) {
        if (!form.isContinuous() && !hasStrain(entity, activationCost)) {
            return AbilityUseResult.fail(null);
        }
        return AbilityUseResult.success();
    }

    /**
     * Drains a held Hito form once a second on the server. When it cannot be paid the form breaks
     * and the worn-out body is slowed and weakened for 5 seconds.
     */
    public static void drainStrain(LivingEntity entity, ContinuousComponent form, float costPerSecond) {
        if (entity.field_70170_p.field_72995_K || entity.field_70173_aa % 20 != 0) {
            return;
        }
        if (!spendStrain(entity, costPerSecond)) {
            form.stopContinuity(entity);
            entity.func_195064_c(new EffectInstance(Effects.field_76421_d, 100, 1, false, true));
            entity.func_195064_c(new EffectInstance(Effects.field_76437_t, 100, 0, false, true));
        }
    }

    @OnlyIn(Dist.CLIENT)
    private void renderGauge(PlayerEntity player, MatrixStack matrixStack, int posX, int posY, StrainPassive ability) {
        Minecraft mc = Minecraft.func_71410_x();
        StrainData data = StrainHelper.getStrainData(player);
        float maxStrain = data.getMaxStrain();
        if (maxStrain <= 0F) {
            return;
        }
        float fillRatio = Math.min(data.getStrain() / maxStrain, 1.0F);

        // Same 10x30 bar as the other meters, 6 px right of and 35 px above the anchor.
        int barWidth = 10;
        int barHeight = 30;
        int barX = posX + 6;
        int barY = posY - 35;

        mc.func_110434_K().func_110577_a(GAUGE_TEXTURE);
        matrixStack.func_227860_a_();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        RenderSystem.color4f(0.25F, 0.2F, 0.2F, 0.85F);
        blit(matrixStack, barX, barY, 0, 0, barWidth, barHeight, 16, 16);

        // The fill grows from the bottom and turns from red to pale as strain runs low.
        int filledHeight = Math.round(barHeight * fillRatio);
        if (filledHeight > 0) {
            RenderSystem.color4f(0.85F, 0.25F + 0.35F * (1.0F - fillRatio), 0.25F, 1.0F);
            blit(matrixStack, barX, barY + barHeight - filledHeight, 0, 0, barWidth, filledHeight, 16, 16);
        }

        RenderSystem.disableTexture();
        RenderSystem.color4f(0F, 0F, 0F, 1.0F);
        fillRect(matrixStack, barX - 1, barY - 1, barX + barWidth + 1, barY);
        fillRect(matrixStack, barX - 1, barY + barHeight, barX + barWidth + 1, barY + barHeight + 1);
        fillRect(matrixStack, barX - 1, barY, barX, barY + barHeight);
        fillRect(matrixStack, barX + barWidth, barY, barX + barWidth + 1, barY + barHeight);
        RenderSystem.enableTexture();
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);

        RenderSystem.disableBlend();

        matrixStack.func_227865_b_();
    }

    @OnlyIn(Dist.CLIENT)
    private static void fillRect(MatrixStack matrixStack, int x1, int y1, int x2, int y2) {
        AbstractGui.func_238467_a_(matrixStack, x1, y1, x2, y2, 0xFF000000);
    }

    @OnlyIn(Dist.CLIENT)
    private static void blit(MatrixStack matrixStack, int x, int y, int u, int v, int width, int height, int textureWidth, int textureHeight) {
        AbstractGui.func_238463_a_(matrixStack, x, y, u, v, width, height, textureWidth, textureHeight);
    }
}
