// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.init.ModI18n: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.util.text.TranslationTextComponent;
import xyz.pixelatedw.mineminenomi.wypi.WyRegistry;

public class ModI18n {
    public static final String ABILITY_DEPENDENCY_DOUBLE_ACTIVE = WyRegistry.registerName("ability.dependency.double_active", "Requires %s or %s to be active");
    public static final TranslationTextComponent ABILITY_DESCRIPTION_STAT_NAME_STATS = new TranslationTextComponent(
            WyRegistry.registerName("ability.description.stat.name.stats", "Stats"));
}
