// Stand-in for Minecraft's net.minecraft.util.HandSide: only what this project calls, written from its callers.
package net.minecraft.util;

public enum HandSide {
    LEFT,
    RIGHT;

    public HandSide func_188468_a() {
        return this == LEFT ? RIGHT : LEFT;
    }
}
