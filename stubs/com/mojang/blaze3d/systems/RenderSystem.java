// Stand-in for Minecraft's com.mojang.blaze3d.systems.RenderSystem: only what this project calls, written from its callers.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static boolean blend;
    public static boolean texture = true;
    public static final float[] color = {1.0F, 1.0F, 1.0F, 1.0F};
    public static int stateChanges;

    public static void enableBlend() {
        blend = true;
        stateChanges++;
    }

    public static void disableBlend() {
        blend = false;
        stateChanges++;
    }

    /**
     * Only counts the call, unlike Minecraft's version, which sets the standard alpha blend
     * function.
     */
    public static void defaultBlendFunc() {
        stateChanges++;
    }

    public static void enableTexture() {
        texture = true;
        stateChanges++;
    }

    public static void disableTexture() {
        texture = false;
        stateChanges++;
    }

    public static void color4f(float red, float green, float blue, float alpha) {
        color[0] = red;
        color[1] = green;
        color[2] = blue;
        color[3] = alpha;
        stateChanges++;
    }
}
