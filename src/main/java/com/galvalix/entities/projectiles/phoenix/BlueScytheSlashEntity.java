/*
 * Drives a blue slash that moves itself and deals its own damage instead of using impact handlers.
 * On each tick when field_72995_K is false, it steps 1.8 blocks along its direction and scans a
 * box around itself for living entities. It damages each of those entities once with slashDamage
 * and a small push, spawns flames every other tick, and calls func_70106_y once its own lifeTicks
 * counter reaches maxLifeTicks. Texture variant and slash scale go through the entity data
 * manager, and together with the direction they are written to and read from NBT. The slash only
 * moves or turns after setDirection is called or a direction is loaded.
 */
package com.galvalix.entities.projectiles.phoenix;

import com.galvalix.init.ModEntities;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MoverType;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkHooks;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Projectile for Blue Scythe Slash ability.
 * Features:
 * - Synced texture variant and slash scale
 * - Hits each living entity in range once with ability damage
 * - Blue flame visuals
 * - Default duration of 15 ticks
 */
public class BlueScytheSlashEntity extends AbilityProjectileEntity {

    private static final DataParameter<Integer> TEXTURE_VARIANT = 
        EntityDataManager.func_187226_a(BlueScytheSlashEntity.class, DataSerializers.field_187192_b);
    
    private static final DataParameter<Float> SLASH_SCALE = 
        EntityDataManager.func_187226_a(BlueScytheSlashEntity.class, DataSerializers.field_187193_c);

    /**
     * Remembers who has already been damaged, so each entity is hit only once per slash; it lives
     * only in memory and is not written to NBT.
     */
    private Set<Entity> hitEntities = new HashSet<>();
    private Vector3d direction = Vector3d.field_186680_a;
    /**
     * These defaults are passed to the base class by the second constructor; the setters below
     * update both the field and the base value.
     */
    private float slashDamage = 8F;
    private int maxLifeTicks = 15;
    private int lifeTicks = 0;
    /**
     * Full width and height of the damage box, centred on the slash; the defaults give a box from
     * x-1 to x+1 and from y-0.75 to y+0.75.
     */
    private double hitWidth = 2.0D;
    private double hitHeight = 1.5D;

    public BlueScytheSlashEntity(EntityType<? extends BlueScytheSlashEntity> type, World world) {
        super(type, world);
        this.field_70145_X = true;
    }

    public BlueScytheSlashEntity(World world, LivingEntity shooter, Ability ability) {
        super(ModEntities.BLUE_SCYTHE_SLASH.get(), world, shooter, ability);
        this.field_70145_X = true;
        this.setDamage(this.slashDamage);
        this.setMaxLife(this.maxLifeTicks);
        this.setPassThroughBlocks();
        this.setPassThroughEntities();
    }

    @Override
    public void func_70088_a() {
        super.func_70088_a();
        this.field_70180_af.func_187214_a(TEXTURE_VARIANT, 0);
        this.field_70180_af.func_187214_a(SLASH_SCALE, 1.0F);
    }

    public void setTextureVariant(int variant) {
        this.field_70180_af.func_187227_b(TEXTURE_VARIANT, variant);
    }

    public int getTextureVariant() {
        return this.field_70180_af.func_187225_a(TEXTURE_VARIANT);
    }

    public void setSlashScale(float scale) {
        this.field_70180_af.func_187227_b(SLASH_SCALE, scale);
    }

    public float getSlashScale() {
        return this.field_70180_af.func_187225_a(SLASH_SCALE);
    }

    public void setDirection(Vector3d dir) {
        this.direction = dir.func_72432_b();
    }

    /**
     * checkEntityCollisions reads slashDamage, not the base damage, so use this setter rather than
     * setDamage alone to change what targets take.
     */
    public void setSlashDamage(float damage) {
        this.slashDamage = damage;
        this.setDamage(damage);
    }

    public void setMaxLifeTicks(int ticks) {
        this.maxLifeTicks = ticks;
        this.setMaxLife(ticks);
    }

    public void setHitboxSize(double width, double height) {
        this.hitWidth = width;
        this.hitHeight = height;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        this.lifeTicks++;

        if (!this.field_70170_p.field_72995_K) {
            // Move in direction
            if (this.direction != Vector3d.field_186680_a) {
                // The reference check above compares objects, not values: it is false only while
                // direction still holds the initial constant, and true for any vector from
                // setDirection or NBT. With a unit direction the slash covers 1.8 blocks per tick,
                // so 27 over the default 15 ticks.
                double speed = 1.8D;
                Vector3d motion = this.direction.func_186678_a(speed);
                this.func_213317_d(motion);
                this.func_213315_a(MoverType.SELF, motion);
            }

            // Check for entity collisions
            this.checkEntityCollisions();

            // Spawn particles periodically
            if (this.lifeTicks % 2 == 0) {
                WyHelper.spawnParticleEffect(ModParticleEffects.BLUE_FLAMES.get(),
                    this, this.func_226277_ct_(), this.func_226278_cu_(), this.func_226281_cx_());
            }

            // Despawn after max life
            if (this.lifeTicks >= this.maxLifeTicks) {
                this.func_70106_y();
            }
        }

        // Update rotation based on direction
        if (this.direction != Vector3d.field_186680_a) {
            // Yaw is atan2(x, z) in degrees and pitch is atan2(y, horizontal length); direction
            // (1, 0, 0) gives yaw 90 and pitch 0. This runs outside the side check, so each side
            // computes it from its own direction field.
            this.field_70177_z = (float) (Math.atan2(this.direction.field_72450_a, this.direction.field_72449_c) * (180D / Math.PI));
            this.field_70125_A = (float) (Math.atan2(this.direction.field_72448_b, 
                Math.sqrt(this.direction.field_72450_a * this.direction.field_72450_a + this.direction.field_72449_c * this.direction.field_72449_c)) * (180D / Math.PI));
        }
    }

    private void checkEntityCollisions() {
        AxisAlignedBB hitbox = new AxisAlignedBB(
            this.func_226277_ct_() - this.hitWidth / 2,
            this.func_226278_cu_() - this.hitHeight / 2,
            this.func_226281_cx_() - this.hitWidth / 2,
            this.func_226277_ct_() + this.hitWidth / 2,
            this.func_226278_cu_() + this.hitHeight / 2,
            this.func_226281_cx_() + this.hitWidth / 2
        );

        // Excludes the thrower, anything for which func_70089_S is false, and anything already in
        // hitEntities.
        List<LivingEntity> targets = this.field_70170_p.func_175647_a(LivingEntity.class, hitbox, 
            e -> e != this.getThrower() && e.func_70089_S() && !this.hitEntities.contains(e));

        for (LivingEntity target : targets) {
            // Apply damage
            target.func_70097_a(ModDamageSource.causeAbilityDamage(this.getThrower(), this.getParent()), 
                this.slashDamage);

            // Apply slight knockback
            Vector3d knockback = this.direction.func_186678_a(0.3D).func_72441_c(0, 0.1D, 0);
            // The push is added to the target's current motion rather than replacing it; direction
            // (0, 0, 1) adds (0, 0.1, 0.3).
            target.func_213317_d(target.func_213322_ci().func_178787_e(knockback));

            // Mark as hit
            this.hitEntities.add(target);

            // Spawn hit particles
            WyHelper.spawnParticleEffect(ModParticleEffects.BLUE_FLAMES.get(),
                target, target.func_226277_ct_(), target.func_226278_cu_() + target.func_213302_cg() / 2, target.func_226281_cx_());
        }
    }

    @Override
    public IPacket<?> func_213297_N() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void func_213281_b(CompoundNBT nbt) {
        super.func_213281_b(nbt);
        // Only variant, scale and direction are saved; lifeTicks, maxLifeTicks, slashDamage and
        // the hitbox size return to their field defaults when the entity is created from a save.
        nbt.func_74768_a("TextureVariant", this.getTextureVariant());
        nbt.func_74776_a("SlashScale", this.getSlashScale());
        nbt.func_74780_a("DirX", this.direction.field_72450_a);
        nbt.func_74780_a("DirY", this.direction.field_72448_b);
        nbt.func_74780_a("DirZ", this.direction.field_72449_c);
    }

    @Override
    public void func_70037_a(CompoundNBT nbt) {
        super.func_70037_a(nbt);
        this.setTextureVariant(nbt.func_74762_e("TextureVariant"));
        this.setSlashScale(nbt.func_74760_g("SlashScale"));
        // Builds a new vector, so the movement check in the tick method passes even when the saved
        // components are all zero.
        this.direction = new Vector3d(nbt.func_74769_h("DirX"), nbt.func_74769_h("DirY"), nbt.func_74769_h("DirZ"));
    }
}
