// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.entities.projectiles;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.projectile.ThrowableEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkHooks;
import standin.HostLog;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.ExplosionAbility;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

public class AbilityProjectileEntity extends ThrowableEntity {
    public IOnEntityImpact onEntityImpactEvent = hit -> { };
    public IOnBlockImpact onBlockImpactEvent = pos -> { };
    public IOnTick onTickEvent = () -> { };

    private LivingEntity thrower;
    private AbilityCore<?> parent;
    private ModDamageSource damageSource;
    private float damage;
    private int maxLife = 64;
    private int life = 64;
    private boolean stuckInGroundAllowed;
    private boolean stuck;
    private boolean passThroughEntities;
    private boolean passThroughBlocks;
    private double collisionX = -1, collisionY = -1, collisionZ = -1;
    private double blockCollisionSize = 0;
    private final Set<Entity> hitEntities = new HashSet<>();

    public AbilityProjectileEntity(EntityType<? extends AbilityProjectileEntity> type, World world) {
        super(type, world);
    }

    public AbilityProjectileEntity(EntityType<? extends AbilityProjectileEntity> type, World world, LivingEntity thrower, Ability ability) {
        this(type, world, thrower, ability == null ? (AbilityCore<?>) null : (AbilityCore<?>) ability.getCore());
    }

    public AbilityProjectileEntity(EntityType<? extends AbilityProjectileEntity> type, World world, LivingEntity thrower, AbilityCore<?> core) {
        super(type, world);
        this.thrower = thrower;
        this.parent = core;
        this.damageSource = ModDamageSource.causeAbilityDamage(thrower, core);
        if (thrower != null) {
            this.func_212361_a(thrower);
            this.func_70107_b(thrower.func_226277_ct_(), thrower.func_226278_cu_() + thrower.func_70047_e() - 0.1, thrower.func_226281_cx_());
            this.field_70177_z = thrower.field_70177_z;
            this.field_70125_A = thrower.field_70125_A;
        }
    }

    public interface IOnEntityImpact {
        void onImpact(LivingEntity hitEntity);
    }

    public interface IOnBlockImpact {
        void onImpact(BlockPos hit);
    }

    public interface IOnTick {
        void onTick();
    }

    public LivingEntity getThrower() {
        Entity owner = this.func_234616_v_();
        return owner instanceof LivingEntity ? (LivingEntity) owner : null;
    }

    @Override
    public Entity func_234616_v_() {
        return this.thrower != null ? this.thrower : super.func_234616_v_();
    }

    public AbilityCore<?> getParent() {
        return this.parent;
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public float getDamage() {
        return this.damage;
    }

    public void setMaxLife(int maxLife) {
        this.maxLife = maxLife;
        this.life = maxLife;
    }

    public int getLife() {
        return this.life;
    }

    public int getMaxLife() {
        return this.maxLife;
    }

    public void setCanGetStuckInGround() {
        this.stuckInGroundAllowed = true;
    }

    public void setPassThroughEntities() {
        this.passThroughEntities = true;
    }

    public void setPassThroughBlocks() {
        this.passThroughBlocks = true;
    }

    public void setEntityCollisionSize(double x, double y, double z) {
        this.collisionX = x;
        this.collisionY = y;
        this.collisionZ = z;
    }

    public void setBlockCollisionSize(double size) {
        this.blockCollisionSize = size;
    }

    public void setFist() {
        if (this.damageSource != null) {
            this.damageSource.setFist();
        }
    }

    public ModDamageSource getDamageSource() {
        return this.damageSource;
    }

    public void setDamageSource(ModDamageSource source) {
        this.damageSource = source;
    }

    public ExplosionAbility createExplosion(Entity owner, World world, double x, double y, double z, float size) {
        return AbilityHelper.newExplosion(owner, world, x, y, z, size);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (!this.func_70089_S()) {
            return;
        }
        this.onTickEvent.onTick();
        if (this.field_70170_p.field_72995_K || !this.func_70089_S()) {
            return;
        }
        if (!this.stuck) {
            this.move();
        }
        this.life--;
        if (this.life <= 0 && this.func_70089_S()) {
            this.func_70106_y();
        }
    }

    // Moves along the motion in quarter-block steps, hitting living entities and solid blocks on the way.
    private void move() {
        Vector3d start = this.func_213303_ch();
        Vector3d motion = this.func_213322_ci();
        double length = motion.func_72433_c();
        int steps = Math.max(1, (int) Math.ceil(length / 0.25));
        double halfX = this.collisionX > 0 ? this.collisionX / 2 : 0.25;
        double halfY = this.collisionY > 0 ? this.collisionY / 2 : 0.25;
        double halfZ = this.collisionZ > 0 ? this.collisionZ / 2 : 0.25;
        for (int i = 1; i <= steps; i++) {
            Vector3d pos = start.func_178787_e(motion.func_186678_a((double) i / steps));
            this.func_70107_b(pos.field_72450_a, pos.field_72448_b, pos.field_72449_c);
            AxisAlignedBB box = new AxisAlignedBB(pos.field_72450_a - halfX, pos.field_72448_b - halfY, pos.field_72449_c - halfZ,
                    pos.field_72450_a + halfX, pos.field_72448_b + halfY, pos.field_72449_c + halfZ);
            List<LivingEntity> targets = this.field_70170_p.func_175647_a(LivingEntity.class, box,
                    e -> e != this.getThrower() && e.func_70089_S() && !this.hitEntities.contains(e));
            for (LivingEntity target : targets) {
                this.hitEntities.add(target);
                HostLog.print("[projectile] " + this.describe() + " hit entity #" + target.func_145782_y());
                if (this.damage > 0 && this.damageSource != null) {
                    target.func_70097_a(this.damageSource, this.damage);
                }
                this.onEntityImpactEvent.onImpact(target);
                if (!this.passThroughEntities) {
                    this.func_70106_y();
                    return;
                }
                if (!this.func_70089_S()) {
                    return;
                }
            }
            if (!this.passThroughBlocks && this.hitsBlock(pos)) {
                BlockPos hit = new BlockPos(pos.field_72450_a, pos.field_72448_b, pos.field_72449_c);
                HostLog.print("[projectile] " + this.describe() + " hit block " + hit.func_177958_n() + " " + hit.func_177956_o() + " " + hit.func_177952_p());
                this.onBlockImpactEvent.onImpact(hit);
                if (this.stuckInGroundAllowed && this.func_70089_S()) {
                    this.stuck = true;
                    this.func_213317_d(Vector3d.field_186680_a);
                } else {
                    this.func_70106_y();
                }
                return;
            }
        }
        Vector3d next = motion.func_186678_a(0.99);
        if (!this.func_189652_ae()) {
            next = next.func_72441_c(0, -0.03, 0);
        }
        this.func_213317_d(next);
    }

    @Override
    public void func_70088_a() {
    }

    @Override
    public void func_213281_b(CompoundNBT nbt) {
        super.func_213281_b(nbt);
        nbt.func_74776_a("Damage", this.damage);
        nbt.func_74768_a("Life", this.life);
        nbt.func_74768_a("MaxLife", this.maxLife);
    }

    @Override
    public void func_70037_a(CompoundNBT nbt) {
        super.func_70037_a(nbt);
        this.damage = nbt.func_74760_g("Damage");
        this.life = nbt.func_74762_e("Life");
        this.maxLife = nbt.func_74762_e("MaxLife");
    }

    @Override
    public IPacket<?> func_213297_N() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    private boolean hitsBlock(Vector3d pos) {
        double r = this.blockCollisionSize / 2;
        double[] offsets = r > 0 ? new double[] { -r, 0, r } : new double[] { 0 };
        for (double dx : offsets) {
            for (double dy : offsets) {
                for (double dz : offsets) {
                    BlockPos bp = new BlockPos(pos.field_72450_a + dx, pos.field_72448_b + dy, pos.field_72449_c + dz);
                    if (!this.field_70170_p.func_180495_p(bp).func_196958_f()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private String describe() {
        return this.getClass().getSimpleName() + " #" + this.func_145782_y();
    }
}
