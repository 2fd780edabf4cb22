/*
 * Tells the client to add or clear the connections that ItoStringRenderer holds for one controller
 * id. encode writes the controller id, the add flag, the connection type as an ordinal, and then a
 * counted list of target ids. decode reads them back in that same order, and handle applies the
 * result on the main thread.
 */
package com.galvalix.network;

import com.galvalix.client.renderers.ItoStringRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

public class SParasiteStringSyncPacket {
    
    private final UUID controllerUUID;
    private final List<UUID> targetUUIDs;
    private final ConnectionType connectionType;
    private final boolean isAdding;
    
    public enum ConnectionType {
        PARASITE,
        SORA_NO_MICHI
    }
    
    public SParasiteStringSyncPacket(UUID controllerUUID, List<UUID> targetUUIDs, ConnectionType connectionType, boolean isAdding) {
        this.controllerUUID = controllerUUID;
        // Copies the caller's list, so later changes to it do not alter the packet; getTargetUUIDs
        // returns this copy itself.
        this.targetUUIDs = new ArrayList<UUID>(targetUUIDs);
        this.connectionType = connectionType;
        this.isAdding = isAdding;
    }
    
    public static void encode(SParasiteStringSyncPacket msg, PacketBuffer buf) {
        buf.func_179252_a(msg.controllerUUID);
        buf.writeBoolean(msg.isAdding);
        // The type travels as its ordinal, so both sides need the same constant order; reordering
        // ConnectionType would change which type a number means.
        buf.writeInt(msg.connectionType.ordinal());
        // The count goes before the ids so decode knows how many to read; an empty list sends 0
        // and no ids.
        buf.writeInt(msg.targetUUIDs.size());
        for (UUID uuid : msg.targetUUIDs) {
            buf.func_179252_a(uuid);
        }
    }
    
    public static SParasiteStringSyncPacket decode(PacketBuffer buf) {
        UUID controllerUUID = buf.func_179253_g();
        boolean isAdding = buf.readBoolean();
        ConnectionType connectionType = ConnectionType.values()[buf.readInt()];
        int size = buf.readInt();
        List<UUID> targetUUIDs = new ArrayList<UUID>(size);
        for (int i = 0; i < size; i++) {
            targetUUIDs.add(buf.func_179253_g());
        }
        return new SParasiteStringSyncPacket(controllerUUID, targetUUIDs, connectionType, isAdding);
    }
    
    public static void handle(SParasiteStringSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            if (msg.isAdding) {
                ItoStringRenderer.addConnections(msg.controllerUUID, msg.targetUUIDs, msg.connectionType);
            } else {
                // Removal clears every connection for the controller; the target list and the
                // connection type are not consulted.
                ItoStringRenderer.removeAllConnections(msg.controllerUUID);
            }
        });
        ctx.get().setPacketHandled(true);
    }
    
    public UUID getControllerUUID() {
        return controllerUUID;
    }
    
    public List<UUID> getTargetUUIDs() {
        return targetUUIDs;
    }
    
    public ConnectionType getConnectionType() {
        return connectionType;
    }
    
    public boolean isAdding() {
        return isAdding;
    }
}
