// Stand-in for Minecraft's net.minecraft.world.server.ServerChunkProvider: only what this project calls, written from its callers.
package net.minecraft.world.server;

import net.minecraft.entity.Entity;
import net.minecraft.network.IPacket;
import standin.HostLog;

public class ServerChunkProvider {
    public void func_217218_b(Entity entity, IPacket<?> packet) {
        HostLog.print("[packet] " + packet.getClass().getSimpleName() + " to players tracking " + entity.logName() + " and itself");
    }
}
