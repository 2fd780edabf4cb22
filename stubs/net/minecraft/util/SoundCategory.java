// Stand-in for Minecraft's net.minecraft.util.SoundCategory: only what this project calls, written from its callers.
package net.minecraft.util;

public enum SoundCategory {
    PLAYERS
}
