// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.entities.projectiles.toriphoenix.PhoenixGoenProjectile: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.entities.projectiles.toriphoenix;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;

public class PhoenixGoenProjectile extends AbilityProjectileEntity {
    public PhoenixGoenProjectile(EntityType<? extends PhoenixGoenProjectile> type, World world) {
        super(type, world);
    }

    public PhoenixGoenProjectile(World world, LivingEntity thrower, Ability ability, Vector3d direction) {
        super(xyz.pixelatedw.mineminenomi.init.ModEntities.PHOENIX_GOEN.get(), world, thrower, ability);
        this.setDamage(7.0F);
        this.setMaxLife(40);
        this.func_189654_d(true);
        this.func_213317_d(direction.func_72432_b().func_186678_a(2.8));
        this.onEntityImpactEvent = hit -> AbilityHelper.setSecondsOnFireBy(hit, 4, thrower);
    }
}
