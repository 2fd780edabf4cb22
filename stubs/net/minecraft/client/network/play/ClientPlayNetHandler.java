// Stand-in for Minecraft's net.minecraft.client.network.play.ClientPlayNetHandler: only what this project calls, written from its callers.
package net.minecraft.client.network.play;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ClientPlayNetHandler {
    private final Map<UUID, NetworkPlayerInfo> players = new HashMap<>();

    public void addPlayer(UUID id, NetworkPlayerInfo info) {
        players.put(id, info);
    }

    public NetworkPlayerInfo func_175102_a(UUID id) {
        return players.get(id);
    }
}
