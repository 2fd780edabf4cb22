/*
 * Passive ability whose only visible effect is a vertical ice-meter gauge. The gauge component is
 * added only on the client, and its callback forwards to renderGauge. renderGauge reads the
 * current and maximum meter through IceMeterHelper and draws a dimmed packed-ice background, then
 * a full-brightness fill that rises from the bottom, then a one-pixel black border. The
 * during-passive handler is registered but empty.
 */
package com.galvalix.abilities.ice;

import com.galvalix.data.IceMeterData;
import com.galvalix.util.IceMeterHelper;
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

public class IceMeterPassive extends PassiveAbility2 {
    private static final ResourceLocation PACKED_ICE_TEXTURE = new ResourceLocation("minecraft", "textures/block/packed_ice.png");
    public static final AbilityCore<IceMeterPassive> INSTANCE = (new AbilityCore.Builder("Ice Meter", AbilityCategory.DEVIL_FRUITS, AbilityType.PASSIVE, IceMeterPassive::new)).setIcon(PACKED_ICE_TEXTURE).build();

    public IceMeterPassive(final AbilityCore<IceMeterPassive> core) {
        super(core);
        // The gauge exists only on the client; renderGauge is also marked client-only, and on the
        // server no component is added.
        if (this.isClientSide()) {
            GaugeComponent gaugeComponent = new GaugeComponent(this, (player, matrixStack, posX, posY, ability) -> {
                this.renderGauge(player, matrixStack, posX, posY, (IceMeterPassive)ability);
            });
            this.addComponents(new AbilityComponent[]{gaugeComponent});
        }

        this.addDuringPassiveEvent(this::duringPassive);
    }

    /**
     * Empty, so registering it adds no behaviour.
     */
    private void duringPassive(LivingEntity entity) {}

    @OnlyIn(Dist.CLIENT)
private void renderGauge(PlayerEntity player, MatrixStack matrixStack, int posX, int posY, IceMeterPassive ability) {
    Minecraft mc = Minecraft.func_71410_x();

    // Obtener datos del Ice Meter
    IceMeterData meterData = IceMeterHelper.getIceMeterData(player);
    float currentMeter = meterData.getIceMeter();
    float maxMeter = meterData.getMaxIceMeter();

    // Verificar que el meter existe
    if (maxMeter <= 0) {
        return;
    }

    // For example, 45 of 60 gives 0.75.
    float fillPercentage = currentMeter / maxMeter;

    // Configuración de la barra vertical
    int barWidth = 10;
    int barHeight = 30;
    // The bar sits 6 pixels right of and 35 pixels above the anchor; with a height of 30, its
    // bottom edge is 5 pixels above posY.
    int barX = posX + 6;
    int barY = posY - 35;

    // Renderizar fondo del gauge con textura
    mc.func_110434_K().func_110577_a(PACKED_ICE_TEXTURE);
    matrixStack.func_227860_a_();
    RenderSystem.enableBlend();
    RenderSystem.defaultBlendFunc();
    
    // Color del fondo
    RenderSystem.color4f(0.3F, 0.3F, 0.3F, 0.8F);
    // Draws the 10x30 background from the texture origin, tinted grey at 0.8 alpha, which is why
    // blending is switched on first.
    blit(matrixStack, barX, barY, 0, 0, barWidth, barHeight, 16, 16);

    // Renderizar parte llena del gauge desde abajo hacia arriba
    int filledHeight = (int)(barHeight * fillPercentage);
    int emptyHeight = barHeight - filledHeight;

    // Skipped when the meter holds less than 1/30 of its maximum, since filledHeight then
    // truncates to 0.
    if (filledHeight > 0) {
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        blit(matrixStack, barX, barY + emptyHeight, 0, 0, barWidth, filledHeight, 16, 16);
    }
    
    RenderSystem.disableTexture();
    RenderSystem.color4f(0.0F, 0.0F, 0.0F, 1.0F);

    // Dibujar bordes
    IceMeterPassive.fillRect(matrixStack, (barX - 1), (barY - 1), (barX + barWidth + 1), barY);
    IceMeterPassive.fillRect(matrixStack, (barX - 1), (barY + barHeight), (barX + barWidth + 1), (barY + barHeight + 1));
    IceMeterPassive.fillRect(matrixStack, (barX - 1), barY, barX, (barY + barHeight));
    IceMeterPassive.fillRect(matrixStack, (barX + barWidth), barY, (barX + barWidth + 1), (barY + barHeight));

    // Restores texturing, white colour and blend state, then pops the matrix entry pushed before
    // drawing, so drawing that follows is not left tinted or untextured.
    RenderSystem.enableTexture();
    RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
    
    RenderSystem.disableBlend();
    matrixStack.func_227865_b_();
}

    private static void fillRect(MatrixStack matrixStack, int x1, int y1, int x2, int y2) {
        // Thin wrapper over the GUI rectangle fill with a fixed colour, used only for the border
        // strips.
        AbstractGui.func_238467_a_(matrixStack, x1, y1, x2, y2, -16777216);
    }

    private static void blit(MatrixStack matrixStack, int x, int y, int u, int v, int width, int height, int textureWidth, int textureHeight) {
        // Thin wrapper over the GUI textured blit, passing the texture's full size so the
        // coordinates map onto the bound texture.
        AbstractGui.func_238463_a_(matrixStack, x, y, u, v, width, height, textureWidth, textureHeight);
    }
}
