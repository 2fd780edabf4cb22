// Stand-in for Minecraft's net.minecraft.entity.projectile.ProjectileEntity: only what this project calls, written from its callers.
package net.minecraft.entity.projectile;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.world.World;

public abstract class ProjectileEntity extends Entity {
    private UUID ownerId;
    private int ownerNetworkId;

    protected ProjectileEntity(EntityType<? extends ProjectileEntity> type, World world) {
        super(type, world);
    }

    public void func_212361_a(Entity owner) {
        if (owner != null) {
            this.ownerId = owner.func_110124_au();
            this.ownerNetworkId = owner.func_145782_y();
        }
    }

    /**
     * Tries the network id first, then scans every entity for the UUID, on client and server
     * alike; Minecraft looks up by UUID only in a server world and by network id otherwise.
     */
    public Entity func_234616_v_() {
        if (this.ownerId != null && this.field_70170_p != null) {
            Entity e = this.field_70170_p.func_73045_a(this.ownerNetworkId);
            if (e != null && this.ownerId.equals(e.func_110124_au())) {
                return e;
            }
            for (Entity other : this.field_70170_p.getAllEntities()) {
                if (this.ownerId.equals(other.func_110124_au())) {
                    this.ownerNetworkId = other.func_145782_y();
                    return other;
                }
            }
        }
        return null;
    }

    public void func_70186_c(double x, double y, double z, float velocity, float inaccuracy) {
        double len = Math.sqrt(x * x + y * y + z * z);
        double dx = x / len + this.field_70146_Z.nextGaussian() * 0.0075D * inaccuracy;
        double dy = y / len + this.field_70146_Z.nextGaussian() * 0.0075D * inaccuracy;
        double dz = z / len + this.field_70146_Z.nextGaussian() * 0.0075D * inaccuracy;
        this.func_213293_j(dx * velocity, dy * velocity, dz * velocity);
        double h = Math.sqrt(dx * dx + dz * dz);
        this.field_70177_z = (float) (Math.atan2(dx, dz) * (180D / Math.PI));
        this.field_70125_A = (float) (Math.atan2(dy, h) * (180D / Math.PI));
        this.field_70126_B = this.field_70177_z;
        this.field_70127_C = this.field_70125_A;
    }

    @Override
    protected void func_213281_b(CompoundNBT nbt) {
        if (this.ownerId != null) {
            nbt.func_186854_a("Owner", this.ownerId);
        }
    }

    @Override
    protected void func_70037_a(CompoundNBT nbt) {
        if (nbt.func_186855_b("Owner")) {
            this.ownerId = nbt.func_186857_a("Owner");
        }
    }
}
