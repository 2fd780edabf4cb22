// Stand-in for Minecraft's net.minecraft.network.play.ServerPlayNetHandler: a player's connection; packets sent to it are printed.
package net.minecraft.network.play;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.IPacket;
import standin.HostLog;

public class ServerPlayNetHandler {
    public final ServerPlayerEntity field_147369_b;

    public ServerPlayNetHandler(ServerPlayerEntity player) {
        this.field_147369_b = player;
    }

    public void func_147359_a(IPacket<?> packet) {
        HostLog.print("[packet] " + packet.getClass().getSimpleName() + " to " + this.field_147369_b.logName());
    }
}
