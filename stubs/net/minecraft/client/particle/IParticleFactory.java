// Stand-in for Minecraft's net.minecraft.client.particle.IParticleFactory: only what this project calls, written from its callers.
package net.minecraft.client.particle;

import net.minecraft.client.world.ClientWorld;

public interface IParticleFactory<T> {
    Particle func_199234_a(T type, ClientWorld world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed);
}
