// Stand-in for Minecraft's net.minecraft.client.particle.Particle: only what this project calls, written from its callers.
package net.minecraft.client.particle;

import java.util.Random;

import net.minecraft.client.world.ClientWorld;

public abstract class Particle {
    protected final ClientWorld field_187122_b;
    protected double field_187123_c;
    protected double field_187124_d;
    protected double field_187125_e;
    protected double field_187126_f;
    protected double field_187127_g;
    protected double field_187128_h;
    protected double field_187129_i;
    protected double field_187130_j;
    protected double field_187131_k;
    protected final Random field_187136_p = new Random();
    protected int field_70546_d;
    protected int field_70547_e;
    protected float field_70552_h = 1.0F;
    protected float field_70553_i = 1.0F;
    protected float field_70551_j = 1.0F;
    protected float field_82339_as = 1.0F;
    private boolean alive = true;

    protected Particle(ClientWorld world, double x, double y, double z) {
        this.field_187122_b = world;
        this.field_187123_c = this.field_187126_f = x;
        this.field_187124_d = this.field_187127_g = y;
        this.field_187125_e = this.field_187128_h = z;
        // The life is fixed at 20 ticks here; the real constructor picks a random limit.
        this.field_70547_e = 20;
    }

    /**
     * Moves by motion only, with no gravity, drag or block collision as in the real particle.
     */
    public void func_189213_a() {
        field_187123_c = field_187126_f;
        field_187124_d = field_187127_g;
        field_187125_e = field_187128_h;
        if (field_70546_d++ >= field_70547_e) {
            func_187112_i();
            return;
        }
        func_187110_a(field_187129_i, field_187130_j, field_187131_k);
    }

    public void func_187110_a(double dx, double dy, double dz) {
        field_187126_f += dx;
        field_187127_g += dy;
        field_187128_h += dz;
    }

    public void func_187112_i() {
        alive = false;
    }

    public boolean func_187113_k() {
        return alive;
    }

    /**
     * Always full brightness; the real value comes from world light.
     */
    public int func_189214_a(float partialTicks) {
        return 0xF000F0;
    }

    public abstract IParticleRenderType func_217558_b();
}
