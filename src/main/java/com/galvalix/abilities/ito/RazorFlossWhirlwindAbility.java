/*
 * Runs a toggled spinning attack. A use either pays the activation cost from the string meter and
 * starts a continuous phase, or stops a phase that is already running. While running, each server
 * tick drains the meter on every fifth tick, turns the user's yaw, blocks movement, damages and
 * knocks back living targets in range, pushes nearby projectiles away and draws a rotating ring of
 * particles. The useEvent, tick and particle methods share tickCounter, particleCounter and
 * currentRotation, and the hit tracker is cleared whenever the drain counter wraps, so a target
 * can be hit once per five-tick window. Ending the phase stops the animation, clears hits and
 * starts the cooldown.
 */
package com.galvalix.abilities.ito;

import com.galvalix.util.StringMeterHelper;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.projectile.ProjectileEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.server.ServerWorld;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.HitTrackerComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

/**
 * Razor Floss Whirlwind - Continuous 360° attack while spinning
 *
 * When activated:
 * - Character spins rapidly using the Spin to Win animation
 * - Strings circle around, damaging nearby enemies and deflecting projectiles
 *
 * Use to activate, use again to stop
 */
public class RazorFlossWhirlwindAbility extends Ability
{
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
            "galvalix", "razor_floss_whirlwind",
            ImmutablePair.of("Spin rapidly while extending razor-sharp strings around you.", null),
            ImmutablePair.of("§cCreates a deadly 360-degree whirlwind that shreds nearby enemies!§r", null),
            ImmutablePair.of("§aDeflects incoming projectiles!§r", null),
            ImmutablePair.of("§6String Cost: §f40 §6to activate, §f3 §6per tick§r", null),
            ImmutablePair.of("§eHold to maintain - drains meter over time!§r", null)
    );

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/razor_floss_whirlwind.png");

    /**
     * Taken once in useEvent. canUse checks the same amount beforehand, but only while the ability
     * is not running, so a use that stops the spin never needs meter.
     */
    private static final float ACTIVATION_COST = 40.0f;
    /**
     * This amount is taken once every TICK_INTERVAL ticks, not every tick. Three every five ticks
     * averages 0.6 per tick, so 60 meter lasts about 100 ticks of spinning.
     */
    private static final float COST_PER_TICK = 3.0f;
    private static final int TICK_INTERVAL = 5; // Meter drain and hit reset every 5 ticks
    private static final float BASE_DAMAGE = 8.0f;
    /**
     * Serves as the radius of the target query and as how far the user's bounding box is grown
     * when searching for projectiles.
     */
    private static final double RANGE = 5.0;
    /**
     * At 20 degrees per tick, a full turn takes 18 ticks.
     */
    private static final float SPIN_SPEED = 20.0f; // Degrees per tick

    // Particle interval
    private static final int PARTICLE_INTERVAL = 2;

    public static final AbilityCore<RazorFlossWhirlwindAbility> INSTANCE = new AbilityCore.Builder(
            "Razor Floss Whirlwind",
            AbilityCategory.DEVIL_FRUITS,
            RazorFlossWhirlwindAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    ContinuousComponent.getTooltip(),
                    RangeComponent.getTooltip((float) RANGE, RangeComponent.RangeType.AOE),
                    DealDamageComponent.getTooltip(BASE_DAMAGE)
            )
            .setIcon(ICON_TEXTURE)
            .setSourceHakiNature(SourceHakiNature.IMBUING)
            .build();

    private final ContinuousComponent continuousComponent;
    private final RangeComponent rangeComponent;
    private final DealDamageComponent dealDamageComponent;
    private final HitTrackerComponent hitTrackerComponent;
    private final AnimationComponent animationComponent;

    /**
     * Counts ticks toward the next drain. When it returns to 0, it also triggers the hit-tracker
     * reset at the end of that tick.
     */
    private int tickCounter = 0;
    private int particleCounter = 0;
    /**
     * Yaw in degrees, kept in [0, 360). It also sets the angle of the particle ring, so the user
     * and the ring turn together.
     */
    private float currentRotation = 0.0f;

    public RazorFlossWhirlwindAbility(AbilityCore<RazorFlossWhirlwindAbility> core)
    {
        super(core);
        this.isNew = true;

        this.continuousComponent = new ContinuousComponent(this)
                .addStartEvent(100, this::startContinuousEvent)
                .addTickEvent(100, this::tickContinuousEvent)
                .addEndEvent(100, this::endContinuousEvent);

        this.rangeComponent = new RangeComponent(this);
        this.dealDamageComponent = new DealDamageComponent(this);
        this.hitTrackerComponent = new HitTrackerComponent(this);
        this.animationComponent = new AnimationComponent(this);

        this.addComponents(continuousComponent, rangeComponent, dealDamageComponent, hitTrackerComponent, animationComponent);

        this.addCanUseCheck(this::canUse);
        this.addUseEvent(this::useEvent);
    }

    private AbilityUseResult canUse(LivingEntity entity, IAbility ability)
    {
        // Only the first activation checks the meter. When the ability is already continuous, the
        // use is a stop and must pass even with an empty meter.
        if (entity instanceof PlayerEntity && !this.continuousComponent.isContinuous())
        {
            PlayerEntity player = (PlayerEntity) entity;
            if (!StringMeterHelper.hasMeter(player, ACTIVATION_COST))
            {
                return AbilityUseResult.fail(null);
            }
        }
        return AbilityUseResult.success();
    }

    private void useEvent(LivingEntity entity, IAbility ability)
    {
        if (continuousComponent.isContinuous())
        {
            continuousComponent.stopContinuity(entity);
        }
        else
        {
            // Non-player users pass canUse but never start a spin here, because the meter is read
            // from a player.
            if (!(entity instanceof PlayerEntity)) return;
            PlayerEntity player = (PlayerEntity) entity;

            // The meter is taken here rather than in canUse, so a failed consume leaves the
            // ability idle with nothing spent.
            if (!StringMeterHelper.consumeMeter(player, ACTIVATION_COST))
            {
                return;
            }

            // Reset counters
            tickCounter = 0;
            particleCounter = 0;
            currentRotation = 0.0f;

            // The counters are reset just before starting, so the first tick sees tickCounter 1
            // and currentRotation 20.
            continuousComponent.startContinuity(entity, -1);
        }
    }

    private void startContinuousEvent(LivingEntity entity, IAbility ability)
    {
        // Start spinning animation
        animationComponent.start(entity, ModAnimations.SPIN_TO_WIN);

        // Start sound
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.SNAP_SFX.get(), SoundCategory.PLAYERS, 0.8F, 1.2F);
    }

    private void tickContinuousEvent(LivingEntity entity, IAbility ability)
    {
        // Everything below runs only on the server; on the client the tick returns here.
        if (entity.field_70170_p.field_72995_K) return;

        if (!(entity instanceof PlayerEntity))
        {
            continuousComponent.stopContinuity(entity);
            return;
        }

        PlayerEntity player = (PlayerEntity) entity;

        // Consume meter every TICK_INTERVAL ticks
        tickCounter++;
        // Trace: the counter goes 1, 2, 3, 4, 5. On 5 it resets to 0 and 3 meter is taken, so the
        // first drain lands on the fifth tick after start.
        if (tickCounter >= TICK_INTERVAL)
        {
            tickCounter = 0;

            // If the meter cannot cover the drain, the spin ends at once and the rest of this tick
            // is skipped, including the hit reset.
            if (!StringMeterHelper.consumeMeter(player, COST_PER_TICK))
            {
                continuousComponent.stopContinuity(entity);
                return;
            }
        }

        // Rotate the entity's yaw for visual spinning effect
        currentRotation += SPIN_SPEED;
        // Example: 340 + 20 = 360 wraps to 0.
        if (currentRotation >= 360) currentRotation -= 360;
        // Facing is written every tick from currentRotation, which overrides the user's own
        // turning while spinning. The movement-blocked effect below is renewed each tick with a
        // 5-tick duration, so it lapses shortly after the spin ends.
        entity.field_70177_z = currentRotation;

        // Apply movement blocked effect
        entity.func_195064_c(new EffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), 5, 1, false, false));

        // Get Doriki for scaling damage
        IEntityStats stats = EntityStatsCapability.get(entity);
        double doriki = stats.getDoriki();
        // Damage grows with doriki as 8 + doriki / 120. For example, 2400 doriki gives 8 + 20 = 28
        // per hit.
        float damage = BASE_DAMAGE + (float)(doriki / 120.0);

        // Get nearby entities for damage
        List<LivingEntity> targets = rangeComponent.getTargetsInArea(entity, (float) RANGE);

        for (LivingEntity target : targets)
        {
            // The user is skipped in case the area query returns the user.
            if (target == entity) continue;
            // Targets already hit since the last reset are skipped. The reset comes every fifth
            // tick, so an enemy that stays in range is struck about four times a second at the
            // normal 20 ticks per second.
            if (!hitTrackerComponent.canHit(target)) continue;

            // Knockback and particles follow only a hurt that succeeded, so a hit that does no
            // damage does not push the target.
            boolean hurt = dealDamageComponent.hurtTarget(entity, target, damage);
            if (hurt)
            {
                // Knockback with slight upward component
                Vector3d knockbackDir = target.func_213303_ch().func_178788_d(entity.func_213303_ch()).func_72432_b();
                // The push is 0.5 along the unit vector from user to target, plus 0.3 upward. A
                // target due east gets (0.5, 0.3, 0); a target above or below also takes part of
                // the 0.5 vertically.
                Vector3d knockback = knockbackDir.func_186678_a(0.5).func_72441_c(0, 0.3, 0);
                AbilityHelper.setDeltaMovement(target, knockback);

                // Slash particles at target
                if (entity.field_70170_p instanceof ServerWorld)
                {
                    ((ServerWorld) entity.field_70170_p).func_195598_a(
                            ParticleTypes.field_197614_g,
                            target.func_226277_ct_(),
                            target.func_226278_cu_() + target.func_213302_cg() / 2,
                            target.func_226281_cx_(),
                            8, 0.3, 0.3, 0.3, 0.1
                    );
                }
            }
        }

        // Deflect incoming projectiles
        deflectProjectiles(entity, RANGE);

        // Spawn whirlwind particles at intervals
        particleCounter++;
        if (particleCounter >= PARTICLE_INTERVAL)
        {
            particleCounter = 0;
            spawnWhirlwindParticles(entity);
        }

        // Clear hit tracker periodically
        if (tickCounter == 0)
        {
            hitTrackerComponent.clearHits();
        }
    }

    /**
     * Deflect projectiles that come close to the entity
     */
    private void deflectProjectiles(LivingEntity entity, double range)
    {
        // Also guards the cast below; the tick event has already returned on the client.
        if (!(entity.field_70170_p instanceof ServerWorld)) return;

        ServerWorld world = (ServerWorld) entity.field_70170_p;

        // Get nearby projectiles
        List<Entity> nearbyEntities = entity.field_70170_p.func_175674_a(entity,
                entity.func_174813_aQ().func_186662_g(range),
                e -> e instanceof ProjectileEntity && e.func_70089_S());

        // Projectiles come from the user's bounding box grown by range on every side. Because this
        // is a box, a projectile near a corner can be farther than range from the user and still
        // be caught.
        for (Entity projectile : nearbyEntities)
        {
            ProjectileEntity proj = (ProjectileEntity) projectile;

            // Calculate deflection direction (away from the entity, with some randomness)
            Vector3d toProjectile = proj.func_213303_ch().func_178788_d(entity.func_213303_ch()).func_72432_b();

            // The outward unit vector is scaled to 1.5 and each axis gets up to ±0.15 of noise
            // before renormalizing, so the new heading strays a few degrees from straight away.
            Vector3d deflectDir = toProjectile.func_186678_a(1.5)
                    .func_72441_c(
                            (Math.random() - 0.5) * 0.3,
                            (Math.random() - 0.5) * 0.3,
                            (Math.random() - 0.5) * 0.3
                    ).func_72432_b();

            // The new speed is 1.2 times the old one: a projectile moving 2.0 per tick leaves at
            // 2.4. This runs every tick, so a projectile still inside the box on the next tick is
            // sped up again.
            proj.func_213317_d(deflectDir.func_186678_a(proj.func_213322_ci().func_72433_c() * 1.2));

            // Deflection particles
            world.func_195598_a(ParticleTypes.field_197624_q,
                    proj.func_226277_ct_(), proj.func_226278_cu_(), proj.func_226281_cx_(),
                    3, 0.1, 0.1, 0.1, 0);

            // Small parry sound
            entity.field_70170_p.func_184133_a(null, proj.func_233580_cy_(), ModSounds.SNAP_SFX.get(), SoundCategory.PLAYERS, 0.3F, 1.5F);
        }
    }

    private void spawnWhirlwindParticles(LivingEntity entity)
    {
        if (!(entity.field_70170_p instanceof ServerWorld)) return;
        ServerWorld world = (ServerWorld) entity.field_70170_p;

        // Create circular string pattern
        double radius = 4.0;
        // The twelve points are spaced 30 degrees apart. The i % 3 == 0 test adds the extra
        // particle at points 0, 3, 6 and 9, one every 90 degrees.
        int particleCount = 12;

        for (int i = 0; i < particleCount; i++)
        {
            // Offsetting by currentRotation turns the whole ring with the user. Rings are drawn
            // every PARTICLE_INTERVAL ticks, so two rings in a row are 40 degrees apart.
            double angle = (currentRotation + (i * (360.0 / particleCount))) * Math.PI / 180.0;

            double x = entity.func_226277_ct_() + Math.cos(angle) * radius;
            double y = entity.func_226278_cu_() + entity.func_213302_cg() * 0.5;
            double z = entity.func_226281_cx_() + Math.sin(angle) * radius;

            // Ring particle
            world.func_195598_a(ParticleTypes.field_197624_q, x, y, z, 1, 0, 0, 0, 0);

            // Extra particle on every third point
            if (i % 3 == 0)
            {
                world.func_195598_a(ParticleTypes.field_197614_g, x, y, z, 1, 0.05, 0.05, 0.05, 0);
            }
        }

        // Spawn string "blade" at the entity's hands in current direction
        double handAngle = currentRotation * Math.PI / 180.0;
        double handRadius = 0.8;
        // The blade point sits 0.8 from the centre at the same angle as point 0 of the ring, so it
        // marks the current facing.
        double handX = entity.func_226277_ct_() + Math.cos(handAngle) * handRadius;
        double handY = entity.func_226278_cu_() + entity.func_213302_cg() * 0.6;
        double handZ = entity.func_226281_cx_() + Math.sin(handAngle) * handRadius;

        world.func_195598_a(ParticleTypes.field_197624_q, handX, handY, handZ, 2, 0.1, 0.1, 0.1, 0);
    }

    /**
     * Clears hits so a later spin does not inherit this one's tracker. It also starts the cooldown
     * through cooldownComponent, which comes from the base class.
     */
    private void endContinuousEvent(LivingEntity entity, IAbility ability)
    {
        // Stop animation
        animationComponent.stop(entity);

        // Reset hit tracker
        hitTrackerComponent.clearHits();

        // End sound
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.SNAP_SFX.get(), SoundCategory.PLAYERS, 0.4F, 0.8F);

        // Start cooldown
        cooldownComponent.startCooldown(entity, 20.0f);
    }

    @Override
    public boolean isContinuous()
    {
        // Reports the component's flag instead of keeping a separate one, so the two cannot
        // disagree.
        return this.continuousComponent.isContinuous();
    }
}
