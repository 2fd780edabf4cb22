// Stand-in for Minecraft's net.minecraft.util.text.Style: only what this project calls, written from its callers.
package net.minecraft.util.text;

import java.util.EnumSet;
import java.util.Set;

/**
 * Equality here is identity; Minecraft's Style compares its color and formatting in equals.
 */
public class Style {
    public static final Style field_240709_b_ = new Style(null, EnumSet.noneOf(TextFormatting.class));

    private final TextFormatting color;
    private final Set<TextFormatting> formats;

    private Style(TextFormatting color, Set<TextFormatting> formats) {
        this.color = color;
        this.formats = formats;
    }

    public Style func_240721_b_(TextFormatting formatting) {
        if (formatting == TextFormatting.RESET) return field_240709_b_;
        if (formatting.isColor()) return new Style(formatting, formats);
        Set<TextFormatting> f = EnumSet.noneOf(TextFormatting.class);
        f.addAll(formats);
        f.add(formatting);
        return new Style(color, f);
    }

    @Override
    public String toString() {
        return "Style{color=" + (color == null ? "none" : color.name()) + ", formats=" + formats + "}";
    }
}
