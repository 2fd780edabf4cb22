// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.wypi.WyRegistry: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.wypi;

import net.minecraft.util.text.TranslationTextComponent;

public class WyRegistry {
    // Puts the English text of a key in the language table and gives the key back.
    public static String registerName(String key, String english) {
        TranslationTextComponent.define(key, english);
        return key;
    }
}
