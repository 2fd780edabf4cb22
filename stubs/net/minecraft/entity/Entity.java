// Stand-in for Minecraft's net.minecraft.entity.Entity: only what this project calls, written from its callers.
package net.minecraft.entity;

import java.util.Random;
import java.util.UUID;

import net.minecraft.block.BlockState;
import net.minecraft.command.arguments.EntityAnchorArgument;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import standin.HostLog;

public abstract class Entity {
    private static int nextId = 1;

    private final EntityType<?> type;
    private int id = nextId++;
    protected UUID entityUniqueID;
    public World field_70170_p;
    public final Random field_70146_Z;
    protected final EntityDataManager field_70180_af;
    private double posX, posY, posZ;
    public double field_70169_q, field_70167_r, field_70166_s;
    public double field_70142_S, field_70137_T, field_70136_U;
    public float field_70177_z, field_70125_A, field_70126_B, field_70127_C;
    public float field_70143_R;
    public boolean field_70145_X;
    public boolean field_70133_I;
    public int field_70173_aa;
    public int field_70172_ad;
    private Vector3d motion;
    private EntitySize size;
    private float eyeHeight;
    private boolean onGround;
    private boolean removed;
    private boolean noGravity;
    private boolean sneaking;
    private boolean sprinting;
    private int fire;
    private Pose pose = Pose.STANDING;
    private CompoundNBT persistentData;

    public Entity(EntityType<?> type, World world) {
        this.type = type;
        this.field_70170_p = world;
        // Minecraft gives each entity an unseeded Random, while this stub seeds it from the
        // world's random, so entity randomness follows the world.
        this.field_70146_Z = world != null ? new Random(world.field_73012_v.nextLong()) : new Random();
        // The id keeps it unique: every new world's random repeats, and data is kept by UUID.
        this.entityUniqueID = new UUID(this.field_70146_Z.nextLong(), this.field_70146_Z.nextLong() ^ this.id);
        this.motion = Vector3d.field_186680_a;
        this.size = type != null ? type.func_220334_j() : EntitySize.func_220314_b(0.6F, 1.8F);
        this.eyeHeight = this.size.field_220316_b * 0.85F;
        this.field_70180_af = new EntityDataManager(this);
        this.func_70088_a();
        this.func_70107_b(0.0D, 0.0D, 0.0D);
    }

    protected abstract void func_70088_a();

    protected abstract void func_70037_a(CompoundNBT nbt);

    protected abstract void func_213281_b(CompoundNBT nbt);

    public abstract IPacket<?> func_213297_N();

    public EntityType<?> func_200600_R() {
        return this.type;
    }

    public int func_145782_y() {
        return this.id;
    }

    public UUID func_110124_au() {
        return this.entityUniqueID;
    }

    public ITextComponent func_200200_C_() {
        // Minecraft gives the custom name or the type's translated name, while this stub shows the
        // registry name, or the class name when there is none.
        return new StringTextComponent(this.type != null && this.type.getRegistryName() != null ? this.type.getRegistryName().toString() : getClass().getSimpleName());
    }

    public String logName() {
        return func_200200_C_().getString() + " #" + this.id;
    }

    // Stand-in for what the server tells the client about an entity: its client copy takes the
    // server entity's id, UUID, position, motion, rotation and flags.
    public void copyFromServer(Entity server) {
        this.id = server.id;
        this.entityUniqueID = server.entityUniqueID;
        this.posX = server.posX;
        this.posY = server.posY;
        this.posZ = server.posZ;
        this.field_70169_q = server.field_70169_q;
        this.field_70167_r = server.field_70167_r;
        this.field_70166_s = server.field_70166_s;
        this.field_70142_S = server.field_70142_S;
        this.field_70137_T = server.field_70137_T;
        this.field_70136_U = server.field_70136_U;
        this.field_70177_z = server.field_70177_z;
        this.field_70125_A = server.field_70125_A;
        this.field_70126_B = server.field_70126_B;
        this.field_70127_C = server.field_70127_C;
        this.field_70143_R = server.field_70143_R;
        this.field_70173_aa = server.field_70173_aa;
        this.motion = server.motion;
        this.size = server.size;
        this.eyeHeight = server.eyeHeight;
        this.onGround = server.onGround;
        this.noGravity = server.noGravity;
        this.sneaking = server.sneaking;
        this.sprinting = server.sprinting;
        this.fire = server.fire;
        this.pose = server.pose;
    }

    public CompoundNBT getPersistentData() {
        if (this.persistentData == null) {
            this.persistentData = new CompoundNBT();
        }
        return this.persistentData;
    }

    public double func_226277_ct_() {
        return this.posX;
    }

    public double func_226278_cu_() {
        return this.posY;
    }

    public double func_226281_cx_() {
        return this.posZ;
    }

    public double func_226280_cw_() {
        return this.posY + this.eyeHeight;
    }

    public Vector3d func_213303_ch() {
        return new Vector3d(this.posX, this.posY, this.posZ);
    }

    public BlockPos func_233580_cy_() {
        return new BlockPos(Math.floor(this.posX), Math.floor(this.posY), Math.floor(this.posZ));
    }

    public void func_70107_b(double x, double y, double z) {
        this.posX = x;
        this.posY = y;
        this.posZ = z;
    }

    public void func_70634_a(double x, double y, double z) {
        this.func_70107_b(x, y, z);
        this.field_70169_q = this.field_70142_S = x;
        this.field_70167_r = this.field_70137_T = y;
        this.field_70166_s = this.field_70136_U = z;
        // A teleported entity stands only where a block is below it; above the ground it is in the air.
        this.onGround = this.field_70170_p != null && isSolidBelow();
    }

    public void func_70012_b(double x, double y, double z, float yaw, float pitch) {
        this.func_70634_a(x, y, z);
        this.field_70177_z = this.field_70126_B = yaw;
        this.field_70125_A = this.field_70127_C = pitch;
    }

    public Vector3d func_213322_ci() {
        return this.motion;
    }

    public void func_213317_d(Vector3d motion) {
        this.motion = motion;
    }

    public void func_213293_j(double x, double y, double z) {
        this.motion = new Vector3d(x, y, z);
    }

    public float func_213311_cf() {
        return this.size.field_220315_a;
    }

    public float func_213302_cg() {
        return this.size.field_220316_b;
    }

    public float func_70047_e() {
        return this.eyeHeight;
    }

    public EntitySize func_213305_a(Pose pose) {
        return this.type != null ? this.type.func_220334_j() : this.size;
    }

    public void func_213323_x_() {
        this.size = this.func_213305_a(this.pose);
        this.eyeHeight = this.size.field_220316_b * 0.85F;
    }

    public Pose func_213283_Z() {
        return this.pose;
    }

    public void func_213301_b(Pose pose) {
        this.pose = pose;
        this.func_213323_x_();
    }

    public AxisAlignedBB func_174813_aQ() {
        double w = this.size.field_220315_a / 2.0D;
        return new AxisAlignedBB(this.posX - w, this.posY, this.posZ - w, this.posX + w, this.posY + this.size.field_220316_b, this.posZ + w);
    }

    public boolean intersects(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        double w = this.size.field_220315_a / 2.0D;
        return this.posX - w < maxX && this.posX + w > minX && this.posY < maxY && this.posY + this.size.field_220316_b > minY
                && this.posZ - w < maxZ && this.posZ + w > minZ;
    }

    public Vector3d func_70040_Z() {
        return func_174806_f(this.field_70125_A, this.field_70177_z);
    }

    protected final Vector3d func_174806_f(float pitch, float yaw) {
        float p = pitch * ((float) Math.PI / 180F);
        float y = -yaw * ((float) Math.PI / 180F);
        float cy = (float) Math.cos(y);
        float sy = (float) Math.sin(y);
        float cp = (float) Math.cos(p);
        float sp = (float) Math.sin(p);
        return new Vector3d(sy * cp, -sp, cy * cp);
    }

    public Vector3d func_174824_e(float partialTicks) {
        double x = this.field_70169_q + (this.posX - this.field_70169_q) * partialTicks;
        double y = this.field_70167_r + (this.posY - this.field_70167_r) * partialTicks + this.eyeHeight;
        double z = this.field_70166_s + (this.posZ - this.field_70166_s) * partialTicks;
        return new Vector3d(x, y, z);
    }

    public void func_200602_a(EntityAnchorArgument.Type anchor, Vector3d target) {
        Vector3d from = anchor == EntityAnchorArgument.Type.EYES ? new Vector3d(this.posX, func_226280_cw_(), this.posZ) : func_213303_ch();
        double dx = target.field_72450_a - from.field_72450_a;
        double dy = target.field_72448_b - from.field_72448_b;
        double dz = target.field_72449_c - from.field_72449_c;
        double h = Math.sqrt(dx * dx + dz * dz);
        // Minecraft wraps both angles into -180 to 180 degrees and this stub does not. From these
        // atan2 results pitch still stays within -90..90, but yaw can go as low as -270.
        this.field_70125_A = (float) -(Math.atan2(dy, h) * (180D / Math.PI));
        this.field_70177_z = (float) (Math.atan2(dz, dx) * (180D / Math.PI)) - 90.0F;
        this.field_70127_C = this.field_70125_A;
        this.field_70126_B = this.field_70177_z;
    }

    public void func_195049_a(double yaw, double pitch) {
        this.field_70125_A = (float) Math.max(-90.0D, Math.min(90.0D, this.field_70125_A + pitch * 0.15D));
        this.field_70177_z = (float) (this.field_70177_z + yaw * 0.15D);
    }

    public double func_70032_d(Entity other) {
        return Math.sqrt(func_70068_e(other));
    }

    public double func_70068_e(Entity other) {
        double dx = this.posX - other.posX;
        double dy = this.posY - other.posY;
        double dz = this.posZ - other.posZ;
        return dx * dx + dy * dy + dz * dz;
    }

    public boolean func_70089_S() {
        return !this.removed;
    }

    public void func_70106_y() {
        if (!this.removed) {
            this.removed = true;
            if (this.field_70170_p != null) {
                this.field_70170_p.onEntityRemoved(this);
            }
        }
    }

    public boolean isRemoved() {
        return this.removed;
    }

    public boolean isAddedToWorld() {
        return !this.removed && this.field_70170_p != null && this.field_70170_p.func_73045_a(this.func_145782_y()) == this;
    }

    public boolean func_233570_aj_() {
        return this.onGround;
    }

    public void func_230245_c_(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean func_189652_ae() {
        return this.noGravity;
    }

    public void func_189654_d(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean func_225608_bj_() {
        return this.sneaking;
    }

    public void func_226284_e_(boolean sneaking) {
        this.sneaking = sneaking;
        // Here sneaking also switches the pose and recomputes size and eye height. In Minecraft
        // this setter only sets a flag, and the pose changes in the player's tick.
        this.func_213301_b(sneaking ? Pose.CROUCHING : Pose.STANDING);
    }

    public boolean func_213453_ef() {
        return this.pose == Pose.CROUCHING;
    }

    public boolean func_70051_ag() {
        return this.sprinting;
    }

    public void func_70031_b(boolean sprinting) {
        this.sprinting = sprinting;
    }

    /**
     * This stub always gives false, while Minecraft reports whether the entity rides another.
     */
    public boolean func_184218_aH() {
        return false;
    }

    public boolean func_175149_v() {
        return false;
    }

    public void func_70015_d(int seconds) {
        // Unlike Minecraft for living entities, no fire-protection reduction is applied, so 3
        // seconds always means 60 ticks.
        int ticks = seconds * 20;
        if (this.fire < ticks) {
            this.fire = ticks;
            HostLog.print("[fire] " + logName() + " set on fire for " + seconds + " s");
        }
    }

    public boolean func_70027_ad() {
        return this.fire > 0;
    }

    public void func_70066_B() {
        if (this.fire > 0) {
            HostLog.print("[fire] " + logName() + " extinguished");
        }
        this.fire = 0;
    }

    /**
     * This check, like the lava check below, is fixed at false, while Minecraft reports real fluid
     * contact.
     */
    public boolean func_70090_H() {
        return false;
    }

    public boolean func_180799_ab() {
        return false;
    }

    public boolean func_70097_a(DamageSource source, float amount) {
        return false;
    }

    public void func_145747_a(ITextComponent message, UUID sender) {
        HostLog.print("[chat] to " + logName() + ": " + message.getString());
    }

    public static double func_184183_bd() {
        return 1.0D;
    }

    public boolean func_70112_a(double distanceSq) {
        double d = (this.size.field_220315_a * 2.0D + this.size.field_220316_b) / 3.0D * 64.0D;
        return distanceSq < d * d;
    }

    public void func_213315_a(MoverType type, Vector3d move) {
        if (this.field_70145_X || this.field_70170_p == null) {
            this.func_70107_b(this.posX + move.field_72450_a, this.posY + move.field_72448_b, this.posZ + move.field_72449_c);
            return;
        }
        double nx = this.posX + move.field_72450_a;
        double ny = this.posY + move.field_72448_b;
        double nz = this.posZ + move.field_72449_c;
        // A solid block at body height stops the move, and the motion, along that axis at its face (a wall).
        double cx = this.clip(this.posX, nx, true, this.posZ);
        if (cx != nx) {
            nx = cx;
            this.motion = new Vector3d(0.0D, this.motion.field_72448_b, this.motion.field_72449_c);
        }
        double cz = this.clip(this.posZ, nz, false, nx);
        if (cz != nz) {
            nz = cz;
            this.motion = new Vector3d(this.motion.field_72450_a, this.motion.field_72448_b, 0.0D);
        }
        boolean landed = false;
        // A rising move is never checked here, so it passes through ceilings that would stop it in
        // Minecraft.
        if (move.field_72448_b <= 0.0D) {
            // A fall stops on the top of the first solid block it meets, however fast it goes.
            for (int b = (int) Math.floor(this.posY - 1.0E-7D); b >= (int) Math.floor(ny); b--) {
                BlockState below = this.field_70170_p.func_180495_p(new BlockPos(Math.floor(nx), b, Math.floor(nz)));
                if (!below.func_196958_f()) {
                    ny = b + 1.0D;
                    landed = true;
                    break;
                }
            }
        }
        if (landed) {
            this.motion = new Vector3d(this.motion.field_72450_a, 0.0D, this.motion.field_72449_c);
        }
        double fall = this.posY - ny;
        this.func_70107_b(nx, ny, nz);
        this.onGround = landed || (move.field_72448_b == 0.0D && isSolidBelow());
        if (this.onGround) {
            if (this.field_70143_R > 0.0F) {
                this.onLanded(this.field_70143_R);
            }
            this.field_70143_R = 0.0F;
        } else if (fall > 0.0D) {
            this.field_70143_R += (float) fall;
        }
    }

    // Where a move along one axis (x, or z) from `from` to `to` ends: at the face of the first solid block it enters.
    private double clip(double from, double to, boolean alongX, double other) {
        int step = to > from ? 1 : -1;
        if (this.isSolidAt(alongX ? from : other, alongX ? other : from)) {
            return to;
        }
        for (int b = (int) Math.floor(from) + step; step > 0 ? b <= Math.floor(to) : b >= Math.floor(to); b += step) {
            if (this.isSolidAt(alongX ? b : other, alongX ? other : b)) {
                return step > 0 ? b - 1.0E-3D : b + 1.0D + 1.0E-3D;
            }
        }
        return to;
    }

    private boolean isSolidAt(double x, double z) {
        return !this.field_70170_p.func_180495_p(new BlockPos(Math.floor(x), Math.floor(this.posY), Math.floor(z))).func_196958_f();
    }

    private boolean isSolidBelow() {
        return !this.field_70170_p.func_180495_p(new BlockPos(Math.floor(this.posX), Math.floor(this.posY - 0.01D), Math.floor(this.posZ))).func_196958_f();
    }

    protected void onLanded(float distance) {
    }

    public void func_70071_h_() {
        this.field_70169_q = this.field_70142_S = this.posX;
        this.field_70167_r = this.field_70137_T = this.posY;
        this.field_70166_s = this.field_70136_U = this.posZ;
        this.field_70127_C = this.field_70125_A;
        this.field_70126_B = this.field_70177_z;
        if (this.field_70172_ad > 0) {
            --this.field_70172_ad;
        }
        if (this.fire > 0 && this.field_70170_p != null && !this.field_70170_p.field_72995_K) {
            if (this.fire % 20 == 0) {
                this.func_70097_a(DamageSource.field_76370_b, 1.0F);
            }
            --this.fire;
        }
        ++this.field_70173_aa;
    }
}
