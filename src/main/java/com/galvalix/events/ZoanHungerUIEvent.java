/*
 * Draws a substitute food bar on the client in place of the vanilla one whenever the viewed player
 * has unlocked the Zoan hunger passive. Before the FOOD overlay element draws, the handler cancels
 * it and draws its own bar. The bar has ten empty shank backgrounds, a number of filled shanks
 * scaled from the food level out of 40, and the raw food level as yellow text just right of the
 * bar.
 */
package com.galvalix.events;

import com.galvalix.init.ModAbilities;
import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.FoodStats;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.gui.ForgeIngameGui;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.client.gui.GuiUtils;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Replaces the vanilla Minecraft hunger bar for players with the Zoan Hunger Passive.
 */
@Mod.EventBusSubscriber(modid = "galvalix", value = Dist.CLIENT)
public class ZoanHungerUIEvent {

    public static final ResourceLocation GUI_ICONS_LOCATION = new ResourceLocation("minecraft", "textures/gui/icons.png");

    @SubscribeEvent
    public static void onRenderFood(RenderGameOverlayEvent.Pre event) {
        if (event.getType() == RenderGameOverlayEvent.ElementType.FOOD) {
            Minecraft mc = Minecraft.func_71410_x();
            PlayerEntity player = (PlayerEntity) mc.func_175606_aa();
            if (player == null) return;

            IAbilityData abilityData = AbilityDataCapability.get(player);

            // Check if player has the Zoan Hunger Passive
            if (abilityData != null && abilityData.hasUnlockedAbility(ModAbilities.ZOAN_HUNGER_PASSIVE.get())) {

                // Cancel the vanilla rendering
                event.setCanceled(true);

                FoodStats stats = player.func_71024_bL();
                int foodLevel = stats.func_75116_a();

                mc.func_110434_K().func_110577_a(GUI_ICONS_LOCATION);
                RenderSystem.enableBlend();

                // left is the right end of the hotbar, half the scaled screen width plus 91. top
                // comes from the shared right_height counter, so the bar sits above right-side
                // elements already drawn.
                int left = mc.func_228018_at_().func_198107_o() / 2 + 91;
                int top = mc.func_228018_at_().func_198087_p() - net.minecraftforge.client.gui.ForgeIngameGui.right_height;

                // Reserving 10 pixels in right_height keeps later right-side overlay elements from
                // drawing over this bar.
                ForgeIngameGui.right_height += 10;

                // Draw hunger background
                for (int i = 0; i < 10; ++i) {
                    // Icons run right to left, 8 pixels apart: i = 0 sits at left - 9 and i = 9 at
                    // left - 81.
                    int x = left - i * 8 - 9;
                    int y = top;

                    GuiUtils.drawTexturedModalRect(event.getMatrixStack(), x, y, 16, 27, 9, 9, 0);
                }

                // Draw Hunger Shanks
                double foodPercentage = (double) foodLevel / 40.0;
                // Each shank stands for 4 food points. A level of 20 gives 0.5 and 5 shanks, and a
                // level of 2 gives 0.5 after scaling, which rounds up to 1 shank.
                int fillShanks = (int) Math.round(foodPercentage * 10.0);

                for (int i = 0; i < fillShanks; ++i) {
                    int x = left - i * 8 - 9;
                    int y = top;

                    GuiUtils.drawTexturedModalRect(event.getMatrixStack(), x, y, 52, 27, 9, 9, 0);
                }

                // Display the hunger value
                WyHelper.drawStringWithBorder(mc.field_71466_p, event.getMatrixStack(), foodLevel + "", left + 2, top, Color.YELLOW.getRGB());

                // Leaves a white tint and the icons texture bound for whatever overlay element
                // draws after this one.
                RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
                mc.func_110434_K().func_110577_a(GUI_ICONS_LOCATION);
            }
        }
    }
}
