// Stand-in for Minecraft's net.minecraft.util.text.TranslationTextComponent: only what this project calls, written from its callers.
package net.minecraft.util.text;

import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

public class TranslationTextComponent extends TextComponent implements ITextComponent {
    // The stand-in's language table (en_us): filled by define() from whatever registers names.
    private static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String key;
    private final Object[] args;

    public TranslationTextComponent(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    public static void define(String key, String text) {
        LANGUAGE.put(key, text);
    }

    @Override
    public String func_150261_e() {
        String pattern = LANGUAGE.get(key);
        if (pattern == null) return key;
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof ITextComponent ? ((ITextComponent) args[i]).getString() : args[i];
        }
        try {
            // String.format accepts any Java conversion here, while Minecraft's own parser allows
            // only %s, %n$s and %% in translations.
            return String.format(pattern, shown);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    @Override
    public TranslationTextComponent func_230531_f_() {
        return new TranslationTextComponent(key, args);
    }
}
