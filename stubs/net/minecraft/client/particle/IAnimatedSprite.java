// Stand-in for Minecraft's net.minecraft.client.particle.IAnimatedSprite: only what this project calls, written from its callers.
package net.minecraft.client.particle;

public interface IAnimatedSprite {
}
