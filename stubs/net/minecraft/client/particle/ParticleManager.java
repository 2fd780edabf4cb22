// Stand-in for Minecraft's net.minecraft.client.particle.ParticleManager: only what this project calls, written from its callers.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.particles.IParticleData;
import net.minecraft.particles.ParticleType;
import standin.HostLog;

public class ParticleManager {
    private final Map<ParticleType<?>, IParticleFactory<?>> factories = new LinkedHashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private final Map<String, Integer> made = new LinkedHashMap<>();

    public <T> void func_215234_a(ParticleType<T> type, IParticleMetaFactory<T> factory) {
        IParticleFactory<T> made = factory.create(new IAnimatedSprite() {
        });
        factories.put(type, made);
        HostLog.print("[client] particle factory " + made.getClass().getName() + " registered for " + type);
    }

    // ClientWorld.addParticle: the factory registered for the data's type makes the particle, which is kept and ticked.
    @SuppressWarnings("unchecked")
    public <T extends IParticleData> Particle func_199280_a(T data, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        IParticleFactory<T> factory = (IParticleFactory<T>) factories.get(data.func_197554_b());
        if (factory == null) return null;
        Particle particle = factory.func_199234_a(data, Minecraft.func_71410_x().field_71441_e, x, y, z, xSpeed, ySpeed, zSpeed);
        if (particle != null) {
            particles.add(particle);
            made.merge(particle.getClass().getSimpleName(), 1, Integer::sum);
        }
        return particle;
    }

    // One client tick: each particle ticks, the dead are dropped; prints what the factories made since the last tick.
    public void func_78868_a() {
        for (Iterator<Particle> it = particles.iterator(); it.hasNext(); ) {
            Particle p = it.next();
            p.func_189213_a();
            if (!p.func_187113_k()) it.remove();
        }
        for (Map.Entry<String, Integer> e : made.entrySet()) {
            HostLog.print("[client] " + e.getValue() + " " + e.getKey() + " made by its factory, " + particles.size() + " particles alive");
        }
        made.clear();
    }

    // Stand-in only: the live client particles.
    public List<Particle> particles() {
        return particles;
    }

    public Map<ParticleType<?>, IParticleFactory<?>> factories() {
        return factories;
    }

    public interface IParticleMetaFactory<T> {
        IParticleFactory<T> create(IAnimatedSprite sprite);
    }
}
