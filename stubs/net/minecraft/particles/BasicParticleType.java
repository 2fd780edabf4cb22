// Stand-in for Minecraft's net.minecraft.particles.BasicParticleType: only what this project calls, written from its callers.
package net.minecraft.particles;

public class BasicParticleType extends ParticleType<BasicParticleType> implements IParticleData {
    public BasicParticleType(boolean alwaysShow) {
        super(alwaysShow);
    }

    @Override
    public BasicParticleType func_197554_b() {
        return this;
    }

    @Override
    public String func_197555_a() {
        return toString();
    }
}
