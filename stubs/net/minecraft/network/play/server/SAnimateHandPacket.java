// Stand-in for Minecraft's net.minecraft.network.play.server.SAnimateHandPacket: only what this project calls, written from its callers.
package net.minecraft.network.play.server;

import net.minecraft.entity.Entity;
import net.minecraft.network.IPacket;

public class SAnimateHandPacket implements IPacket<Object> {
    private final int entityId;
    private final int type;

    public SAnimateHandPacket(Entity entity, int type) {
        this.entityId = entity.func_145782_y();
        this.type = type;
    }

    @Override
    public String toString() {
        return "SAnimateHandPacket{entity=" + entityId + ", animation=" + (type == 0 ? "swing main hand" : String.valueOf(type)) + "}";
    }
}
