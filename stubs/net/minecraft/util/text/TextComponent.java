// Stand-in for Minecraft's net.minecraft.util.text.TextComponent: the shared base of the project's text components.
package net.minecraft.util.text;

import java.util.ArrayList;
import java.util.List;

public abstract class TextComponent implements IFormattableTextComponent {
    private final List<ITextComponent> siblings = new ArrayList<>();
    private Style style = Style.field_240709_b_;

    public abstract TextComponent func_230531_f_();

    @Override
    public Style func_150256_b() {
        return style;
    }

    @Override
    public List<ITextComponent> func_150253_a() {
        return siblings;
    }

    @Override
    public IFormattableTextComponent func_230530_a_(Style style) {
        this.style = style;
        return this;
    }

    @Override
    public IFormattableTextComponent func_230529_a_(ITextComponent sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public IFormattableTextComponent func_230532_e_() {
        TextComponent copy = func_230531_f_();
        copy.style = style;
        for (ITextComponent sibling : siblings) copy.siblings.add(sibling.func_230532_e_());
        return copy;
    }

    @Override
    public String toString() {
        // Gives the plain text, unlike Minecraft, whose components print their style and siblings
        // in a debug form.
        return getString();
    }
}
