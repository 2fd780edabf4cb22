// Stand-in for Minecraft's net.minecraft.client.world.ClientWorld: only what this project calls, written from its callers.
package net.minecraft.client.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.entity.Entity;
import net.minecraft.world.World;

// The client's view of the server world: the same entities, with the local player replaced by its mirror.
public class ClientWorld extends World {
    private final World server;
    private ClientPlayerEntity localPlayer;

    public ClientWorld(World server) {
        super(true, 0L);
        this.server = server;
    }

    public World server() {
        return server;
    }

    public void setLocalPlayer(ClientPlayerEntity player) {
        this.localPlayer = player;
    }

    @Override
    public List<Entity> getAllEntities() {
        List<Entity> all = new ArrayList<>();
        for (Entity e : server.getAllEntities()) {
            all.add(localPlayer != null && e == localPlayer.server() ? localPlayer : e);
        }
        all.addAll(super.getAllEntities());
        return all;
    }

    public Iterable<Entity> func_217416_b() {
        return getAllEntities();
    }

    @Override
    public Entity func_73045_a(int id) {
        for (Entity e : getAllEntities()) {
            if (e.func_145782_y() == id) {
                return e;
            }
        }
        return null;
    }

    @Override
    public List<AbstractClientPlayerEntity> func_217369_A() {
        List<AbstractClientPlayerEntity> players = new ArrayList<>();
        for (Entity e : getAllEntities()) {
            if (e instanceof AbstractClientPlayerEntity) {
                players.add((AbstractClientPlayerEntity) e);
            }
        }
        return players;
    }
}
