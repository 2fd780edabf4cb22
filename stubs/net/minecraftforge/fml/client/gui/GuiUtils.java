// Stand-in for Forge's net.minecraftforge.fml.client.gui.GuiUtils: only what this project calls, written from its callers.
package net.minecraftforge.fml.client.gui;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.client.Minecraft;
import standin.Client;

public class GuiUtils {
    public static void drawTexturedModalRect(MatrixStack matrixStack, int x, int y, int u, int v, int width, int height, float zLevel) {
        Client.drew("blit", Minecraft.func_71410_x().func_110434_K().bound() + " uv " + u + "," + v + " at " + x + "," + y + " " + width + "x" + height);
    }
}
