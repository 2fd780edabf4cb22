/*
 * Runs an orb that hovers in a fan beside its owner until setTarget turns it into a homing shot.
 * On each tick when field_72995_K is false, it emits one blue flame particle, then calls
 * func_70106_y and stops if the owner is null or fails func_70089_S. In orbit mode it works out a
 * slot from orbitIndex and totalOrbs, rotates it by the owner's field_70761_aq, and closes 20% of
 * the gap each tick. In attack mode it flies at 1.5 per tick toward the target and runs its own
 * impact handler once it is within 1.5 blocks.
 */
package com.galvalix.entities.projectiles.phoenix;

import com.galvalix.init.ModEntities;

import java.io.Serializable;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.ExplosionAbility;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.init.ModParticleTypes;
import xyz.pixelatedw.mineminenomi.particles.data.SimpleParticleData;

public class PhoenixOrbEntity extends AbilityProjectileEntity {

    private LivingEntity target;
    private int orbitIndex;
    private int totalOrbs;
    private boolean isAttacking = false;
    private int orbitTicks = 0;

    public PhoenixOrbEntity(EntityType<? extends AbilityProjectileEntity> type, World world) {
        super(type, world);
    }

    public PhoenixOrbEntity(World world, LivingEntity player, Ability ability, int orbitIndex, int totalOrbs) {
        super(ModEntities.PHOENIX_ORB.get(), world, player, ability);
        this.orbitIndex = orbitIndex;
        this.totalOrbs = totalOrbs;
        this.setDamage(10F);
        this.setMaxLife(200); // 10 seconds lifespan
        this.func_189654_d(true); // No gravity

        this.onEntityImpactEvent = (AbilityProjectileEntity.IOnEntityImpact & Serializable) this::onEntityImpactEvent;
        this.onTickEvent = (AbilityProjectileEntity.IOnTick & Serializable) this::onTickEvent;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
        this.isAttacking = true;
        // Attack mode caps the lifetime at 100, replacing the 200 set in the constructor.
        this.setMaxLife(100); // 5 seconds to reach the target
    }

    public boolean isAttacking() {
        return this.isAttacking;
    }

    public void updateOrbit(int index, int total) {
        this.orbitIndex = index;
        this.totalOrbs = total;
    }

    /**
     * The blast is centred on the orb's own position, not on the entity passed in, with size 2 and
     * static damage equal to getDamage(), which is 10 by default.
     */
    private void onEntityImpactEvent(LivingEntity target) {
        if (!this.field_70170_p.field_72995_K) {
             // Mini explosion on impact
             ExplosionAbility explosion = AbilityHelper.newExplosion(this.func_234616_v_(), this.field_70170_p, this.func_226277_ct_(), this.func_226278_cu_(), this.func_226281_cx_(), 2F);
             explosion.setStaticDamage(this.getDamage());
             explosion.setExplosionSound(true);
             explosion.setDestroyBlocks(false);
             explosion.setDamageOwner(false);
             explosion.setDamageEntities(true);
             explosion.setFireAfterExplosion(true);
             explosion.setSmokeParticles(ModParticleEffects.BLUE_FLAMES.get());
             explosion.doExplosion();
        }
        // Called outside the side check, so both sides drop the orb even though only the side
        // where field_72995_K is false explodes.
        this.func_70106_y();
    }

    private void onTickEvent() {
        if (!this.field_70170_p.field_72995_K && this.field_70170_p instanceof ServerWorld) {
            SimpleParticleData data = new SimpleParticleData(ModParticleTypes.BLUE_FLAME.get());
            data.setLife(10);
            data.setSize(1.5F);
            ((ServerWorld) this.field_70170_p).func_195598_a(data, this.func_226277_ct_(), this.func_226278_cu_() + 0.25, this.func_226281_cx_(), 1, 0.0, 0.0, 0.0, 0.0);
        }

        if (this.field_70170_p.field_72995_K) return;

        // The cast assumes the owner is a LivingEntity; an owner of any other type throws
        // ClassCastException here.
        LivingEntity owner = (LivingEntity) this.func_234616_v_();
        if (owner == null || !owner.func_70089_S()) {
            this.func_70106_y();
            return;
        }

        // Orbit Logic
        if (!this.isAttacking) {
            this.orbitTicks++;
            
            // Calculate position around the player in a fan shape
            double spreadAngle = Math.PI / 2; // 90 degrees fan
            double angleOffset = 0;
            
            if (this.totalOrbs > 1) {
                 // With three orbs the step is π/4, giving angles -π/4, 0 and π/4 for indices 0, 1
                 // and 2; the guard for a single orb avoids dividing by zero and leaves it
                 // centred.
                 angleOffset = -spreadAngle/2 + (spreadAngle / (this.totalOrbs - 1)) * this.orbitIndex;
            }
            
            double radius = 1.5D;
            
            // Simple offset logic
            double localX = Math.sin(angleOffset) * radius;
            // Sine spreads the orbs sideways and cosine lifts the middle one; for three orbs,
            // localX is about -1.06, 0 and 1.06, and localY is about 0.71, 1 and 0.71.
            double localY = Math.cos(angleOffset) * 1.0D; // Vertical variation
            double localZ = -0.5D; // Slightly behind
            
            // Rotate by player body yaw
            float yaw = owner.field_70761_aq * 0.017453292F; // degrees to radians
            // Rotates (localX, localZ) by the yaw; at yaw 0 the slot stays as computed, and at 90
            // degrees x becomes 0.5 and z becomes localX.
            double x = localX * Math.cos(yaw) - localZ * Math.sin(yaw);
            double z = localX * Math.sin(yaw) + localZ * Math.cos(yaw);
            double y = localY;
            
            double targetX = owner.func_226277_ct_() + x;
            double targetY = owner.func_226278_cu_() + owner.func_213302_cg() + y - 0.2;
            double targetZ = owner.func_226281_cx_() + z;
            
            // Move towards target position
            Vector3d currentPos = this.func_213303_ch();
            Vector3d targetPos = new Vector3d(targetX, targetY, targetZ);
            
            // Moving 20% of the remaining gap each tick shrinks it by a factor of 0.8; a 5-block
            // gap drops to 4 after one tick and to about 0.54 after ten.
            Vector3d movement = targetPos.func_178788_d(currentPos).func_186678_a(0.2D);
            this.func_213317_d(movement); // Set velocity for smooth approach
            
            this.func_70107_b(currentPos.field_72450_a + movement.field_72450_a, currentPos.field_72448_b + movement.field_72448_b, currentPos.field_72449_c + movement.field_72449_c);

        } else {
            // Attack Logic
            if (this.target == null || !this.target.func_70089_S()) {
                this.func_70106_y();
                return;
            }

            Vector3d currentPos = this.func_213303_ch();
            Vector3d targetPos = this.target.func_174824_e(0.5F);
            Vector3d moveVec = targetPos.func_178788_d(currentPos).func_72432_b();
            
            double speed = 1.5D;
            // The hit test below measures from the position at the start of this tick to the
            // target's func_174824_e(0.5F) point.
            this.func_213317_d(moveVec.func_186678_a(speed));
            
            // Check hit
             if (currentPos.func_72438_d(targetPos) < 1.5D) {
                this.onEntityImpactEvent(this.target);
             }
        }
    }
}
