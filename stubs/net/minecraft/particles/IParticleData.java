// Stand-in for Minecraft's net.minecraft.particles.IParticleData: what every particle the project spawns is.
package net.minecraft.particles;

public interface IParticleData {
    ParticleType<?> func_197554_b();

    String func_197555_a();
}
