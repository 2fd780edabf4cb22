// Stand-in for Minecraft's net.minecraft.client.particle.ParticleManager: only what this project calls, written from its callers.
package net.minecraft.client.particle;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.particles.ParticleType;
import standin.HostLog;

public class ParticleManager {
    private final Map<ParticleType<?>, IParticleFactory<?>> factories = new LinkedHashMap<>();

    public <T> void func_215234_a(ParticleType<T> type, IParticleMetaFactory<T> factory) {
        IParticleFactory<T> made = factory.create(new IAnimatedSprite() {
        });
        factories.put(type, made);
        HostLog.print("[client] particle factory " + made.getClass().getName() + " registered for " + type);
    }

    public Map<ParticleType<?>, IParticleFactory<?>> factories() {
        return factories;
    }

    public interface IParticleMetaFactory<T> {
        IParticleFactory<T> create(IAnimatedSprite sprite);
    }
}
