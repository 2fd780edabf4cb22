/*
 * Builds a large fist projectile with 24 damage, a lifetime of 12, a 5 by 3 by 5 entity collision
 * box and a reported size of 13, or 8 in small mode. The shooter's func_70040_Z vector is captured
 * at creation and later used to launch every entity the fist hits. Block hits produce a size-4
 * fire explosion that breaks blocks unless small mode is set. When field_72995_K is false, the
 * tick handler also fires that same explosion at the fist's own position on every tick after the
 * second, so the fist detonates repeatedly along its path.
 */
package com.galvalix.entities.projectiles.mera;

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
import xyz.pixelatedw.mineminenomi.entities.projectiles.IFlexibleSizeProjectile;

public class HikenFistProjectile extends AbilityProjectileEntity implements IFlexibleSizeProjectile {

    private static final double KNOCKBACK = 7.0D;

    private Vector3d lookVec = Vector3d.field_186680_a;
    private boolean smallMode = false;

    public HikenFistProjectile(EntityType<? extends HikenFistProjectile> type, World world) {
        super(type, world);
    }

    public HikenFistProjectile(World world, LivingEntity player, Ability ability) {
        super(ModEntities.HIKEN_FIST.get(), world, player, ability.getCore());
        this.setDamage(24.0F);
        this.setMaxLife(12);
        this.setCanGetStuckInGround();
        this.setPassThroughEntities();
        this.setFist();

        this.setEntityCollisionSize(5, 3, 5);

        // Taken once here, so later turns of the shooter do not change the knockback direction.
        this.lookVec = player.func_70040_Z();

        this.onBlockImpactEvent = (AbilityProjectileEntity.IOnBlockImpact & Serializable) this::onBlockImpactEvent;
        this.onEntityImpactEvent = (AbilityProjectileEntity.IOnEntityImpact & Serializable) this::onEntityImpactEvent;
        this.onTickEvent = (AbilityProjectileEntity.IOnTick & Serializable) this::onTickEvent;
    }

    /**
     * Read at explosion time and by getSize, so a change affects the next blast and the reported
     * size.
     */
    public void setSmallMode(boolean smallMode) {
        this.smallMode = smallMode;
    }

    private void onEntityImpactEvent(LivingEntity hitEntity) {
        // Normalises the stored look vector, scales it to 7 and adds 0.15 upward; looking straight
        // along +Z gives (0, 0.15, 7).
        Vector3d speed = this.lookVec.func_72432_b().func_186678_a(KNOCKBACK).func_72441_c(0, 0.15D, 0);
        AbilityHelper.setDeltaMovement(hitEntity, speed);
    }

    private void onBlockImpactEvent(BlockPos hit) {
        ExplosionAbility explosion = this.createExplosion(this.getThrower(), this.field_70170_p,
                hit.func_177958_n(), hit.func_177956_o(), hit.func_177952_p(), 4f);
        explosion.setStaticDamage(8.0F);
        explosion.setExplosionSound(true);
        explosion.setDamageOwner(false);
        explosion.setDamageEntities(true);
        if (this.smallMode) {
            explosion.setDestroyBlocks(false);
        } else {
            explosion.setDestroyBlocks(true);
        }
        explosion.setDropBlocksAfterExplosion(false);
        explosion.setFireAfterExplosion(true);
        explosion.setSmokeParticles(null);
        explosion.doExplosion();
    }

    private void onTickEvent() {
        if (this.field_70170_p.field_72995_K) {
            this.spawnTrailParticles();
            return;
        }

        // Ticks 0 to 2 are skipped, so the first self-triggered blast comes on tick 3; from then
        // on each such tick adds another until the entity ends.
        if (this.field_70173_aa <= 2) {
            return;
        }

        BlockPos pos = this.func_233580_cy_();
        // Goes through the field handler, so the same explosion settings apply as on a block hit,
        // including the smallMode choice.
        this.onBlockImpactEvent.onImpact(pos);
    }

    private void spawnTrailParticles() {
        for (int i = 0; i < 6; i++) {
            // Offsets lie in [-0.3, 0.3), a wider spread than the heat trail of the ito
            // projectile.
            double offsetX = (this.field_70170_p.field_73012_v.nextDouble() - 0.5) * 0.6;
            double offsetY = (this.field_70170_p.field_73012_v.nextDouble() - 0.5) * 0.6;
            double offsetZ = (this.field_70170_p.field_73012_v.nextDouble() - 0.5) * 0.6;
            this.field_70170_p.func_195594_a(ParticleTypes.field_197631_x,
                    this.func_226277_ct_() + offsetX,
                    this.func_226278_cu_() + offsetY,
                    this.func_226281_cx_() + offsetZ,
                    0.0, 0.02, 0.0);
        }
    }

    @Override
    public float getSize() {
        return this.smallMode ? 8F : 13F;
    }
}
