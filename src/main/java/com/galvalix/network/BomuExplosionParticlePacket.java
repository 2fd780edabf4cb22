/*
 * Carries a bomu explosion's position and power from the server to a client so the client can
 * spawn its particles. encode and decode move three doubles and a float through the buffer, and
 * handle queues the work onto the main thread, drops it unless it arrived on the client, and
 * reaches the particle code only through the client-only ClientHandler. The packet is immutable
 * once built, so one instance can be sent to several players.
 */
package com.galvalix.network;

import com.galvalix.particles.bomu.BomuExplosionHandler;

import java.io.Serializable;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Server-to-client: a bomu explosion at a position with its power, so nearby clients spawn its
 * particles.
 */
public class BomuExplosionParticlePacket {

    private final double x;
    private final double y;
    private final double z;
    private final float power;

    public BomuExplosionParticlePacket(double x, double y, double z, float power) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.power = power;
    }

    /**
     * Written in the order decode reads it back.
     */
    public static void encode(BomuExplosionParticlePacket packet, PacketBuffer buf) {
        // Each packet is 28 bytes on the wire: three 8-byte doubles, then a 4-byte float.
        buf.writeDouble(packet.x);
        buf.writeDouble(packet.y);
        buf.writeDouble(packet.z);
        buf.writeFloat(packet.power);
    }

    public static BomuExplosionParticlePacket decode(PacketBuffer buf) {
        double x = buf.readDouble();
        double y = buf.readDouble();
        double z = buf.readDouble();
        float power = buf.readFloat();
        return new BomuExplosionParticlePacket(x, y, z, power);
    }

    /**
     * Runs on the network thread, and enqueueWork defers the lambda to the main game thread, where
     * the world may be touched.
     */
    public static void handle(BomuExplosionParticlePacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            // A packet received on the server side is ignored.
            if (context.getDirection().getReceptionSide() != LogicalSide.CLIENT) return;
            // Client classes are reached only through DistExecutor and the client-only nested class.
            DistExecutor.safeRunWhenOn(Dist.CLIENT, () -> (DistExecutor.SafeRunnable & Serializable) () -> ClientHandler.handleClient(packet));
        });
        // Marked handled right after queuing, before the queued work has run.
        context.setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private static class ClientHandler {
        private static void handleClient(BomuExplosionParticlePacket packet) {
            // Read on the main thread, where the queued work runs.
            ClientWorld world = Minecraft.func_71410_x().field_71441_e;
            // Nothing to draw into before the client world exists.
            if (world == null) return;
            // power sets how many puffs appear: 8 per point, kept between 4 and 48.
            BomuExplosionHandler.spawnClientParticles(world, packet.x, packet.y, packet.z, packet.power);
        }
    }
}
