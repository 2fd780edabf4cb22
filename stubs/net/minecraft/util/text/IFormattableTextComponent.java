// Stand-in for Minecraft's net.minecraft.util.text.IFormattableTextComponent: only what this project calls, written from its callers.
package net.minecraft.util.text;

public interface IFormattableTextComponent extends ITextComponent {
    IFormattableTextComponent func_230530_a_(Style style);

    IFormattableTextComponent func_230529_a_(ITextComponent sibling);

    default IFormattableTextComponent func_240699_a_(TextFormatting formatting) {
        return func_230530_a_(func_150256_b().func_240721_b_(formatting));
    }
}
