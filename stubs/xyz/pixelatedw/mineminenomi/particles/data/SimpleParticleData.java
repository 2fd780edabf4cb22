// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.particles.data.SimpleParticleData: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.particles.data;

import net.minecraft.particles.IParticleData;
import net.minecraft.particles.ParticleType;

public class SimpleParticleData implements IParticleData {
    private final ParticleType<?> type;
    private int life = 20;
    private float size = 1.0F;
    private double motionX, motionY, motionZ;

    public SimpleParticleData(ParticleType<?> type) {
        this.type = type;
    }

    @Override
    public ParticleType<?> func_197554_b() {
        return this.type;
    }

    @Override
    public String func_197555_a() {
        return String.format("life %d, size %.2f, motion (%.2f, %.2f, %.2f)", this.life, this.size, this.motionX, this.motionY, this.motionZ);
    }

    public void setLife(int life) {
        this.life = life;
    }

    public int getLife() {
        return this.life;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public float getSize() {
        return this.size;
    }

    public void setMotion(double x, double y, double z) {
        this.motionX = x;
        this.motionY = y;
        this.motionZ = z;
    }
}
