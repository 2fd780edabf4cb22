/*
 * Builds a fire projectile with 60 damage, a lifetime of 50, slash-type damage and entity
 * pass-through, then stores three private handlers in the base class's event fields. A hit on a
 * living entity runs the block-impact handler at that entity's func_233580_cy_ position and then
 * sets the entity on fire for 10 seconds, credited to the thrower. The explosion has size 4 and 20
 * static damage, breaks blocks, leaves fire and spares the thrower. The tick handler only draws
 * particles, and only when field_72995_K is true.
 */
package com.galvalix.entities.projectiles.ito;

import com.galvalix.init.ModEntities;

import java.io.Serializable;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.ExplosionAbility;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;

public class OverheatReworkProjectile extends AbilityProjectileEntity {

    public OverheatReworkProjectile(EntityType<? extends OverheatReworkProjectile> type, World world) {
        super(type, world);
    }

    public OverheatReworkProjectile(World world, LivingEntity player, Ability ability) {
        super(ModEntities.OVERHEAT_REWORK.get(), world, player, ability);
        this.setDamage(60F);
        this.setMaxLife(50);
        this.setPassThroughEntities();
        this.setCanGetStuckInGround();
        this.setDamageSource(this.getDamageSource().setSlash());

        // Casting each method reference to an intersection type with Serializable makes the stored
        // lambda serializable, which Java does only when the target type includes Serializable.
        this.onEntityImpactEvent = (AbilityProjectileEntity.IOnEntityImpact & Serializable) this::onEntityImpactEvent;
        this.onBlockImpactEvent = (AbilityProjectileEntity.IOnBlockImpact & Serializable) this::onBlockImpactEvent;
        this.onTickEvent = (AbilityProjectileEntity.IOnTick & Serializable) this::onTickEvent;
    }

    private void onEntityImpactEvent(LivingEntity hitEntity) {
        // Calls through the onBlockImpactEvent field rather than the private method, so whatever
        // handler that field holds decides the blast; the explosion happens before the burn is
        // applied.
        this.onBlockImpactEvent.onImpact(hitEntity.func_233580_cy_());
        AbilityHelper.setSecondsOnFireBy(hitEntity, 10, this.getThrower());
    }

    private void onBlockImpactEvent(BlockPos hit) {
        ExplosionAbility explosion = this.createExplosion(this.getThrower(), this.field_70170_p, hit.func_177958_n(), hit.func_177956_o(), hit.func_177952_p(), 4F);
        explosion.setStaticDamage(20F);
        explosion.setExplosionSound(true);
        explosion.setDamageOwner(false);
        explosion.setDestroyBlocks(true);
        explosion.setFireAfterExplosion(true);
        explosion.setSmokeParticles(null);
        explosion.setDamageEntities(true);
        explosion.doExplosion();
    }

    private void onTickEvent() {
        if (this.field_70170_p.field_72995_K) {
            this.spawnHeatParticles();
        }
    }

    private void spawnHeatParticles() {
        Vector3d motion = this.func_213322_ci().func_72432_b();
        for (int i = 0; i < 3; i++) {
            // nextDouble() lies in [0, 1), so each offset lies in [-0.075, 0.075); a draw of 0.9
            // gives 0.06.
            double offsetX = (this.field_70170_p.field_73012_v.nextDouble() - 0.5) * 0.15;
            double offsetY = (this.field_70170_p.field_73012_v.nextDouble() - 0.5) * 0.15;
            double offsetZ = (this.field_70170_p.field_73012_v.nextDouble() - 0.5) * 0.15;
            // The particle velocity points against the horizontal heading at 0.05 per unit, with a
            // small 0.01 rise; a heading along +X gives an X velocity of -0.05, so the particles
            // trail behind.
            this.field_70170_p.func_195594_a(ParticleTypes.field_197631_x,
                    this.func_226277_ct_() + offsetX,
                    this.func_226278_cu_() + offsetY,
                    this.func_226281_cx_() + offsetZ,
                    -motion.field_72450_a * 0.05,
                    0.01,
                    -motion.field_72449_c * 0.05);
        }
        // The second particle appears only when field_70173_aa is even, so once every other tick.
        if (this.field_70173_aa % 2 == 0) {
            this.field_70170_p.func_195594_a(ParticleTypes.field_197601_L,
                    this.func_226277_ct_(),
                    this.func_226278_cu_(),
                    this.func_226281_cx_(),
                    0.0, 0.02, 0.0);
        }
    }
}
