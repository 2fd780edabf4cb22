/*
 * Fires a blue-flame projectile along a direction given by the caller, which is stored normalised.
 * A living entity it hits is pushed 1.5 along that direction with a 0.15 lift and has
 * field_70143_R set to 0; unlike the ito projectile, an entity hit does not explode. A block hit
 * creates a size-2.8 explosion with 10 static damage that leaves blocks intact, starts fire and
 * uses blue flames as smoke. The tick handler spawns blue flames through WyHelper only when
 * field_72995_K is false, which is the opposite side from the ito and mera trails.
 */
package com.galvalix.entities.projectiles.phoenix;

import com.galvalix.init.ModEntities;

import java.io.Serializable;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.ExplosionAbility;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Proyectil Blue Bird - Disparo rápido (40 ticks).
 * Hitbox 1.6.
 * Explosión al impactar.
 */
public class BlueBirdProjectile extends AbilityProjectileEntity {

    private Vector3d lookVec = Vector3d.field_186680_a;

    public BlueBirdProjectile(EntityType<? extends BlueBirdProjectile> type, World world) {
        super(type, world);
    }

    public BlueBirdProjectile(World world, LivingEntity shooter, Ability ability, Vector3d direction) {
        super(ModEntities.BLUE_BIRD_PROJECTILE.get(), world, shooter, ability);
        this.setDamage(16F);
        this.setMaxLife(40);
        this.setCanGetStuckInGround();
        this.setPassThroughEntities();
        this.setEntityCollisionSize(1.6, 1.6, 1.6);
        this.setBlockCollisionSize(1.6);

        // Stored normalised, so the length of the caller's vector has no effect; a direction of
        // (2, 0, 0) is kept as (1, 0, 0).
        this.lookVec = direction.func_72432_b();

        this.onEntityImpactEvent = (AbilityProjectileEntity.IOnEntityImpact & Serializable) this::onEntityImpactEvent;
        this.onBlockImpactEvent = (AbilityProjectileEntity.IOnBlockImpact & Serializable) this::onBlockImpactEvent;
        this.onTickEvent = (AbilityProjectileEntity.IOnTick & Serializable) this::onTickEvent;
    }

    private void onEntityImpactEvent(LivingEntity hitEntity) {
        // With lookVec (1, 0, 0) the push is (1.5, 0.15, 0), far weaker than the fist's 7.
        Vector3d knock = this.lookVec.func_72432_b().func_186678_a(1.5D).func_72441_c(0, 0.15D, 0);
        AbilityHelper.setDeltaMovement(hitEntity, knock);
        hitEntity.field_70143_R = 0.0F;
    }

    private void onBlockImpactEvent(BlockPos hit) {
        ExplosionAbility explosion = this.createExplosion(this.getThrower(), this.field_70170_p,
                hit.func_177958_n(), hit.func_177956_o(), hit.func_177952_p(), 2.8F);
        explosion.setStaticDamage(10.0F);
        explosion.setDestroyBlocks(false);
        explosion.setDamageOwner(false);
        explosion.setDamageEntities(true);
        explosion.setFireAfterExplosion(true);
        explosion.setSmokeParticles(ModParticleEffects.BLUE_FLAMES.get());
        explosion.doExplosion();
    }

    private void onTickEvent() {
        if (!this.field_70170_p.field_72995_K) {
            WyHelper.spawnParticleEffect(ModParticleEffects.BLUE_FLAMES.get(), this,
                    this.func_226277_ct_(), this.func_226278_cu_(), this.func_226281_cx_());
        }
    }
}
