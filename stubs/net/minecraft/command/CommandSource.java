// Stand-in for Minecraft's net.minecraft.command.CommandSource: only what this project calls, written from its callers.
package net.minecraft.command;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.ITextComponent;
import standin.HostLog;

public class CommandSource {
    private final Entity entity;
    private final int permissionLevel;

    // The entity the command runs as (null for the server console) and its operator level (0-4).
    public CommandSource(Entity entity, int permissionLevel) {
        this.entity = entity;
        this.permissionLevel = permissionLevel;
    }

    public Entity func_197022_f() {
        return entity;
    }

    public boolean func_197034_c(int level) {
        return permissionLevel >= level;
    }

    public ServerPlayerEntity func_197035_h() throws CommandSyntaxException {
        if (entity instanceof ServerPlayerEntity) return (ServerPlayerEntity) entity;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    public void func_197030_a(ITextComponent message, boolean allowLogging) {
        // Here feedback only goes to the host log and allowLogging is ignored, while Minecraft
        // sends it to the source and may pass it on to operators.
        HostLog.print("[command] to " + name() + ": " + message.getString());
    }

    public void func_197021_a(ITextComponent message) {
        HostLog.print("[command error] to " + name() + ": " + message.getString());
    }

    private String name() {
        return entity == null ? "Server" : entity.func_200200_C_().getString();
    }
}
