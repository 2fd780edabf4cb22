package com.galvalix.particles.bomu;

import com.galvalix.init.ModParticleTypes;
import com.galvalix.network.BomuExplosionParticlePacket;
import com.galvalix.network.galvalixNetwork;

import java.util.Random;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.PacketDistributor;

/**
 * Bomu explosion visuals. On the server the explosion is sent to the players near it; on the client
 * the bomu_explosion puffs are added to the world, more and wider the stronger the blast.
 */
public class BomuExplosionHandler {
    /**
     * Players farther than this from the blast are not sent the packet.
     */
    private static final double SEND_RANGE = 64.0D;

    public static void spawnParticles(World world, double x, double y, double z, float power) {
        if (world.field_72995_K) {
            spawnClientParticles(world, x, y, z, power);
            return;
        }

        BomuExplosionParticlePacket packet = new BomuExplosionParticlePacket(x, y, z, power);
        for (PlayerEntity player : world.func_217369_A()) {
            if (!(player instanceof ServerPlayerEntity)) continue;
            double dx = player.func_226277_ct_() - x;
            double dy = player.func_226278_cu_() - y;
            double dz = player.func_226281_cx_() - z;
            if (dx * dx + dy * dy + dz * dz > SEND_RANGE * SEND_RANGE) continue;

            ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;
            galvalixNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> serverPlayer),
                packet
            );
        }
    }

    /**
     * Client side only: 8 puffs per point of power (4 to 48) within a radius of 0.5 + power / 2,
     * each pushed gently outwards from the center.
     */
    public static void spawnClientParticles(World world, double x, double y, double z, float power) {
        Random random = world.field_73012_v;
        int count = Math.max(4, Math.min(48, (int) (power * 8.0F)));
        double spread = 0.5D + Math.max(power, 0.0F) * 0.5D;

        for (int i = 0; i < count; i++) {
            double ox = (random.nextDouble() - 0.5D) * 2.0D * spread;
            double oy = (random.nextDouble() - 0.5D) * 2.0D * spread;
            double oz = (random.nextDouble() - 0.5D) * 2.0D * spread;
            world.func_195594_a(ModParticleTypes.BOMU_EXPLOSION.get(),
                x + ox, y + oy, z + oz,
                ox * 0.08D, oy * 0.08D + 0.02D, oz * 0.08D);
        }
    }
}
