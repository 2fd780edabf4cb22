// Stand-in for Minecraft's net.minecraft.client.gui.AbstractGui: only what this project calls, written from its callers.
package net.minecraft.client.gui;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;
import net.minecraft.client.Minecraft;
import standin.Client;

public class AbstractGui {
    /**
     * Fill and blit only log a line through Client.drew and draw nothing.
     */
    public static void func_238467_a_(MatrixStack matrixStack, int x1, int y1, int x2, int y2, int color) {
        Client.drew("fill", (Math.min(x1, x2)) + "," + Math.min(y1, y2) + " " + Math.abs(x2 - x1) + "x" + Math.abs(y2 - y1) + String.format(" #%08X", color));
    }

    public static void func_238463_a_(MatrixStack matrixStack, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        Client.drew("blit", Minecraft.func_71410_x().func_110434_K().bound() + " uv " + (int) u + "," + (int) v + " at " + x + "," + y + " " + width + "x" + height
            + String.format(" tint %.2f,%.2f,%.2f,%.2f", RenderSystem.color[0], RenderSystem.color[1], RenderSystem.color[2], RenderSystem.color[3]));
    }
}
