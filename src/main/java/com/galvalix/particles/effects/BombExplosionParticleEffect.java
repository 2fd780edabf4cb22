/*
 * Spawns explosion-themed particles: spawn hands its position and the stored power to
 * BomuExplosionHandler, while the two coating methods emit one server-side particle near a fist or
 * around a body. All instances share one Random for their jitter.
 */
package com.galvalix.particles.effects;

import com.galvalix.init.ModParticleTypes;
import com.galvalix.particles.bomu.BomuExplosionHandler;

import java.util.Random;

import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect;

public class BombExplosionParticleEffect extends ParticleEffect {
    /**
     * Static, so every instance draws from the same sequence for positions and drift.
     */
    private static final Random RANDOM = new Random();
    private float explosionPower;

    public BombExplosionParticleEffect() {
        // A power of 2.0 is used when none is given.
        this(2.0f);
    }

    public BombExplosionParticleEffect(float explosionPower) {
        this.explosionPower = explosionPower;
    }

    public BombExplosionParticleEffect(int explosionSize) {
        // The int size widens to float and feeds the same power field as the float constructor.
        this.explosionPower = explosionSize;
    }

    @Override
    public void spawn(World world, double posX, double posY, double posZ, double motionX, double motionY, double motionZ) {
        // The motion arguments are ignored; only the position and power are used.
        BomuExplosionHandler.spawnParticles(world, posX, posY, posZ, this.explosionPower);
    }

    public void spawnFistCoating(World world, double posX, double posY, double posZ, boolean rightHand) {
        // Skips the client side, so the cast to ServerWorld below only runs on a server world.
        if (world.field_72995_K) return;
        ServerWorld serverWorld = (ServerWorld) world;

        // Each axis is jittered by at most 0.15 either way, keeping the particle within a 0.3 cube
        // around the fist.
        double x = posX + (RANDOM.nextDouble() - 0.5D) * 0.3D;
        double y = posY + (RANDOM.nextDouble() - 0.5D) * 0.3D;
        double z = posZ + (RANDOM.nextDouble() - 0.5D) * 0.3D;
        
        double mx = (RANDOM.nextDouble() - 0.5D) * 0.01D;
        // Vertical drift is never negative (0 to 0.02), so the particle only rises or hangs.
        double my = RANDOM.nextDouble() * 0.02D;
        double mz = (RANDOM.nextDouble() - 0.5D) * 0.01D;

        // With a count of 0 the server sends a single particle and treats mx, my, mz as its
        // velocity, scaled by the final 1.0.
        serverWorld.func_195598_a(ModParticleTypes.BOMU_EXPLOSION.get(), x, y, z, 0, mx, my, mz, 1.0D);
    }

    public void spawnBodyCoating(World world, double posX, double posY, double posZ, float entityWidth, float entityHeight) {
        if (world.field_72995_K) return;
        ServerWorld serverWorld = (ServerWorld) world;

        double angle = RANDOM.nextDouble() * Math.PI * 2.0D;
        // The particle lands on a circle just outside the body; a width of 0.6 gives a radius of
        // 0.36.
        double radius = (double) entityWidth * 0.6D;
        
        double x = posX + Math.cos(angle) * radius;
        // Height is uniform over the entity's full height above posY.
        double y = posY + RANDOM.nextDouble() * entityHeight;
        double z = posZ + Math.sin(angle) * radius;

        double mx = (RANDOM.nextDouble() - 0.5D) * 0.02D;
        double my = RANDOM.nextDouble() * 0.03D;
        double mz = (RANDOM.nextDouble() - 0.5D) * 0.02D;

        serverWorld.func_195598_a(ModParticleTypes.BOMU_EXPLOSION.get(), x, y, z, 0, mx, my, mz, 1.0D);
    }
}
