// Stand-in for Minecraft's net.minecraft.client.renderer.RenderType: only what this project calls, written from its callers.
package net.minecraft.client.renderer;

import net.minecraft.util.ResourceLocation;

/**
 * Holds only a name, and its factories return a new instance on each call.
 */
public class RenderType {
    private final String name;

    public RenderType(String name) {
        this.name = name;
    }

    public static RenderType func_228638_b_(ResourceLocation texture) {
        return new RenderType("entity_solid[" + texture + "]");
    }

    public static RenderType func_228640_c_(ResourceLocation texture) {
        return new RenderType("entity_cutout[" + texture + "]");
    }

    public static RenderType func_228644_e_(ResourceLocation texture) {
        return new RenderType("entity_translucent[" + texture + "]");
    }

    public static RenderType func_228659_m_() {
        return new RenderType("lines");
    }

    @Override
    public String toString() {
        return name;
    }
}
