/*
 * Passive ability whose visible work is drawing the player's steel meter as a vertical gauge; its
 * per-tick handler is registered but empty. A GaugeComponent is attached only when isClientSide()
 * is true, and its callback runs renderGauge. renderGauge reads the current and maximum steel from
 * SteelMeterHelper, then draws an iron-block texture twice: a dark tinted background and a blue
 * fill rising from the bottom. It finishes with a one-pixel black outline and resets the render
 * state it changed.
 */
package com.galvalix.abilities.supa;

import com.galvalix.data.SteelMeterData;
import com.galvalix.util.SteelMeterHelper;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;
import xyz.pixelatedw.mineminenomi.api.abilities.components.GaugeComponent;

public class SteelMeterPassive extends PassiveAbility2 {

    private static final ResourceLocation GAUGE_TEXTURE =
        new ResourceLocation("minecraft", "textures/block/iron_block.png");

    public static final AbilityCore<SteelMeterPassive> INSTANCE =
        new AbilityCore.Builder("Steel Meter", AbilityCategory.DEVIL_FRUITS, AbilityType.PASSIVE, SteelMeterPassive::new)
            .setIcon(GAUGE_TEXTURE)
            .build();

    public SteelMeterPassive(AbilityCore<SteelMeterPassive> core) {
        super(core);

        // The gauge component is added only on the client, because renderGauge and its helpers are
        // marked client-only.
        if (this.isClientSide()) {
            GaugeComponent component = new GaugeComponent(this, (player, matrixStack, posX, posY, ability) ->
                renderGauge(player, matrixStack, posX, posY, (SteelMeterPassive) ability));
            this.addComponents(component);
        }

        this.addDuringPassiveEvent(this::onPassiveTick);
    }

    private void onPassiveTick(LivingEntity entity) {
    }

    @OnlyIn(Dist.CLIENT)
    private void renderGauge(PlayerEntity player, MatrixStack matrixStack, int posX, int posY, SteelMeterPassive ability) {
        Minecraft mc = Minecraft.func_71410_x();
        SteelMeterData data = SteelMeterHelper.getSteelMeterData(player);
        float maxMeter = data.getMaxSteelMeter();
        // Skips drawing when the maximum is zero or negative, which also avoids dividing by zero
        // on the next line.
        if (maxMeter <= 0F) {
            return;
        }
        float fillRatio = data.getSteelMeter() / maxMeter;

        int barWidth = 10;
        int barHeight = 30;
        int barX = posX + 6;
        // The bar is 30 pixels tall and starts 35 above posY, so its bottom edge sits 5 pixels
        // above posY.
        int barY = posY - 35;

        mc.func_110434_K().func_110577_a(GAUGE_TEXTURE);
        matrixStack.func_227860_a_();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        RenderSystem.color4f(0.2F, 0.2F, 0.25F, 0.85F);
        blit(matrixStack, barX, barY, 0, 0, barWidth, barHeight, 16, 16);

        // For example, 40 of 100 steel gives a ratio of 0.4: 12 filled and 18 empty pixels, with
        // the fill drawn starting 18 pixels below the top.
        int filledHeight = Math.round(barHeight * fillRatio);
        int emptyHeight = barHeight - filledHeight;

        if (filledHeight > 0) {
            RenderSystem.color4f(0.55F, 0.65F, 0.9F, 1.0F);
            blit(matrixStack, barX, barY + emptyHeight, 0, 0, barWidth, filledHeight, 16, 16);
        }

        // Texturing is turned off for the four solid border strips, then texturing and a white
        // colour are restored so later GUI drawing is not tinted.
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
        // Fills with opaque black (alpha byte 0xFF), whatever colour was set before.
        AbstractGui.func_238467_a_(matrixStack, x1, y1, x2, y2, 0xFF000000);
    }

    @OnlyIn(Dist.CLIENT)
    private static void blit(MatrixStack matrixStack, int x, int y, int u, int v, int width, int height, int textureWidth, int textureHeight) {
        AbstractGui.func_238463_a_(matrixStack, x, y, u, v, width, height, textureWidth, textureHeight);
    }
}
