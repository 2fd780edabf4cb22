package com.galvalix.abilities.mera;

import com.galvalix.data.FlameMeterData;
import com.galvalix.util.FlameMeterHelper;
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
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.GaugeComponent;

/**
 * Passive that draws the player's flame meter as a vertical bar. The meter itself is ticked and
 * synced by FlameMeterEventHandler and spent by the Mera reworks.
 */
public class FlameMeterPassive extends PassiveAbility2 {
    private static final ResourceLocation GAUGE_TEXTURE = new ResourceLocation("minecraft", "textures/block/orange_wool.png");
    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/flame_meter.png");
    public static final AbilityCore<FlameMeterPassive> INSTANCE = (new AbilityCore.Builder("Flame Meter", AbilityCategory.DEVIL_FRUITS, AbilityType.PASSIVE, FlameMeterPassive::new)).setIcon(ICON_TEXTURE).build();

    public FlameMeterPassive(final AbilityCore<FlameMeterPassive> core) {
        super(core);
        // The gauge exists only on the client-side instance; both sides carry the passive event.
        if (this.isClientSide()) {
            GaugeComponent gaugeComponent = new GaugeComponent(this, (player, matrixStack, posX, posY, ability) -> {
                this.renderGauge(player, matrixStack, posX, posY, (FlameMeterPassive)ability);
            });
            this.addComponents(new AbilityComponent[]{gaugeComponent});
        }

        this.addDuringPassiveEvent(this::duringPassive);
    }

    private void duringPassive(LivingEntity entity) {}

    @OnlyIn(Dist.CLIENT)
    private void renderGauge(PlayerEntity player, MatrixStack matrixStack, int posX, int posY, FlameMeterPassive ability) {
        Minecraft mc = Minecraft.func_71410_x();

        FlameMeterData meterData = FlameMeterHelper.getFlameMeterData(player);
        float currentMeter = meterData.getFlameMeter();
        float maxMeter = meterData.getMaxFlameMeter();

        // Nothing to draw without a positive maximum; this also keeps the ratio below defined.
        if (maxMeter <= 0) {
            return;
        }

        float fillPercentage = currentMeter / maxMeter;

        // Same 10x30 bar as the ice meter, 6 px right of and 35 px above the anchor.
        int barWidth = 10;
        int barHeight = 30;
        int barX = posX + 6;
        int barY = posY - 35;

        mc.func_110434_K().func_110577_a(GAUGE_TEXTURE);
        // Paired with the pop at the end of this method.
        matrixStack.func_227860_a_();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // Dark background over the full height first.
        RenderSystem.color4f(0.3F, 0.15F, 0.1F, 0.8F);
        blit(matrixStack, barX, barY, 0, 0, barWidth, barHeight, 16, 16);

        // The fill grows from the bottom: 75 of 150 fills 15 of the 30 pixels.
        int filledHeight = (int)(barHeight * fillPercentage);
        int emptyHeight = barHeight - filledHeight;

        if (filledHeight > 0) {
            RenderSystem.color4f(1.0F, 0.6F, 0.2F, 1.0F);
            blit(matrixStack, barX, barY + emptyHeight, 0, 0, barWidth, filledHeight, 16, 16);
        }

        // Solid 1-pixel border strips: top, bottom, left, right.
        RenderSystem.disableTexture();
        RenderSystem.color4f(0.5F, 0.1F, 0.0F, 1.0F);
        fillRect(matrixStack, barX - 1, barY - 1, barX + barWidth + 1, barY);
        fillRect(matrixStack, barX - 1, barY + barHeight, barX + barWidth + 1, barY + barHeight + 1);
        fillRect(matrixStack, barX - 1, barY, barX, barY + barHeight);
        fillRect(matrixStack, barX + barWidth, barY, barX + barWidth + 1, barY + barHeight);
        RenderSystem.enableTexture();
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);

        RenderSystem.disableBlend();
        matrixStack.func_227865_b_();
    }

    private static void fillRect(MatrixStack matrixStack, int x1, int y1, int x2, int y2) {
        // Opaque dark red, the same tint as the color4f call above.
        AbstractGui.func_238467_a_(matrixStack, x1, y1, x2, y2, 0xFF801A00);
    }

    private static void blit(MatrixStack matrixStack, int x, int y, int u, int v, int width, int height, int textureWidth, int textureHeight) {
        AbstractGui.func_238463_a_(matrixStack, x, y, u, v, width, height, textureWidth, textureHeight);
    }
}
