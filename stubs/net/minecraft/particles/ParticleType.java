// Stand-in for Minecraft's net.minecraft.particles.ParticleType: only what this project calls, written from its callers.
package net.minecraft.particles;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleType<T> {
    public ParticleType(boolean alwaysShow) {
    }

    @Override
    public String toString() {
        ResourceLocation id = ForgeRegistries.PARTICLE_TYPES.getKey(this);
        return id != null ? id.toString() : "unregistered particle type";
    }
}
