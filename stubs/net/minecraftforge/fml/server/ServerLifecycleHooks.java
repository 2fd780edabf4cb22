// Stand-in for Forge's net.minecraftforge.fml.server.ServerLifecycleHooks: the server that is running now.
package net.minecraftforge.fml.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    // Called as a server starts; a later server (a new world) takes the place of the earlier one.
    public static void handleServerAboutToStart(MinecraftServer server) {
        currentServer = server;
    }
}
