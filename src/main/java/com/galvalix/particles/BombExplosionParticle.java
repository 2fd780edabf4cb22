package com.galvalix.particles;

import net.minecraft.client.particle.IAnimatedSprite;
import net.minecraft.client.particle.IParticleFactory;
import net.minecraft.client.particle.IParticleRenderType;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SpriteTexturedParticle;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.particles.BasicParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * The bomu_explosion puff: a short-lived, fully lit burst that steps through its sprite frames by
 * age, swells as it drifts and fades out over the second half of its life.
 */
@OnlyIn(Dist.CLIENT)
public class BombExplosionParticle extends SpriteTexturedParticle {
    private final IAnimatedSprite sprites;
    private final float baseScale;

    protected BombExplosionParticle(ClientWorld world, double x, double y, double z, double motionX, double motionY, double motionZ, IAnimatedSprite sprites) {
        super(world, x, y, z);
        this.sprites = sprites;
        // The motion is set directly, so the spawner's spread is kept without random jitter.
        this.field_187129_i = motionX;
        this.field_187130_j = motionY;
        this.field_187131_k = motionZ;
        this.field_70547_e = 8 + this.field_187136_p.nextInt(6);
        this.baseScale = 0.6F + this.field_187136_p.nextFloat() * 0.5F;
        this.field_70544_f = this.baseScale;
        // Slightly varied warm tint per puff.
        float shade = 0.8F + this.field_187136_p.nextFloat() * 0.2F;
        this.field_70552_h = shade;
        this.field_70553_i = shade * 0.85F;
        this.field_70551_j = shade * 0.7F;
        this.func_217566_b(sprites);
    }

    @Override
    public void func_189213_a() {
        this.field_187123_c = this.field_187126_f;
        this.field_187124_d = this.field_187127_g;
        this.field_187125_e = this.field_187128_h;
        if (this.field_70546_d++ >= this.field_70547_e) {
            this.func_187112_i();
            return;
        }
        this.func_217566_b(this.sprites);

        this.func_187110_a(this.field_187129_i, this.field_187130_j, this.field_187131_k);
        this.field_187129_i *= 0.85D;
        this.field_187130_j *= 0.85D;
        this.field_187131_k *= 0.85D;

        // Grows to 1.5x its size over its life; alpha falls from 1 to 0 over the second half.
        float life = (float) this.field_70546_d / (float) this.field_70547_e;
        this.field_70544_f = this.baseScale * (1.0F + life * 0.5F);
        this.field_82339_as = life < 0.5F ? 1.0F : 1.0F - (life - 0.5F) * 2.0F;
    }

    @Override
    public int func_189214_a(float partialTicks) {
        // Explosions glow, so they ignore the light level around them.
        return 15728880;
    }

    @Override
    public IParticleRenderType func_217558_b() {
        return IParticleRenderType.field_217603_c;
    }

    @OnlyIn(Dist.CLIENT)
    public static class Factory implements IParticleFactory<BasicParticleType> {
        private final IAnimatedSprite sprites;

        public Factory(IAnimatedSprite sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle func_199234_a(BasicParticleType type, ClientWorld world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new BombExplosionParticle(world, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }
    }
}
