// Stand-in for Minecraft's net.minecraft.client.renderer.texture.OverlayTexture: only what this project calls, written from its callers.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int field_229196_a_ = 0;
}
