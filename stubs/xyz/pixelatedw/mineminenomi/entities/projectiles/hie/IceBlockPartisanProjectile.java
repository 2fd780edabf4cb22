// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.entities.projectiles.hie.IceBlockPartisanProjectile: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.entities.projectiles.hie;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModEntities;

public class IceBlockPartisanProjectile extends AbilityProjectileEntity {
    public IceBlockPartisanProjectile(EntityType<? extends IceBlockPartisanProjectile> type, World world) {
        super(type, world);
    }

    public IceBlockPartisanProjectile(World world, LivingEntity thrower, Ability ability) {
        super(ModEntities.ICE_BLOCK_PARTISAN.get(), world, thrower, ability);
        this.setDamage(10.0F);
        this.setMaxLife(40);
        this.onEntityImpactEvent = this::onEntityImpact;
    }

    private void onEntityImpact(LivingEntity hit) {
        hit.func_195064_c(new EffectInstance(ModEffects.FROZEN.get(), 20, 0));
    }
}
