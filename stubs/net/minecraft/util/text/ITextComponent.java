// Stand-in for Minecraft's net.minecraft.util.text.ITextComponent: only what this project calls, written from its callers.
package net.minecraft.util.text;

import java.util.List;

public interface ITextComponent {
    String func_150261_e();

    Style func_150256_b();

    List<ITextComponent> func_150253_a();

    IFormattableTextComponent func_230532_e_();

    default String getString() {
        StringBuilder sb = new StringBuilder(func_150261_e());
        for (ITextComponent sibling : func_150253_a()) sb.append(sibling.getString());
        return sb.toString();
    }
}
