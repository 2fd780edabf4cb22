/*
 * Carries one player's meter reading from server to client and applies it there. A caller builds
 * the packet from a player id, a meter type, current and max values, two extra values and a
 * last-use time. encode and decode write and read those seven fields in one fixed order. handle
 * queues the work on the main thread, and on the client only, ClientHandler passes the values to
 * the helper that matches the meter type.
 */
package com.galvalix.network;

import com.galvalix.util.BombEnergyHelper;
import com.galvalix.util.FlameMeterHelper;
import com.galvalix.util.IceMeterHelper;
import com.galvalix.util.SteelMeterHelper;
import com.galvalix.util.StrainHelper;
import com.galvalix.util.StringMeterHelper;

import java.io.Serializable;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.network.NetworkEvent;

public class MeterSyncPacket {
    
    private final UUID playerId;
    private final MeterType meterType;
    private final float current;
    private final float max;
    /**
     * Only the BOMB case reads extraA and extraB; every other meter type ignores them.
     */
    private final float extraA;
    private final float extraB;
    private final long lastUseTime;
    
    /**
     * Both ends must share this constant list, because encode and decode pass the enum through the
     * buffer.
     */
    public enum MeterType {
        FLAME,
        ICE,
        STRING,
        BOMB,
        STRAIN,
        STEEL
    }
    
    /**
     * For meters that have no extra values: extraA and extraB are sent as 0.
     */
    public MeterSyncPacket(UUID playerId, MeterType meterType, float current, float max, long lastUseTime) {
        this(playerId, meterType, current, max, 0, 0, lastUseTime);
    }

    public MeterSyncPacket(UUID playerId, MeterType meterType, float current, float max, float extraA, float extraB, long lastUseTime) {
        this.playerId = playerId;
        this.meterType = meterType;
        this.current = current;
        this.max = max;
        this.extraA = extraA;
        this.extraB = extraB;
        this.lastUseTime = lastUseTime;
    }
    
    /**
     * The field order must match decode exactly: UUID, type, four floats, then the long. That is 4
     * × 4 bytes of floats plus an 8-byte long, so 24 bytes follow the type.
     */
    public static void encode(MeterSyncPacket packet, PacketBuffer buf) {
        buf.func_179252_a(packet.playerId);
        buf.func_179249_a(packet.meterType);
        buf.writeFloat(packet.current);
        buf.writeFloat(packet.max);
        buf.writeFloat(packet.extraA);
        buf.writeFloat(packet.extraB);
        buf.writeLong(packet.lastUseTime);
    }
    
    public static MeterSyncPacket decode(PacketBuffer buf) {
        UUID playerId = buf.func_179253_g();
        MeterType type = buf.func_179257_a(MeterType.class);
        float current = buf.readFloat();
        float max = buf.readFloat();
        float extraA = buf.readFloat();
        float extraB = buf.readFloat();
        long lastUse = buf.readLong();
        return new MeterSyncPacket(playerId, type, current, max, extraA, extraB, lastUse);
    }
    
    public static void handle(MeterSyncPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // enqueueWork defers the body to the main thread, so the meter helpers are not called from
        // the network thread.
        context.enqueueWork(() -> {
            // A packet received on the server side is dropped without effect.
            if (context.getDirection().getReceptionSide() != LogicalSide.CLIENT) return;
            // DistExecutor runs the client handler only in a client distribution, so the
            // client-only ClientHandler is never referenced on a dedicated server.
            DistExecutor.safeRunWhenOn(Dist.CLIENT, () -> (DistExecutor.SafeRunnable & Serializable) () -> ClientHandler.handleClient(packet));
        });
        // Marked handled at once, before the queued work has run.
        context.setPacketHandled(true);
    }
    
    @OnlyIn(Dist.CLIENT)
    private static class ClientHandler {
        private static void handleClient(MeterSyncPacket packet) {
            Minecraft mc = Minecraft.func_71410_x();
            PlayerEntity localPlayer = mc.field_71439_g;
            // The packet is ignored when there is no local player or when the id returned by
            // func_110124_au differs from playerId, so updates for other players never touch the
            // local meters.
            if (localPlayer == null || !localPlayer.func_110124_au().equals(packet.playerId)) return;
            
            switch (packet.meterType) {
                case FLAME:
                    FlameMeterHelper.syncFromServer(localPlayer, packet.current, packet.max, packet.lastUseTime);
                    break;
                case ICE:
                    IceMeterHelper.syncFromServer(localPlayer, packet.current, packet.max, packet.lastUseTime);
                    break;
                case STRING:
                    StringMeterHelper.syncFromServer(localPlayer, packet.current, packet.max, packet.lastUseTime);
                    break;
                // BOMB is the only case that forwards extraA and extraB.
                case BOMB:
                    BombEnergyHelper.syncFromServer(localPlayer, packet.current, packet.max, packet.extraA, packet.extraB, packet.lastUseTime);
                    break;
                case STRAIN:
                    StrainHelper.syncFromServer(localPlayer, packet.current, packet.max, packet.lastUseTime);
                    break;
                case STEEL:
                    SteelMeterHelper.syncFromServer(localPlayer, packet.current, packet.max, packet.lastUseTime);
                    break;
                default:
                    break;
            }
        }
    }
}
