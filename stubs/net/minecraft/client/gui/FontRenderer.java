// Stand-in for Minecraft's net.minecraft.client.gui.FontRenderer: only what this project calls, written from its callers.
package net.minecraft.client.gui;

import com.mojang.blaze3d.matrix.MatrixStack;
import standin.Client;

public class FontRenderer {
    /**
     * Widths are fixed at 4 per space and 6 per other character, so "a b" is 16.
     */
    public int func_78256_a(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += text.charAt(i) == ' ' ? 4 : 6;
        }
        return width;
    }

    public int func_238421_b_(MatrixStack matrixStack, String text, float x, float y, int color) {
        Client.drew("text", "'" + text + "' at " + (int) x + "," + (int) y + String.format(" #%08X", color));
        return (int) x + func_78256_a(text);
    }

    public int func_238405_a_(MatrixStack matrixStack, String text, float x, float y, int color) {
        Client.drew("text", "'" + text + "' (shadow) at " + (int) x + "," + (int) y + String.format(" #%08X", color));
        return (int) x + func_78256_a(text) + 1;
    }
}
