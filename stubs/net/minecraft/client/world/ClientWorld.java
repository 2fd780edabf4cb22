// Stand-in for Minecraft's net.minecraft.client.world.ClientWorld: only what this project calls, written from its callers.
package net.minecraft.client.world;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.IParticleData;
import net.minecraft.world.World;

// The client's view of the server world: the same entities, with the local player replaced by its mirror
// and each mob by its client copy.
public class ClientWorld extends World {
    private final World server;
    private ClientPlayerEntity localPlayer;
    private final Map<Entity, Entity> copies = new WeakHashMap<>();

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
            all.add(localPlayer != null && e == localPlayer.server() ? localPlayer : clientCopy(e));
        }
        all.addAll(super.getAllEntities());
        return all;
    }

    // The client's copy of a server mob (same type, id and UUID), made when first seen and brought
    // up to date each time it is looked up. Other entities are shared with the server.
    public Entity clientCopy(Entity e) {
        if (!(e instanceof LivingEntity) || e instanceof PlayerEntity) {
            return e;
        }
        Entity copy = copies.computeIfAbsent(e, s -> s.func_200600_R().func_200721_a(this));
        if (copy == null) {
            return e;
        }
        copy.copyFromServer(e);
        return copy;
    }

    // The client's time follows the server's.
    @Override
    public long func_82737_E() {
        return server.func_82737_E();
    }

    // addParticle: counted for the [particle] line, and made through the factory of its type.
    @Override
    public void func_195594_a(Object particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        super.func_195594_a(particle, x, y, z, xSpeed, ySpeed, zSpeed);
        if (particle instanceof IParticleData) {
            Minecraft.func_71410_x().field_71452_i.func_199280_a((IParticleData) particle, x, y, z, xSpeed, ySpeed, zSpeed);
        }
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
