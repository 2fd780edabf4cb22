/*
 * Draws the player's string meter as a vertical gauge on the HUD and has no gameplay effect of its
 * own. On the client only, the constructor attaches a GaugeComponent whose callback passes the
 * player and screen position to renderGauge. renderGauge reads the current and maximum meter
 * through StringMeterHelper, then draws three layers: a dark tinted backdrop, a bright fill that
 * rises from the bottom, and a one-pixel border. The two static helpers forward to AbstractGui
 * drawing calls.
 */
package com.galvalix.abilities.ito;

import com.galvalix.data.StringMeterData;
import com.galvalix.util.StringMeterHelper;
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

/**
 * String Meter — passive ability.
 * Hosts the string meter gauge display on the HUD.
 * This ability itself does nothing else.
 */
public class StringMeterPassive extends PassiveAbility2
{
    private static final ResourceLocation WHITE_WOOL_TEXTURE = new ResourceLocation("minecraft", "textures/block/white_wool.png");
    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/string_meter.png");

    public static final AbilityCore<StringMeterPassive> INSTANCE = new AbilityCore.Builder<>("String Meter", AbilityCategory.DEVIL_FRUITS, AbilityType.PASSIVE, StringMeterPassive::new)
            .setIcon(ICON_TEXTURE)
            .build();

    public StringMeterPassive(AbilityCore<StringMeterPassive> core)
    {
        super(core);

        // The gauge component is created only where isClientSide() is true, so the client-only
        // renderGauge is never wired up on the server.
        if (isClientSide())
        {
            GaugeComponent gaugeComponent = new GaugeComponent(this, (player, matrixStack, posX, posY, ability) -> renderGauge(player, matrixStack, posX, posY, (StringMeterPassive) ability));
            this.addComponents(gaugeComponent);
        }

        // Register the during-passive event from PassiveAbility2
        this.addDuringPassiveEvent(this::duringPassive);
    }

    private void duringPassive(LivingEntity entity) {
        // No additional logic needed here
        // The gauge rendering is handled by the GaugeComponent
    }

    @OnlyIn(Dist.CLIENT)
    private void renderGauge(PlayerEntity player, MatrixStack matrixStack, int posX, int posY, StringMeterPassive ability)
    {
        Minecraft mc = Minecraft.func_71410_x();

        StringMeterData meterData = StringMeterHelper.getStringMeterData(player);
        float currentMeter = meterData.getStringMeter();
        float maxMeter = meterData.getMaxStringMeter();

        // Only render when we have some max meter
        if (maxMeter <= 0) return;

        // The early return above leaves maxMeter positive, so this division cannot divide by zero;
        // for example, 45 of 100 gives 0.45.
        float fillPercentage = currentMeter / maxMeter;

        // Gauge dimensions — vertical bar
        int gaugeWidth = 10;
        int gaugeHeight = 30;

        int gaugeX = posX + 6;
        // Places the 30-pixel bar 20 pixels above posY: gaugeY = posY - 35, so the bar spans from
        // posY - 35 to posY - 5.
        int gaugeY = posY - (gaugeHeight / 2 + 20);

        // Draw gauge background (white wool as frame, dark tint)
        mc.func_110434_K().func_110577_a(WHITE_WOOL_TEXTURE);
        
        // Pushed here and popped as the method's last step, so the caller's matrix stack is left
        // as it was found.
        matrixStack.func_227860_a_();

        // Background frame
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.color4f(0.2f, 0.2f, 0.2f, 0.8f);
        blit(matrixStack, gaugeX, gaugeY, 0, 0, gaugeWidth, gaugeHeight, 16, 16);

        // Fill gauge with textured rendering (bottom to top)
        int filledHeight = (int) (gaugeHeight * fillPercentage);
        // The fill is drawn from gaugeY + emptyHeight down to the bar's bottom, so it rises from
        // below; with 0.45, filledHeight is (int) 13.5 = 13 and emptyHeight is 17.
        int emptyHeight = gaugeHeight - filledHeight;

        // Truncation gives zero for any ratio under 1/30, and then no fill is drawn.
        if (filledHeight > 0) {
            // Bright white for fill
            RenderSystem.color4f(1.0f, 0.95f, 0.95f, 1.0f);
            blit(matrixStack, gaugeX, gaugeY + emptyHeight, 0, 0, gaugeWidth, filledHeight, 16, 16);
        }

        // Border
        RenderSystem.disableTexture();
        // Texturing is switched off before the border so the rectangles draw as solid colour, and
        // it is switched back on once the border is done.
        RenderSystem.color4f(0.6f, 0.1f, 0.4f, 1.0f);
        // Each border rectangle is one pixel thick and sits just outside the bar; the top and
        // bottom edges extend one pixel past both sides to cover the corners.
        fillRect(matrixStack, gaugeX - 1, gaugeY - 1, gaugeX + gaugeWidth + 1, gaugeY);  // top
        fillRect(matrixStack, gaugeX - 1, gaugeY + gaugeHeight, gaugeX + gaugeWidth + 1, gaugeY + gaugeHeight + 1);  // bottom
        fillRect(matrixStack, gaugeX - 1, gaugeY, gaugeX, gaugeY + gaugeHeight);  // left
        fillRect(matrixStack, gaugeX + gaugeWidth, gaugeY, gaugeX + gaugeWidth + 1, gaugeY + gaugeHeight);  // right

        RenderSystem.enableTexture();
        // Colour, texture and blend state are reset so that later HUD drawing is not tinted by the
        // gauge.
        RenderSystem.color4f(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();
        matrixStack.func_227865_b_();
    }

    private static void fillRect(MatrixStack matrixStack, int x1, int y1, int x2, int y2)
    {
        AbstractGui.func_238467_a_(matrixStack, x1, y1, x2, y2, 0xFF991A66);
    }

    private static void blit(MatrixStack matrixStack, int x, int y, int u, int v, int width, int height, int textureWidth, int textureHeight)
    {
        AbstractGui.func_238463_a_(matrixStack, x, y, u, v, width, height, textureWidth, textureHeight);
    }
}
