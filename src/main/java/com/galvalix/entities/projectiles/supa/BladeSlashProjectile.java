/*
 * Moves a slashing wave under its own control each server tick and damages the living entities it
 * overlaps, with optional homing and boomerang paths. The tick method steers the stored direction
 * (a homing blend, or straight back at the owner once the return tick is reached), sets motion
 * from it, runs the hit check and removes the entity when its lifetime runs out. Yaw and pitch for
 * rendering are then taken from the same direction. hitEntities is shared by the hit check and the
 * homing search, so each entity is struck at most once per leg of the flight. Type, scale, roll
 * and spinning live in synced entity data so clients can draw the blade, while the other settings
 * stay in plain fields.
 */
package com.galvalix.entities.projectiles.supa;

import com.galvalix.init.ModEntities;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkHooks;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/**
 * Blade Slash Projectile - A slashing wave that travels forward and damages
 * entities. Can grow/shrink and do horizontal, vertical, or spinning attacks.
 * Also supports boomerang behavior (returning to owner) and homing behavior.
 */
public class BladeSlashProjectile extends AbilityProjectileEntity {

	/**
	 * Synced keys registered in func_70088_a; their values reach clients, unlike the plain fields
	 * below.
	 */
	private static final DataParameter<Integer> SLASH_TYPE = EntityDataManager
			.func_187226_a(BladeSlashProjectile.class, DataSerializers.field_187192_b);
	private static final DataParameter<Float> SLASH_SCALE = EntityDataManager
			.func_187226_a(BladeSlashProjectile.class, DataSerializers.field_187193_c);
	private static final DataParameter<Float> SLASH_ROLL = EntityDataManager
			.func_187226_a(BladeSlashProjectile.class, DataSerializers.field_187193_c);
	private static final DataParameter<Boolean> IS_SPINNING = EntityDataManager
			.func_187226_a(BladeSlashProjectile.class, DataSerializers.field_187198_h);

	/**
	 * Entities already struck on the current leg; the hit check and the homing search both skip
	 * them, and it is cleared once when the boomerang turns back.
	 */
	private Set<Entity> hitEntities = new HashSet<>();
	/**
	 * Stays the zero constant until setDirection is called, and the movement and rotation blocks
	 * skip it by identity.
	 */
	private Vector3d direction = Vector3d.field_186680_a;
	/**
	 * Kept alongside the base damage by setSlashDamage, because checkEntityCollisions deals this
	 * field rather than the base value.
	 */
	private float slashDamage = 15.0F;
	private int maxLifeTicks = 20;
	private int lifeTicks = 0;
	private double hitWidth = 2.0;
	private double hitHeight = 1.5;
	private boolean applyBleeding = true;
	/**
	 * Passed as the effect amplifier, so 0 is the first level; the duration is in ticks.
	 */
	private int bleedingLevel = 0;
	private int bleedingDuration = 100;
	private boolean bypassArmor = false;

	// Boomerang properties
	private boolean isBoomerang = false;
	private LivingEntity boomerangOwner = null;
	private boolean returning = false;
	/**
	 * Tick at which the boomerang turns back, fixed when setBoomerang is called.
	 */
	private int returnStartTick = 0;

	// Homing properties
	private boolean isHoming = false;
	private double homingRange = 6.0;
	/**
	 * Full cone width; updateHomingTarget halves it before taking the cosine.
	 */
	private double homingAngle = 45.0; // Cone angle in degrees
	private LivingEntity homingTarget = null;

	public BladeSlashProjectile(EntityType<? extends BladeSlashProjectile> type, World world) {
		super(type, world);
		this.field_70145_X = true;
	}

	public BladeSlashProjectile(World world, LivingEntity shooter, Ability ability) {
		this(ModEntities.BLADE_SLASH.get(), world, shooter, ability);
	}

	@SuppressWarnings("unchecked")
	public BladeSlashProjectile(EntityType<? extends AbilityProjectileEntity> type, World world,
			LivingEntity shooter, Ability ability) {
		super((EntityType<AbilityProjectileEntity>) type, world, shooter, ability);
		this.field_70145_X = true;
		this.setDamage(this.slashDamage);
		this.setMaxLife(this.maxLifeTicks);
		this.setPassThroughBlocks();
		this.setPassThroughEntities();
		this.setDamageSource(this.getDamageSource().setSlash());
		// No gravity, so the wave flies level unless steered; the roll is then chosen by which
		// registered entity type built this instance.
		this.func_189654_d(true);

		// Determine slash type based on which entity type was used
		if (type == ModEntities.BLADE_SLASH_VERTICAL.get()) {
			this.setSlashRoll(0); // Vertical slash (up and down)
		} else if (type == ModEntities.BLADE_SLASH_RIGHT_DIAG.get()) {
			this.setSlashRoll(45); // Right diagonal
		} else if (type == ModEntities.BLADE_SLASH_LEFT_DIAG.get()) {
			this.setSlashRoll(135); // Left diagonal
		} else {
			this.setSlashRoll(90); // Default horizontal
		}
	}

	@Override
	public void func_70088_a() {
		super.func_70088_a();
		// Defaults for the synced keys; SLASH_ROLL starts at 90 so a loaded entity without a saved
		// roll stays horizontal.
		this.field_70180_af.func_187214_a(SLASH_TYPE, 0);
		this.field_70180_af.func_187214_a(SLASH_SCALE, 1.0F);
		this.field_70180_af.func_187214_a(SLASH_ROLL, 90.0F); // Default horizontal
		this.field_70180_af.func_187214_a(IS_SPINNING, false);
	}

	public void setSlashType(int type) {
		this.field_70180_af.func_187227_b(SLASH_TYPE, type);
	}

	public int getSlashType() {
		return this.field_70180_af.func_187225_a(SLASH_TYPE);
	}

	public void setSlashScale(float scale) {
		this.field_70180_af.func_187227_b(SLASH_SCALE, scale);
	}

	public float getSlashScale() {
		return this.field_70180_af.func_187225_a(SLASH_SCALE);
	}

	public void setSlashRoll(float roll) {
		this.field_70180_af.func_187227_b(SLASH_ROLL, roll);
	}

	public float getSlashRoll() {
		return this.field_70180_af.func_187225_a(SLASH_ROLL);
	}

	public void setSpinning(boolean spinning) {
		this.field_70180_af.func_187227_b(IS_SPINNING, spinning);
	}

	public boolean isSpinning() {
		return this.field_70180_af.func_187225_a(IS_SPINNING);
	}

	public void setDirection(Vector3d dir) {
		// Stored as unit length, so the speed factor in the tick gives blocks per tick directly.
		this.direction = dir.func_72432_b();
	}

	public void setSlashDamage(float damage) {
		this.slashDamage = damage;
		// Updates both the local field used for hits and the base projectile damage.
		this.setDamage(damage);
	}

	public void setMaxLifeTicks(int ticks) {
		this.maxLifeTicks = ticks;
		// The local field drives this class's own removal; the base max life is set to the same
		// value.
		this.setMaxLife(ticks);
	}

	public void setHitboxSize(double width, double height) {
		this.hitWidth = width;
		this.hitHeight = height;
	}

	public void setApplyBleeding(boolean apply) {
		this.applyBleeding = apply;
	}

	public void setApplyBleeding(boolean apply, int level, int duration) {
		this.applyBleeding = apply;
		this.bleedingLevel = level;
		this.bleedingDuration = duration;
	}

	public void setBypassArmor(boolean bypass) {
		this.bypassArmor = bypass;
	}

	/**
	 * Set boomerang behavior. The projectile will travel out and return to the
	 * owner.
	 */
	public void setBoomerang(boolean boomerang, LivingEntity owner) {
		// Reads maxLifeTicks now, so setMaxLifeTicks must come first; for example 20 ticks gives a
		// return at tick 10, and 25 gives 12 after integer division.
		this.isBoomerang = boomerang;
		this.boomerangOwner = owner;
		// Start returning at half the max life
		this.returnStartTick = this.maxLifeTicks / 2;
	}

	public boolean isBoomerang() {
		return isBoomerang;
	}

	/**
	 * Set homing behavior. The projectile will track nearby enemies.
	 */
	public void setHoming(boolean homing, double range, double angle) {
		this.isHoming = homing;
		this.homingRange = range;
		this.homingAngle = angle;
	}

	/**
	 * Get the max life ticks.
	 */
	public int getMaxLifeTicks() {
		return maxLifeTicks;
	}

	@Override
	public void func_70071_h_() {
		super.func_70071_h_();

		// Counted here rather than read from the base class, so the boomerang and expiry checks
		// use this counter.
		this.lifeTicks++;

		// Steering, movement, hits and expiry run only on the server side.
		if (!this.field_70170_p.field_72995_K) {
			// Homing behavior - find and chase targets
			if (isHoming && !returning) {
				updateHomingTarget();
				// Each tick keeps 75% of the old heading and adds 25% toward the target's
				// mid-height, then normalizes; heading +X with a target due +Z turns about 18
				// degrees per tick.
				if (homingTarget != null && homingTarget.func_70089_S()) {
					// Steer towards target
					Vector3d toTarget = homingTarget.func_213303_ch()
							.func_72441_c(0, homingTarget.func_213302_cg() * 0.5, 0)
							.func_178788_d(this.func_213303_ch())
							.func_72432_b();
					// Smoothly blend current direction towards target
					direction = direction.func_186678_a(0.75).func_178787_e(toTarget.func_186678_a(0.25)).func_72432_b();
				}
			}

			// Boomerang behavior - return to owner
			if (isBoomerang && boomerangOwner != null && boomerangOwner.func_70089_S()) {
				// The switch happens once; after that returning stays true and homing is skipped
				// for the rest of the flight.
				if (lifeTicks >= returnStartTick && !returning) {
					returning = true;
					hitEntities.clear(); // Allow re-hitting entities on return
				}

				if (returning) {
					// Fly back towards the owner
					Vector3d toOwner = boomerangOwner.func_213303_ch()
							.func_72441_c(0, boomerangOwner.func_70047_e(), 0)
							.func_178788_d(this.func_213303_ch())
							.func_72432_b();
					// Unlike homing, the return heading is replaced outright, aimed at the owner's
					// eye height.
					direction = toOwner;

					// Check if close enough to owner to despawn
					if (func_70032_d(boomerangOwner) < 1.5) {
						// Within 1.5 blocks of the owner the wave is removed, and the early return
						// skips the hit check for this tick.
						this.func_70106_y();
						return;
					}
				}
			}

			// Apply movement in the pre-calculated direction
			if (this.direction != Vector3d.field_186680_a) {
				double speed = returning ? 2.5 : 2.0; // Faster when returning
				Vector3d motion = this.direction.func_186678_a(speed);
				// Motion is overwritten each tick, not added to, so speed stays at 2.0 outbound
				// and 2.5 returning.
				this.func_213317_d(motion);
			}

			// Check for entity collisions
			checkEntityCollisions();

			// Remove if lifetime expired
			if (this.lifeTicks >= this.maxLifeTicks) {
				// Runs after the hit check, so the last tick can still deal damage.
				this.func_70106_y();
			}
		}

		// Align the render rotation with the direction vector so the blade faces the
		// way it's flying.
		// 0 targets the +Z axis (South) per standard Minecraft mathematics.
		if (this.direction != Vector3d.field_186680_a) {
			// Yaw is atan2(x, z) in degrees, so heading +X gives 90 and heading +Z gives 0.
			float yaw = (float) (Math.atan2(this.direction.field_72450_a, this.direction.field_72449_c) * (180F / Math.PI));
			// Pitch is the angle above the horizontal plane, positive when the heading points
			// upward.
			float pitch = (float) (Math.atan2(this.direction.field_72448_b,
					Math.sqrt(this.direction.field_72450_a * this.direction.field_72450_a
							+ this.direction.field_72449_c * this.direction.field_72449_c))
					* (180F / Math.PI));

			this.field_70177_z = yaw; // Y-axis rotation (Yaw)
			this.field_70125_A = pitch; // X-axis rotation (Pitch)
		}

		// Spinning logic
		if (getSlashType() != 1 && getSlashType() != 2) {
			if (isSpinning()) {
			}
		}
	}

	/**
	 * Find the best homing target within range and cone angle.
	 */
	private void updateHomingTarget() {
		// Check if current target is still valid
		if (homingTarget != null && homingTarget.func_70089_S() && !hitEntities.contains(homingTarget)
				&& func_70032_d(homingTarget) <= homingRange * 1.5) {
			// The held target is kept while alive, not yet hit and within 1.5 times the range (9
			// blocks at the default 6), so it is not dropped at the cone edge.
			return; // Keep current target
		}

		// Find new target
		homingTarget = null;
		// Default cone 45 gives half-angle 22.5 and a cosine of about 0.924; any target whose dot
		// product falls below that is outside the cone.
		double bestScore = Double.MAX_VALUE;
		double cosHalfAngle = Math.cos(Math.toRadians(homingAngle / 2.0));

		// The box grows the projectile's bounds by the range on every side, so its corners reach
		// past the range and the horizontal distance check trims them.
		List<LivingEntity> nearby = field_70170_p.func_175647_a(LivingEntity.class,
				this.func_174813_aQ().func_186662_g(homingRange),
				entity -> entity != getThrower() &&
						entity.func_70089_S() &&
						!entity.func_175149_v() &&
						!hitEntities.contains(entity));

		for (LivingEntity target : nearby) {
			Vector3d toTarget = target.func_213303_ch()
					.func_72441_c(0, target.func_213302_cg() * 0.5, 0)
					.func_178788_d(this.func_213303_ch());

			// Set Y component to 0 for horizontal distance check
			Vector3d toTargetHorizontal = new Vector3d(toTarget.field_72450_a, 0, toTarget.field_72449_c);
			// Height difference is ignored, so targets above or below count only by horizontal
			// distance.
			double horizontalDist = toTargetHorizontal.func_72433_c();

			// Skip targets beyond range
			if (horizontalDist > homingRange) {
				continue;
			}

			// Don't target things nearly on top of us
			if (horizontalDist < 0.5) {
				continue;
			}

			// Check if within cone (horizontal plane only)
			toTargetHorizontal = toTargetHorizontal.func_72432_b();
			Vector3d horizontalDir = new Vector3d(direction.field_72450_a, 0, direction.field_72449_c).func_72432_b();
			// Both vectors are unit length, so the dot product is the cosine of the horizontal
			// angle between heading and target.
			double dotProduct = horizontalDir.func_72430_b(toTargetHorizontal);

			if (dotProduct >= cosHalfAngle) {
				// In cone - score by angle and distance (lower is better)
				double score = (1.0 - dotProduct) * 0.3 + (horizontalDist / homingRange) * 0.7;
				// Distance weighs more than angle; dot 1 at 3 of 6 blocks scores 0.35, while dot
				// 0.95 at 1.5 blocks scores 0.015 + 0.175 = 0.19 and wins.
				if (score < bestScore) {
					bestScore = score;
					homingTarget = target;
				}
			}
		}
	}

	private void checkEntityCollisions() {
		// Box centred on the entity's position, ignoring its own bounding box; the defaults give 2
		// by 1.5 by 2 blocks.
		AxisAlignedBB hitbox = new AxisAlignedBB(
				this.func_226277_ct_() - hitWidth / 2,
				this.func_226278_cu_() - hitHeight / 2,
				this.func_226281_cx_() - hitWidth / 2,
				this.func_226277_ct_() + hitWidth / 2,
				this.func_226278_cu_() + hitHeight / 2,
				this.func_226281_cx_() + hitWidth / 2);

		// The thrower is never hit, and entities already in hitEntities are excluded until the
		// boomerang clears the set.
		List<LivingEntity> targets = this.field_70170_p.func_175647_a(LivingEntity.class, hitbox,
				e -> e != this.getThrower()
						&& e.func_70089_S()
						&& !this.hitEntities.contains(e));

		for (LivingEntity target : targets) {
			// Without a thrower no damage is dealt, but bleeding, knockback and recording the hit
			// still happen.
			if (this.getThrower() != null) {
				DamageSource source;
				if (this.getParent() != null) {
					// With a parent ability the damage is attributed to it as slash damage;
					// otherwise it is plain mob damage from the thrower.
					source = ModDamageSource.causeAbilityDamage(this.getThrower(), this.getParent()).setSlash();
				} else {
					source = DamageSource.func_76358_a(this.getThrower());
				}
				if (bypassArmor)
					source = source.func_76348_h();
				target.func_70097_a(source, this.slashDamage);
			}

			if (this.applyBleeding) {
				target.func_195064_c(new EffectInstance(ModEffects.BLEEDING.get(), bleedingDuration, bleedingLevel));
			}

			// Knockback adds half the heading plus 0.2 upward to the target's motion; heading +X
			// adds (0.5, 0.2, 0).
			Vector3d knockback = this.direction.func_186678_a(0.5).func_72441_c(0, 0.2, 0);
			target.func_213317_d(target.func_213322_ci().func_178787_e(knockback));

			// Recorded after all effects, so a second overlapping tick does not repeat them.
			this.hitEntities.add(target);
		}
	}

	@Override
	public IPacket<?> func_213297_N() {
		// Forge's spawn packet lets the client construct this modded entity type.
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	public void func_213281_b(CompoundNBT nbt) {
		super.func_213281_b(nbt);
		// Boomerang state, damage, lifetime and bleeding settings are not written here, so after a
		// reload they keep their field defaults.
		nbt.func_74768_a("SlashType", this.getSlashType());
		nbt.func_74776_a("SlashScale", this.getSlashScale());
		nbt.func_74776_a("SlashRoll", this.getSlashRoll());
		nbt.func_74780_a("DirX", this.direction.field_72450_a);
		nbt.func_74780_a("DirY", this.direction.field_72448_b);
		nbt.func_74780_a("DirZ", this.direction.field_72449_c);
		nbt.func_74757_a("IsSpinning", this.isSpinning());
		nbt.func_74757_a("BypassArmor", this.bypassArmor);
		nbt.func_74757_a("IsHoming", this.isHoming);
		nbt.func_74780_a("HomingRange", this.homingRange);
		nbt.func_74780_a("HomingAngle", this.homingAngle);
	}

	@Override
	public void func_70037_a(CompoundNBT nbt) {
		super.func_70037_a(nbt);
		this.setSlashType(nbt.func_74762_e("SlashType"));
		this.setSlashScale(nbt.func_74760_g("SlashScale"));
		// Only applied when present, so older data keeps the horizontal default registered in
		// func_70088_a.
		if (nbt.func_74764_b("SlashRoll")) {
			this.setSlashRoll(nbt.func_74760_g("SlashRoll"));
		}
		// The direction is rebuilt from the raw saved components without normalizing.
		this.direction = new Vector3d(nbt.func_74769_h("DirX"), nbt.func_74769_h("DirY"), nbt.func_74769_h("DirZ"));
		this.setSpinning(nbt.func_74767_n("IsSpinning"));
		this.bypassArmor = nbt.func_74767_n("BypassArmor");
		this.isHoming = nbt.func_74767_n("IsHoming");
		this.homingRange = nbt.func_74769_h("HomingRange");
		this.homingAngle = nbt.func_74769_h("HomingAngle");
	}
}
