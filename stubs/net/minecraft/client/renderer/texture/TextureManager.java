// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureManager: only what this project calls, written from its callers.
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

public class TextureManager {
    private ResourceLocation bound;

    public void func_110577_a(ResourceLocation texture) {
        this.bound = texture;
    }

    public ResourceLocation bound() {
        return bound;
    }
}
