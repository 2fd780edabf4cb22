// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.helpers.RendererHelper: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.helpers;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.util.ResourceLocation;

public class RendererHelper {
    // The whole icon texture drawn at x, y, scaled to width x height.
    public static void drawIcon(ResourceLocation icon, MatrixStack matrixStack, int x, int y, float z, float width, float height) {
        Minecraft.func_71410_x().func_110434_K().func_110577_a(icon);
        AbstractGui.func_238463_a_(matrixStack, x, y, 0.0F, 0.0F, (int) width, (int) height, (int) width, (int) height);
    }
}
