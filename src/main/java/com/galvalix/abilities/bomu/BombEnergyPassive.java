/*
 * A passive ability whose only job is to draw the bomb resource gauge on the client. When the
 * instance exists on the client side, the constructor attaches a GaugeComponent whose callback
 * draws two vertical bars. The narrow left bar shows heat, and the wider bar shows energy, tinted
 * from orange toward red as heat rises. The data is read through BombEnergyHelper on every draw
 * and is never modified here. Vanilla concrete textures serve as flat fills tinted through
 * RenderSystem colour, and each bar gets a one-pixel black frame drawn with texturing disabled.
 */
package com.galvalix.abilities.bomu;

import com.galvalix.GalvaLix;
import com.galvalix.data.BombEnergyData;
import com.galvalix.util.BombEnergyHelper;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;
import xyz.pixelatedw.mineminenomi.api.abilities.components.GaugeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

public class BombEnergyPassive extends PassiveAbility2
{
    /**
     * These strings are tooltip text only; the overheat threshold, regeneration and capacity rules
     * live outside this class.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
        GalvaLix.MOD_ID,
        "bomb_energy",
        Pair.of("Resource system for Bomu Bomu no Mi abilities.", null),
        Pair.of("§6Energy§r regenerates over time, slower in combat.", null),
        Pair.of("§cHeat§r builds from explosions and decays slowly.", null),
        Pair.of("§cOverheating (80% heat)§r disables abilities temporarily.", null),
        Pair.of("§9Drink water to cool down§r", null),
        Pair.of("§aHigher Doriki = more energy & heat capacity§r", null));

    /**
     * Block textures used as plain fills. Gray is the heat background, red is the heat fill, and
     * orange is both the energy background and the energy fill, with each colour set by color4f
     * before drawing.
     */
    private static final net.minecraft.util.ResourceLocation ORANGE_CONCRETE_TEXTURE =
        new net.minecraft.util.ResourceLocation("minecraft", "textures/block/orange_concrete.png");
    private static final net.minecraft.util.ResourceLocation RED_CONCRETE_TEXTURE =
        new net.minecraft.util.ResourceLocation("minecraft", "textures/block/red_concrete.png");
    private static final net.minecraft.util.ResourceLocation GRAY_CONCRETE_TEXTURE =
        new net.minecraft.util.ResourceLocation("minecraft", "textures/block/gray_concrete.png");
    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation(GalvaLix.MOD_ID, "textures/abilities/bomb_energy.png");

    public static final AbilityCore<BombEnergyPassive> INSTANCE = new AbilityCore.Builder<>("Bomb Energy",
            AbilityCategory.DEVIL_FRUITS, AbilityType.PASSIVE,
            BombEnergyPassive::new)
            .addDescriptionLine(DESCRIPTION)
            .setIcon(ICON_TEXTURE)
            .setSourceElement(SourceElement.EXPLOSION)
            .build();

    public BombEnergyPassive(AbilityCore<BombEnergyPassive> core)
    {
        super(core);
        
        // The gauge is only added for client-side instances, so a server instance gets no
        // components from this constructor.
        if (this.isClientSide())
        {
            GaugeComponent gaugeComponent = new GaugeComponent(this,
                    (player, matrixStack, posX, posY, ability) -> renderGauge(player, matrixStack, posX, posY, (BombEnergyPassive) ability));
            this.addComponents(gaugeComponent);
        }
    }

    @OnlyIn(Dist.CLIENT)
    private void renderGauge(PlayerEntity player, MatrixStack matrixStack, int posX, int posY, BombEnergyPassive ability)
    {
        Minecraft mc = Minecraft.func_71410_x();
        BombEnergyData energyData = BombEnergyHelper.getBombEnergyData(player);
        
        float currentEnergy = energyData.getBombEnergy();
        float maxEnergy = energyData.getMaxBombEnergy();
        float heatPercentage = energyData.getHeatPercentage();
        boolean isOverheated = energyData.isOverheated();

        // Returning here, before the matrix push or any blend change, leaves no state to restore
        // and also avoids dividing by zero below.
        if (maxEnergy <= 0) return;
        
        // For example, 60 of 200 energy gives 0.3, so the fill is (int)(30 × 0.3) = 9 pixels drawn
        // from barY + 21, and the fill rises from the bottom.
        float fillPercentage = currentEnergy / maxEnergy;

        int barWidth = 10;
        int barHeight = 30;
        // The energy bar is 10 × 30 pixels, 6 pixels right of posX and 35 pixels above posY. The
        // heat bar sits at barX − 7: 4 pixels wide plus a 3-pixel gap.
        int barX = posX + 6;
        int barY = posY - 35;

        int heatBarWidth = 4;
        int heatBarHeight = barHeight;
        int heatX = barX - heatBarWidth - 3;

        float r = 1.0f;
        // With red fixed at 1 and blue at 0, green falls from 0.65 at no heat to 0 at full heat,
        // so the energy fill shifts from orange to red.
        float g = 0.65f * (1.0f - heatPercentage);
        float b = 0.0f;

        // The push here is paired with func_227865_b_ at the end, and colour is reset to white
        // before that, so later drawing is not tinted.
        matrixStack.func_227860_a_();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        mc.func_110434_K().func_110577_a(GRAY_CONCRETE_TEXTURE);
        RenderSystem.color4f(0.2f, 0.2f, 0.2f, 0.9f);
        blit(matrixStack, heatX, barY, 0, 0, heatBarWidth, heatBarHeight, 16, 16);

        // Truncation means heat 0.5 fills 15 of the 30 pixels, and any heat below 1/30 draws no
        // fill at all.
        int heatFilledHeight = (int)(heatBarHeight * heatPercentage);
        int heatEmptyHeight = heatBarHeight - heatFilledHeight;
        
        if (heatFilledHeight > 0)
        {
            mc.func_110434_K().func_110577_a(RED_CONCRETE_TEXTURE);
            
            // Red rises from 0.6 to 1.0 and green falls from 0.2 to 0 as heat goes from empty to
            // full.
            float heatR = 0.6f + 0.4f * heatPercentage;
            float heatG = 0.2f * (1.0f - heatPercentage);
            float heatB = 0.0f;
            
            if (isOverheated)
            {
                long time = System.currentTimeMillis();
                // |sin(t × 0.005)| repeats about every 628 ms, so while overheated the red channel
                // pulses between 0.7 and 1.0 with green cleared. This only happens when some heat
                // fill is drawn.
                float flash = (float)Math.abs(Math.sin(time * 0.005));
                heatR = 0.7f + 0.3f * flash;
                heatG = 0.0f;
            }
            
            RenderSystem.color4f(heatR, heatG, heatB, 1.0f);
            blit(matrixStack, heatX, barY + heatEmptyHeight, 0, 0, heatBarWidth, heatFilledHeight, 16, 16);
        }

        // The four strips form a one-pixel frame just outside the heat bar: top, bottom, left and
        // right.
        RenderSystem.disableTexture();
        RenderSystem.color4f(0, 0, 0, 1.0f);
        fillRect(matrixStack, heatX - 1, barY - 1, heatX + heatBarWidth + 1, barY);
        fillRect(matrixStack, heatX - 1, barY + heatBarHeight, heatX + heatBarWidth + 1, barY + heatBarHeight + 1);
        fillRect(matrixStack, heatX - 1, barY, heatX, barY + heatBarHeight);
        fillRect(matrixStack, heatX + heatBarWidth, barY, heatX + heatBarWidth + 1, barY + heatBarHeight);
        RenderSystem.enableTexture();

        mc.func_110434_K().func_110577_a(ORANGE_CONCRETE_TEXTURE);
        RenderSystem.color4f(0.3f, 0.3f, 0.3f, 0.8f);
        blit(matrixStack, barX, barY, 0, 0, barWidth, barHeight, 16, 16);

        int filledHeight = (int) (barHeight * fillPercentage);
        int emptyHeight = barHeight - filledHeight;
        
        if (filledHeight > 0)
        {
            RenderSystem.color4f(r, g, b, 1.0f);
            blit(matrixStack, barX, barY + emptyHeight, 0, 0, barWidth, filledHeight, 16, 16);
        }

        // The same four-strip frame is drawn around the energy bar.
        RenderSystem.disableTexture();

        RenderSystem.color4f(0, 0, 0, 1.0f);
        fillRect(matrixStack, barX - 1, barY - 1, barX + barWidth + 1, barY);
        fillRect(matrixStack, barX - 1, barY + barHeight, barX + barWidth + 1, barY + barHeight + 1);
        fillRect(matrixStack, barX - 1, barY, barX, barY + barHeight);
        fillRect(matrixStack, barX + barWidth, barY, barX + barWidth + 1, barY + barHeight);

        RenderSystem.enableTexture();
        RenderSystem.color4f(1, 1, 1, 1.0f);

        matrixStack.func_227865_b_();
    }

    /**
     * Draws a solid opaque black rectangle from corner (x1, y1) to corner (x2, y2).
     */
    private static void fillRect(MatrixStack matrixStack, int x1, int y1, int x2, int y2)
    {
        AbstractGui.func_238467_a_(matrixStack, x1, y1, x2, y2, 0xFF000000);
    }

    /**
     * Forwards unchanged; every call passes 16 × 16 as the texture size, matching the block
     * textures bound before it.
     */
    private static void blit(MatrixStack matrixStack, int x, int y, int u, int v, int width, int height, int textureWidth, int textureHeight)
    {
        AbstractGui.func_238463_a_(matrixStack, x, y, u, v, width, height, textureWidth, textureHeight);
    }
}
