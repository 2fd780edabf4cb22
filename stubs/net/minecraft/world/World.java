// Stand-in for Minecraft's net.minecraft.world.World: only what this project calls, written from its callers.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import standin.HostLog;

public abstract class World implements IWorld {
    public static final int GROUND_Y = 64;

    public final boolean field_72995_K;
    public final Random field_73012_v;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Map<Long, BlockState> changedBlocks = new HashMap<>();
    private final Map<String, double[]> particles = new LinkedHashMap<>();
    protected long gameTime;

    protected World(boolean isRemote, long seed) {
        this.field_72995_K = isRemote;
        this.field_73012_v = new Random(seed);
    }

    @Override
    public boolean func_201670_d() {
        return this.field_72995_K;
    }

    @Override
    public Random func_201674_k() {
        return this.field_73012_v;
    }

    public long func_82737_E() {
        return this.gameTime;
    }

    public MinecraftServer func_73046_m() {
        return null;
    }

    public boolean func_217376_c(Entity entity) {
        if (entity.isRemoved() || this.entities.containsKey(entity.func_145782_y())) {
            return false;
        }
        entity.field_70170_p = this;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(entity, this))) {
            return false;
        }
        this.entities.put(entity.func_145782_y(), entity);
        if (!this.field_72995_K) {
            HostLog.print(String.format("[world] added %s at %.2f %.2f %.2f", describe(entity), entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_()));
        }
        return true;
    }

    public void onEntityRemoved(Entity entity) {
        if (this.entities.remove(entity.func_145782_y()) != null && !this.field_72995_K) {
            HostLog.print("[world] removed " + describe(entity));
        }
    }

    private static String describe(Entity entity) {
        String id = entity.func_200600_R() + " #" + entity.func_145782_y();
        return entity instanceof PlayerEntity ? id + " " + entity.logName() : id;
    }

    public Entity func_73045_a(int id) {
        return this.entities.get(id);
    }

    public List<Entity> getAllEntities() {
        return new ArrayList<>(this.entities.values());
    }

    public List<? extends PlayerEntity> func_217369_A() {
        List<PlayerEntity> players = new ArrayList<>();
        for (Entity e : this.entities.values()) {
            if (e instanceof PlayerEntity) {
                players.add((PlayerEntity) e);
            }
        }
        return players;
    }

    public <T extends Entity> List<T> func_175647_a(Class<? extends T> clazz, AxisAlignedBB box, Predicate<? super T> filter) {
        List<T> list = new ArrayList<>();
        for (Entity e : this.getAllEntities()) {
            if (clazz.isInstance(e) && e.intersects(box.field_72340_a, box.field_72338_b, box.field_72339_c, box.field_72336_d, box.field_72337_e, box.field_72334_f)) {
                T t = clazz.cast(e);
                if (filter == null || filter.test(t)) {
                    list.add(t);
                }
            }
        }
        return list;
    }

    public <T extends Entity> List<T> func_217357_a(Class<? extends T> clazz, AxisAlignedBB box) {
        return this.func_175647_a(clazz, box, null);
    }

    public List<Entity> func_175674_a(Entity except, AxisAlignedBB box, Predicate<? super Entity> filter) {
        List<Entity> list = this.func_175647_a(Entity.class, box, filter);
        list.remove(except);
        return list;
    }

    private static long key(BlockPos pos) {
        return ((long) pos.func_177958_n() & 0x3FFFFFFL) << 38 | ((long) pos.func_177952_p() & 0x3FFFFFFL) << 12 | ((long) pos.func_177956_o() & 0xFFFL);
    }

    public BlockState func_180495_p(BlockPos pos) {
        BlockState state = this.changedBlocks.get(key(pos));
        if (state != null) {
            return state;
        }
        // Any block never set reads as stone below GROUND_Y and air at or above it; Minecraft
        // reads the block stored in the loaded chunk.
        return pos.func_177956_o() < GROUND_Y ? Blocks.field_150348_b.func_176223_P() : Blocks.field_150350_a.func_176223_P();
    }

    public boolean func_175623_d(BlockPos pos) {
        return this.func_180495_p(pos).func_196958_f();
    }

    /**
     * Only bit 128 of flags is read, and only to skip logging; Minecraft acts on the other bits
     * with neighbour updates and client sync, which this stub never does.
     */
    public boolean func_180501_a(BlockPos pos, BlockState state, int flags) {
        BlockState old = this.func_180495_p(pos);
        if (old == state) {
            return false;
        }
        this.changedBlocks.put(key(pos), state);
        if (!this.field_72995_K && (flags & 128) == 0) {
            HostLog.print("[block] " + pos.func_177958_n() + " " + pos.func_177956_o() + " " + pos.func_177952_p() + ": " + old + " -> " + state);
        }
        return true;
    }

    /**
     * dropBlock only changes the log line here: no items drop and no break sound or particles
     * play, as they would in Minecraft.
     */
    public boolean func_175655_b(BlockPos pos, boolean dropBlock) {
        BlockState old = this.func_180495_p(pos);
        if (old.func_196958_f()) {
            return false;
        }
        HostLog.print("[block] broke " + old + " at " + pos.func_177958_n() + " " + pos.func_177956_o() + " " + pos.func_177952_p() + (dropBlock ? " (dropped)" : ""));
        return this.func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 3 | 128);
    }

    public void func_184133_a(PlayerEntity player, BlockPos pos, SoundEvent sound, SoundCategory category, float volume, float pitch) {
        this.func_184148_a(player, pos.func_177958_n() + 0.5D, pos.func_177956_o() + 0.5D, pos.func_177952_p() + 0.5D, sound, category, volume, pitch);
    }

    public void func_184148_a(PlayerEntity player, double x, double y, double z, SoundEvent sound, SoundCategory category, float volume, float pitch) {
        HostLog.print(String.format("[sound] %s (%s) at %.1f %.1f %.1f volume %.2f pitch %.2f%s", sound, category, x, y, z, volume, pitch,
                this.field_72995_K ? " (client)" : ""));
    }

    @Override
    public void func_195594_a(Object particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        this.countParticles(this.field_72995_K ? String.valueOf(particle) : particle + " (addParticle on the server side: not shown)", 1, x, y, z);
    }

    protected void countParticles(String name, int count, double x, double y, double z) {
        double[] entry = this.particles.get(name);
        if (entry == null) {
            this.particles.put(name, new double[]{count, x, y, z});
        } else {
            entry[0] += count;
        }
    }

    public void flushParticles() {
        for (Map.Entry<String, double[]> e : this.particles.entrySet()) {
            double[] v = e.getValue();
            HostLog.print(String.format("[particle] %s x%d near %.1f %.1f %.1f", e.getKey(), (int) v[0], v[1], v[2], v[3]));
        }
        this.particles.clear();
    }
}
