// Stand-in for Minecraft's net.minecraft.util.text.ChatType: only what this project calls, written from its callers.
package net.minecraft.util.text;

public enum ChatType {
    CHAT,
    SYSTEM,
    GAME_INFO
}
