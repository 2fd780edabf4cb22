// Stand-in for Minecraft's net.minecraft.client.particle.SpriteTexturedParticle: only what this project calls, written from its callers.
package net.minecraft.client.particle;

import net.minecraft.client.world.ClientWorld;

public abstract class SpriteTexturedParticle extends Particle {
    protected float field_70544_f = 0.1F;
    protected IAnimatedSprite sprites;
    protected int spriteAge;

    protected SpriteTexturedParticle(ClientWorld world, double x, double y, double z) {
        super(world, x, y, z);
    }

    public void func_217566_b(IAnimatedSprite sprites) {
        this.sprites = sprites;
        this.spriteAge = field_70546_d;
    }
}
