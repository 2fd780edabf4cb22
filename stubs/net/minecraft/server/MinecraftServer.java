// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: holds the overworld and the player list.
package net.minecraft.server;

import net.minecraft.server.management.PlayerList;
import net.minecraft.world.server.ServerWorld;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList(this);
    private ServerWorld overworld;

    public MinecraftServer() {
        net.minecraftforge.fml.server.ServerLifecycleHooks.handleServerAboutToStart(this);
    }

    public PlayerList func_184103_al() {
        return this.playerList;
    }

    public ServerWorld func_241755_D_() {
        return this.overworld;
    }

    /**
     * Minecraft has no such setter; it creates its own worlds.
     */
    public void setOverworld(ServerWorld world) {
        this.overworld = world;
    }
}
