// Stand-in for Minecraft's net.minecraft.entity.projectile.ThrowableEntity: only what this project calls, written from its callers.
package net.minecraft.entity.projectile;

import net.minecraft.entity.EntityType;
import net.minecraft.world.World;

public abstract class ThrowableEntity extends ProjectileEntity {
    protected ThrowableEntity(EntityType<? extends ThrowableEntity> type, World world) {
        super(type, world);
    }
}
