// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.init.ModResources: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.util.ResourceLocation;

public class ModResources {
    public static final ResourceLocation WIDGETS = new ResourceLocation("mineminenomi", "textures/gui/widgets.png");
}
