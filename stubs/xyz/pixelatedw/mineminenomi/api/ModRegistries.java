// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.ModRegistries: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public class ModRegistries {
    public static final IForgeRegistry<AbilityCore<?>> ABILITIES = new ForgeRegistry<>(new ResourceLocation("mineminenomi", "abilities"));
    public static final IForgeRegistry<MorphInfo> MORPHS = new ForgeRegistry<>(new ResourceLocation("mineminenomi", "morphs"));

    // The devil fruits by id ("mineminenomi:hie_hie_no_mi") and the abilities each one gives: as registered,
    // then, from server start on, as ModifyDevilFruitEvent left them.
    public static final Map<String, AkumaNoMiItem> DEVIL_FRUITS = new LinkedHashMap<>();
    public static final Map<String, List<AbilityCore<?>>> DEVIL_FRUIT_ABILITIES = new LinkedHashMap<>();

    public static void registerDevilFruit(String id, AkumaNoMiItem fruit, List<AbilityCore<?>> abilities) {
        DEVIL_FRUITS.put(id, fruit);
        DEVIL_FRUIT_ABILITIES.put(id, new ArrayList<>(abilities));
    }

    public static String getDevilFruitId(AkumaNoMiItem fruit) {
        for (Map.Entry<String, AkumaNoMiItem> entry : DEVIL_FRUITS.entrySet()) {
            if (entry.getValue() == fruit) return entry.getKey();
        }
        return null;
    }
}
