// Stand-in for Minecraft's net.minecraft.entity.player.ServerPlayerEntity: only what this project calls, written from its callers.
package net.minecraft.entity.player;

import java.util.UUID;

import net.minecraft.network.play.ServerPlayNetHandler;
import net.minecraft.util.text.ChatType;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.server.ServerWorld;
import standin.HostLog;

public class ServerPlayerEntity extends PlayerEntity {
    public ServerPlayNetHandler field_71135_a;

    public ServerPlayerEntity(ServerWorld world, UUID uuid, String name) {
        super(world, uuid, name);
        this.field_71135_a = new ServerPlayNetHandler(this);
    }

    /**
     * Logs the message instead of sending a chat packet as Minecraft does.
     */
    public void func_241151_a_(ITextComponent message, ChatType type, UUID sender) {
        HostLog.print("[chat] to " + logName() + " (" + type + "): " + message.getString());
    }
}
