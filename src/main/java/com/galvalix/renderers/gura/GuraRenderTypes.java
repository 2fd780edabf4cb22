package com.galvalix.renderers.gura;

import net.minecraft.client.renderer.RenderType;

import xyz.pixelatedw.mineminenomi.init.ModRenderTypes;

/**
 * Names the render types used for air cracks; both the core and the glow map to the same no-cull
 * energy type, so both passes draw double-sided.
 */
public class GuraRenderTypes
{
    public static final RenderType AIR_CRACK = ModRenderTypes.ENERGY;
    public static final RenderType AIR_CRACK_CORE = ModRenderTypes.ENERGY_NO_CULL;
    public static final RenderType AIR_CRACK_GLOW = ModRenderTypes.ENERGY_NO_CULL;
}
