// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.abilities.ExplosionAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ExplosionEvent;
import standin.HostLog;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;
import xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class ExplosionAbility {
    private final Entity exploder;
    private final World world;
    private final double x;
    private final double y;
    private final double z;
    private final float size;
    private float staticDamage;
    private boolean explosionSound = true;
    private boolean destroyBlocks = true;
    private boolean damageOwner = true;
    private boolean damageEntities = true;
    private boolean fireAfterExplosion;
    private boolean dropBlocks = true;
    private ParticleEffect smokeParticles;

    public ExplosionAbility(Entity exploder, World world, double x, double y, double z, float size) {
        this.exploder = exploder;
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.size = size;
    }

    public Entity getExploder() {
        return this.exploder;
    }

    public LivingEntity func_94613_c() {
        return this.exploder instanceof LivingEntity ? (LivingEntity) this.exploder : null;
    }

    public void setStaticDamage(float damage) {
        this.staticDamage = damage;
    }

    public void setExplosionSound(boolean sound) {
        this.explosionSound = sound;
    }

    public void setDestroyBlocks(boolean destroy) {
        this.destroyBlocks = destroy;
    }

    public void setDamageOwner(boolean damageOwner) {
        this.damageOwner = damageOwner;
    }

    public void setDamageEntities(boolean damageEntities) {
        this.damageEntities = damageEntities;
    }

    // Whether broken blocks drop as items.
    public void setDropBlocksAfterExplosion(boolean drop) {
        this.dropBlocks = drop;
    }

    public void setFireAfterExplosion(boolean fire) {
        this.fireAfterExplosion = fire;
    }

    public void setSmokeParticles(ParticleEffect particles) {
        this.smokeParticles = particles;
    }

    // Entities and blocks within `size` are gathered, ExplosionEvent.Detonate may change the blocks, then
    // the entities are hurt (the static damage, else less with distance) and pushed away, and the blocks broken.
    public void doExplosion() {
        if (this.world.field_72995_K) return;
        double r = this.size;
        List<Entity> entities = new ArrayList<>();
        if (this.damageEntities) {
            AxisAlignedBB box = new AxisAlignedBB(this.x - r, this.y - r, this.z - r, this.x + r, this.y + r, this.z + r);
            for (LivingEntity e : this.world.func_175647_a(LivingEntity.class, box, e -> e.func_70089_S())) {
                if (e == this.exploder && !this.damageOwner) continue;
                if (this.distanceTo(e) <= r) entities.add(e);
            }
        }
        List<BlockPos> blocks = new ArrayList<>();
        if (this.destroyBlocks) {
            int ir = (int) Math.ceil(r);
            for (int dx = -ir; dx <= ir; dx++) {
                for (int dy = -ir; dy <= ir; dy++) {
                    for (int dz = -ir; dz <= ir; dz++) {
                        if (dx * dx + dy * dy + dz * dz > r * r) continue;
                        BlockPos pos = new BlockPos((int) Math.floor(this.x) + dx, (int) Math.floor(this.y) + dy, (int) Math.floor(this.z) + dz);
                        if (!this.world.func_175623_d(pos)) blocks.add(pos);
                    }
                }
            }
        }
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(this.world, this, blocks));
        HostLog.print(String.format("[explosion] at %.1f %.1f %.1f size %.1f by %s: %d entities, %d blocks broken%s", this.x, this.y, this.z, this.size, this.exploder == null ? "nothing" : this.exploder.func_200200_C_().getString(), entities.size(), blocks.size(), blocks.isEmpty() || this.dropBlocks ? "" : " (no drops)"));
        if (this.explosionSound) {
            this.world.func_184148_a(null, this.x, this.y, this.z, SoundEvents.field_187539_bB, SoundCategory.PLAYERS, 4.0F, 1.0F);
        }
        for (Entity e : entities) {
            if (!(e instanceof LivingEntity)) continue;
            double distance = this.distanceTo(e);
            double impact = Math.max(0.0D, 1.0D - distance / (r * 2.0D));
            float damage = this.staticDamage > 0 ? this.staticDamage : (float) ((impact * impact + impact) / 2.0D * 7.0D * r * 2.0D + 1.0D);
            e.func_70097_a(new ModDamageSource("explosion", this.exploder, null), damage);
            Vector3d push = e.func_213303_ch().func_178788_d(new Vector3d(this.x, this.y, this.z));
            if (push.func_72433_c() > 1.0E-4D) {
                push = push.func_72432_b().func_186678_a(impact);
                e.func_213317_d(e.func_213322_ci().func_178787_e(push));
            }
            if (this.fireAfterExplosion) e.func_70015_d(4);
        }
        // In this stub the drop flag changes only the log line above: every gathered block is set
        // straight to air, so nothing drops even when drops are on, unlike the mod's explosion,
        // which drops broken blocks when this is enabled.
        for (BlockPos pos : blocks) this.world.func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 3);
        if (this.smokeParticles != null) WyHelper.spawnParticleEffect(this.smokeParticles, this.exploder, this.x, this.y, this.z);
    }

    private double distanceTo(Entity e) {
        double dx = e.func_226277_ct_() - this.x;
        double dy = e.func_226278_cu_() - this.y;
        double dz = e.func_226281_cx_() - this.z;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
}
