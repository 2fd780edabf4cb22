// Stand-in for Minecraft's net.minecraft.entity.EntityClassification: only what this project calls, written from its callers.
package net.minecraft.entity;

public enum EntityClassification {
    MONSTER,
    CREATURE,
    MISC;
}
