// Stand-in for Minecraft's net.minecraft.entity.Pose: only what this project calls, written from its callers.
package net.minecraft.entity;

public enum Pose {
    STANDING,
    FALL_FLYING,
    SLEEPING,
    CROUCHING;
}
