// Stand-in for Minecraft's net.minecraft.potion.EffectType: only what this project calls, written from its callers.
package net.minecraft.potion;

public enum EffectType {
    BENEFICIAL,
    HARMFUL,
    NEUTRAL;
}
