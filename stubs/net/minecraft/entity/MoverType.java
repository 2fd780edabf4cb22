// Stand-in for Minecraft's net.minecraft.entity.MoverType: only what this project calls, written from its callers.
package net.minecraft.entity;

public enum MoverType {
    SELF,
    PLAYER;
}
