// Stand-in for Minecraft's net.minecraft.nbt.INBT: only what this project calls, written from its callers.
package net.minecraft.nbt;

public interface INBT {
    INBT func_74737_b();
}
