// Stand-in for Minecraft's net.minecraft.world.server.ServerWorld: only what this project calls, written from its callers.
package net.minecraft.world.server;

import net.minecraft.entity.Entity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;

public class ServerWorld extends World {
    private final MinecraftServer server;
    private final ServerChunkProvider chunkProvider = new ServerChunkProvider();

    public ServerWorld() {
        this(new MinecraftServer(), 0L);
    }

    public ServerWorld(MinecraftServer server, long seed) {
        super(false, seed);
        this.server = server;
        server.setOverworld(this);
    }

    @Override
    public MinecraftServer func_73046_m() {
        return this.server;
    }

    public ServerChunkProvider func_72863_F() {
        return this.chunkProvider;
    }

    public int func_195598_a(Object particle, double x, double y, double z, int count, double xOffset, double yOffset, double zOffset, double speed) {
        // A count of 0 is one particle that moves along the offsets, scaled by the speed.
        this.countParticles(String.valueOf(particle), Math.max(1, count), x, y, z);
        return count;
    }

    public void tick() {
        ++this.gameTime;
        for (Entity e : this.getAllEntities()) {
            if (!e.isRemoved()) {
                e.func_70071_h_();
            }
        }
        this.flushParticles();
    }
}
