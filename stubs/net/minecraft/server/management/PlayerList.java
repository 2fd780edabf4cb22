// Stand-in for Minecraft's net.minecraft.server.management.PlayerList: the server's players, read from its world.
package net.minecraft.server.management;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;

public class PlayerList {
    private final MinecraftServer server;

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /**
     * Lists only overworld players; Minecraft's list holds players in every dimension.
     */
    public List<ServerPlayerEntity> func_181057_v() {
        List<ServerPlayerEntity> list = new ArrayList<>();
        if (this.server.func_241755_D_() != null) {
            for (PlayerEntity p : this.server.func_241755_D_().func_217369_A()) {
                if (p instanceof ServerPlayerEntity) {
                    list.add((ServerPlayerEntity) p);
                }
            }
        }
        return list;
    }

    public ServerPlayerEntity func_177451_a(UUID uuid) {
        for (ServerPlayerEntity p : this.func_181057_v()) {
            if (p.func_110124_au().equals(uuid)) {
                return p;
            }
        }
        return null;
    }
}
