// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.init.ModRenderTypes: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.ResourceLocation;

public class ModRenderTypes {
    public static final RenderType ENERGY = new RenderType("mineminenomi:energy");
    public static final RenderType ENERGY_NO_CULL = new RenderType("mineminenomi:energy_no_cull");

    public static RenderType getAbilityBody(ResourceLocation texture) {
        return new RenderType("mineminenomi:ability_body[" + texture + "]");
    }

    public static RenderType getZoanWithCullingRenderType(ResourceLocation texture) {
        return new RenderType("mineminenomi:zoan_with_culling[" + texture + "]");
    }
}
