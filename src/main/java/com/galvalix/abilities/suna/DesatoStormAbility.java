/*
 * Runs a sand-storm ability in two phases: a charge that roots the user and builds a rising sand
 * formation above them, then a continuous phase that spawns a vortex entity to pull, spin and
 * damage nearby targets. The use event acts as a toggle, so pressing it again during the charge
 * cancels it and pressing it during the continuous phase ends it early. The charge end event
 * starts the continuous phase only if the charge was not cancelled. The vortexEntity field is
 * shared across the continuous start, tick and end events: it is created at the start, moved and
 * read every tick for its stage, then removed at the end. The cooldown starts only when the
 * continuous phase ends.
 */
package com.galvalix.abilities.suna;

import com.galvalix.entities.suna.DesatoStormVortexEntity;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.projectile.ProjectileEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.server.ServerWorld;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.init.ModParticleTypes;
import xyz.pixelatedw.mineminenomi.particles.data.SimpleParticleData;
import xyz.pixelatedw.mineminenomi.particles.effects.suna.SablesNewParticleEffect;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * One instance is built per user through INSTANCE, so the vortex reference and the cancel flag
 * hold that user's state between events.
 */
public class DesatoStormAbility extends Ability
{
    // TWEAK: Adjust this cooldown to change how often the ability can be used.
    private static final int COOLDOWN = 360;
    // TWEAK: Adjust this charge time to change how long the animation holds before the vortex begins.
    private static final int CHARGE_TIME = 55;
    // TWEAK: Adjust this continuous duration to change vortex lifetime.
    private static final int DURATION = 200;
    // TWEAK: Adjust this range to change the outer storm pull radius.
    private static final float RANGE = 18.0F;
    // TWEAK: Adjust this damage to change damage per pulse.
    private static final float DAMAGE_PER_PULSE = 2.0F;
    // TWEAK: Adjust this height to make the standing vortex cylinder taller or shorter.
    private static final double VORTEX_HEIGHT = 8.6D;
    // TWEAK: Adjust this height to tune the aerial sand formation above the user while charging.
    private static final double FORMATION_HEIGHT = 2.9D;
    
    /**
     * Two description lines are registered under the galvalix namespace and shown in the basic
     * tooltip.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "desato_storm", ImmutablePair.of("Raise a hand and gather sand tightly above yourself before the storm collapses around you.", null), ImmutablePair.of("Nearby enemies are dragged inward, slammed down, then spun violently around the user inside a blinding pillar that rejects projectiles.", null));
    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("mineminenomi", "textures/abilities/sables_guard.png");

    /**
     * One details object is reused for every formation emission; spawnAerialFormation changes its
     * size before each use instead of allocating a new one.
     */
    private final SablesNewParticleEffect.Details aerialFormationDetails = new SablesNewParticleEffect.Details();

    /**
     * Set only on the server while the continuous phase runs, and null otherwise; the tick and
     * drag logic treat null as no active storm.
     */
    private DesatoStormVortexEntity vortexEntity;

    /**
     * Set when the user cancels the charge, so its end does not start the continuous phase.
     */
    private boolean chargeCancelled;
    
    /**
     * The advanced tooltip is built from the same constants the logic uses, so changing COOLDOWN,
     * CHARGE_TIME, DURATION or RANGE also changes what players see.
     */
    public static final AbilityCore<DesatoStormAbility> INSTANCE = new AbilityCore.Builder<DesatoStormAbility>("Desato Storm", AbilityCategory.DEVIL_FRUITS, DesatoStormAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(COOLDOWN), ChargeComponent.getTooltip(CHARGE_TIME), ContinuousComponent.getTooltip(DURATION), RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.AOE))
            .setIcon(ICON_TEXTURE)
            .build();
    
    private final ChargeComponent chargeComponent;
    private final ContinuousComponent continuousComponent;
    private final AnimationComponent animationComponent;
    private final RangeComponent rangeComponent;
    
    public DesatoStormAbility(AbilityCore<DesatoStormAbility> core)
    {
        super(core);
        this.isNew = true;
        
        // Each component routes its lifecycle into this class: the charge start, tick and end
        // events drive the formation, and the continuous events drive the vortex.
        this.chargeComponent = new ChargeComponent(this).addStartEvent(this::startChargeEvent).addTickEvent(this::duringChargeEvent).addEndEvent(this::endChargeEvent);
        this.continuousComponent = new ContinuousComponent(this).addStartEvent(this::startContinuousEvent).addTickEvent(this::duringContinuousEvent).addEndEvent(this::endContinuousEvent);
        this.animationComponent = new AnimationComponent(this);
        this.rangeComponent = new RangeComponent(this);
        
        this.addComponents(this.chargeComponent, this.continuousComponent, this.animationComponent, this.rangeComponent);
        
        // A user who fails the dry check cannot trigger useEvent at all.
        this.addCanUseCheck(AbilityHelper::requiresDryUser);
        this.addUseEvent(this::useEvent);
    }
    
    /**
     * The checks run in order: an active storm is stopped first, then an active charge is
     * cancelled, and only when neither is running does a new charge begin.
     */
    private void useEvent(LivingEntity entity, IAbility ability)
    {
        if (this.continuousComponent.isContinuous())
        {
            this.continuousComponent.stopContinuity(entity);
            return;
        }
        
        if (this.chargeComponent.isCharging())
        {
            // The flag must be set before stopCharging, because stopping fires endChargeEvent,
            // which reads it to skip the storm.
            this.chargeCancelled = true;
            this.chargeComponent.stopCharging(entity);
            return;
        }
        
        this.chargeComponent.startCharging(entity, CHARGE_TIME);
    }
    
    private void startChargeEvent(LivingEntity entity, IAbility ability)
    {
        // The raised arm stays up through the whole charge and storm, and it is stopped only in
        // endChargeEvent's cancel path or in endContinuousEvent.
        this.animationComponent.start(entity, ModAnimations.RAISE_RIGHT_ARM);
    }

    private void duringChargeEvent(LivingEntity entity, IAbility ability)
    {
        // Reapplied each tick with a 5-tick duration, so the root lasts only while the charge
        // keeps ticking and wears off shortly after it stops.
        entity.func_195064_c(new EffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), 5, 1, false, false));

        if (!(entity.field_70170_p instanceof ServerWorld))
            return;

        this.spawnAerialFormation((ServerWorld) entity.field_70170_p, entity);
    }

    private void endChargeEvent(LivingEntity entity, IAbility ability)
    {
        // After a cancel the flag is cleared, so the next charge ends normally; this path starts
        // no cooldown.
        if (this.chargeCancelled)
        {
            this.chargeCancelled = false;
            this.animationComponent.stop(entity);
            return;
        }

        // Only the server starts the continuous phase, which keeps the vortex spawn and target
        // handling on one side.
        if (entity.field_70170_p.field_72995_K)
            return;

        this.continuousComponent.startContinuity(entity, DURATION);
    }
    
    private void startContinuousEvent(LivingEntity entity, IAbility ability)
    {
        if (!(entity.field_70170_p instanceof ServerWorld))
            return;

        ServerWorld world = (ServerWorld) entity.field_70170_p;

        this.vortexEntity = new DesatoStormVortexEntity(world, entity);
        this.vortexEntity.setOwner(entity);
        // The lifetime is 220, which is 20 more than the phase length, so the vortex should not
        // expire before the ability ends; endContinuousEvent removes it anyway.
        this.vortexEntity.setMaxLife(DURATION + 20);
        this.vortexEntity.setSize(6.8F);
        this.vortexEntity.setSpeed(3.4F);
        this.vortexEntity.setCylinderHeight(VORTEX_HEIGHT);
        // The vortex is placed at the user's feet and re-placed every tick in
        // duringContinuousEvent, so it follows the user.
        this.vortexEntity.func_70107_b(entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_());
        world.func_217376_c(this.vortexEntity);
    }
    
    private void duringContinuousEvent(LivingEntity entity, IAbility ability)
    {
        if (!(entity.field_70170_p instanceof ServerWorld))
            return;

        ServerWorld world = (ServerWorld) entity.field_70170_p;

        // Both effects last 5 ticks and are renewed each tick, so they hold only while the storm
        // runs.
        entity.func_195064_c(new EffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), 5, 1, false, false));
        entity.func_195064_c(new EffectInstance(Effects.field_76441_p, 5, 0, false, false));

        // If the vortex was never spawned or has died, the phase is ended, and the end event then
        // handles cleanup and the cooldown.
        if (this.vortexEntity == null || !this.vortexEntity.func_70089_S())
        {
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        this.vortexEntity.func_70107_b(entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_());
        this.deflectProjectiles(entity, RANGE);

        this.dragTargetsThroughStorm(entity);

        // Damage and effects apply only when the continue time is a multiple of 20, for example at
        // 0, 20 and 40. Movement and deflection above still run every tick.
        if (this.continuousComponent.getContinueTime() % 20 != 0)
            return;

        List<LivingEntity> targets = this.rangeComponent.getTargetsInArea(entity, RANGE);
        for (LivingEntity target : targets)
        {
            // The area query can include the user, who is skipped so they are not blinded or
            // damaged by their own storm.
            if (target == entity)
                continue;

            target.func_195064_c(new EffectInstance(Effects.field_76440_q, 30, 0, false, true));
            target.func_195064_c(new EffectInstance(Effects.field_76421_d, 40, 4, false, true));
            target.func_195064_c(new EffectInstance(ModEffects.DEHYDRATION.get(), 40, 4, false, true));
            // Each pulse deals DAMAGE_PER_PULSE (2.0) of the given damage source to every other
            // target in range.
            target.func_70097_a(DamageSource.field_76376_m, DAMAGE_PER_PULSE);
        }
    }
    
    private void endContinuousEvent(LivingEntity entity, IAbility ability)
    {
        // The burst is spawned before the vortex reference is cleared, and it uses the user's
        // current position.
        if (entity.field_70170_p instanceof ServerWorld)
            this.spawnVortexBurst((ServerWorld) entity.field_70170_p, entity);

        if (this.vortexEntity != null && this.vortexEntity.func_70089_S())
            this.vortexEntity.func_70106_y();

        // The reference is cleared even if the vortex had already died, so a later tick or drag
        // call sees no storm.
        this.vortexEntity = null;
        this.animationComponent.stop(entity);
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
    
    // A single ring of 16 sand particles bursting outward around the user's feet.
    private void spawnVortexBurst(ServerWorld world, LivingEntity entity)
    {
        double baseY = entity.func_226278_cu_() + 0.2D;

        for (int i = 0; i < 16; i++)
        {
            double theta = i * 0.39269908169872414D;
            // The i % 3 term cycles the radius through 1.1, 1.45 and 1.8, so neighbouring
            // particles sit at staggered distances.
            double radius = 1.1D + (i % 3) * 0.35D;
            double x = entity.func_226277_ct_() + Math.cos(theta) * radius;
            double z = entity.func_226281_cx_() + Math.sin(theta) * radius;
            // Each particle moves outward along its own angle at 0.12 with a slight upward drift
            // of 0.08.
            this.spawnSunaParticle(world, x, baseY, z, Math.cos(theta) * 0.12D, 0.08D, Math.sin(theta) * 0.12D, 12, 1.4F);
        }
    }

    private void spawnAerialFormation(ServerWorld world, LivingEntity entity)
    {
        // The charge time is the time charged so far, so elapsed counts up from 0 to CHARGE_TIME.
        // Negative results are clamped to 0.
        int elapsed = (int) this.chargeComponent.getChargeTime();
        if (elapsed < 0)
            elapsed = 0;

        // The large preview effect is emitted only every fourth tick. Its size grows linearly, for
        // example from 2.8 at elapsed 0 to 2.8 + (28/55)·2.6 ≈ 4.12 at elapsed 28.
        if (elapsed % 4 == 0)
        {
            float growth = elapsed / (float) CHARGE_TIME;
            float previewSize = 2.8F + growth * 2.6F;
            this.aerialFormationDetails.setSize(previewSize);
            WyHelper.spawnParticleEffect(ModParticleEffects.SABLES_NEW.get(), entity, entity.func_226277_ct_(), entity.func_226278_cu_() + FORMATION_HEIGHT, entity.func_226281_cx_(), this.aerialFormationDetails);
        }

        double baseY = entity.func_226278_cu_() + 0.2D;
        // Clamped to 1, so the ring radius grows from 0.8 at elapsed 0 to 2.0 at elapsed 55 and
        // goes no higher if the charge time runs past CHARGE_TIME.
        double gather = Math.min(1.0D, elapsed / (double) CHARGE_TIME);
        double baseRadius = 0.8D + gather * 1.2D;

        for (int ring = 0; ring < 5; ring++)
        {
            // Five rings are stacked evenly from baseY up to baseY + FORMATION_HEIGHT, so ring 4
            // sits 2.9 higher than ring 0.
            double ringProgress = ring / 4.0D;
            double y = baseY + ringProgress * FORMATION_HEIGHT;

            for (int i = 0; i < 16; i++)
            {
                // Higher rings spin faster, at 0.18 per tick for ring 0 and 0.22 for ring 4, so
                // the column appears to twist.
                double orbit = elapsed * (0.18D + ringProgress * 0.04D) + i * 0.39269908169872414D;
                double x = entity.func_226277_ct_() + Math.cos(orbit) * baseRadius;
                double z = entity.func_226281_cx_() + Math.sin(orbit) * baseRadius;
                // The motion (-sin, cos) is perpendicular to the radius, so each particle drifts
                // along the ring instead of outward.
                double motionX = -Math.sin(orbit) * 0.09D;
                double motionZ = Math.cos(orbit) * 0.09D;

                this.spawnSunaParticle(world, x, y, z, motionX, 0.02D + ringProgress * 0.02D, motionZ, 22, 1.12F + (float) ringProgress * 0.1F);
            }
        }

        for (int i = 0; i < 12; i++)
        {
            double orbit = elapsed * 0.24D + i * 2.399963229728653D;
            double x = entity.func_226277_ct_() + Math.cos(orbit) * (0.35D + gather * 0.4D);
            double z = entity.func_226281_cx_() + Math.sin(orbit) * (0.35D + gather * 0.4D);
            // Twelve inner particles sit at four heights between 0.75 and 1.8 above the feet, on a
            // tight orbit of radius 0.35 to 0.75.
            double y = entity.func_226278_cu_() + 0.75D + (i % 4) * 0.35D;

            this.spawnSunaParticle(world, x, y, z, -Math.sin(orbit) * 0.07D, 0.02D, Math.cos(orbit) * 0.07D, 18, 1.0F);
        }
    }

    private void dragTargetsThroughStorm(LivingEntity user)
    {
        // This guard matters because applyStormMotion reads the vortex stage and radius without a
        // null check.
        if (this.vortexEntity == null)
            return;

        List<LivingEntity> targets = this.rangeComponent.getTargetsInArea(user, RANGE);
        // The pull center is one block above the user's feet, and all the height targets in
        // applyStormMotion are offsets from it.
        Vector3d center = new Vector3d(user.func_226277_ct_(), user.func_226278_cu_() + 1.0D, user.func_226281_cx_());

        for (LivingEntity target : targets)
        {
            if (target == user)
                continue;

            this.applyStormMotion(center, target);
        }
    }

    private void applyStormMotion(Vector3d center, LivingEntity target)
    {
        // The offset is taken from the center to the target, so radialDir points outward and
        // negative factors pull inward.
        Vector3d relative = target.func_213303_ch().func_178788_d(center);
        double horizontalDistance = Math.sqrt(relative.field_72450_a * relative.field_72450_a + relative.field_72449_c * relative.field_72449_c);

        // A target directly above or below the center has no horizontal direction, so +X is used
        // to avoid dividing by zero.
        Vector3d radialDir = horizontalDistance > 0.0001D ? new Vector3d(relative.field_72450_a / horizontalDistance, 0.0D, relative.field_72449_c / horizontalDistance) : new Vector3d(1.0D, 0.0D, 0.0D);
        // This is radialDir rotated 90 degrees in the horizontal plane, which gives the spin
        // direction around the user.
        Vector3d tangentDir = new Vector3d(-radialDir.field_72449_c, 0.0D, radialDir.field_72450_a);

        Vector3d next;

        // The pull stage keeps 55% of the old motion, pulls inward at 0.36 and lifts toward 1.7
        // above center. A target level with the center gets 1.7·0.12 = 0.204, which is clamped to
        // 0.18.
        if (this.vortexEntity.isPullStage())
        {
            double targetY = center.field_72448_b + 1.7D;
            double vy = this.clamp((targetY - target.func_226278_cu_()) * 0.12D, -0.08D, 0.18D);
            next = target.func_213322_ci().func_186678_a(0.55D)
                    .func_178787_e(radialDir.func_186678_a(-0.36D))
                    .func_178787_e(tangentDir.func_186678_a(0.1D))
                    .func_72441_c(0.0D, vy, 0.0D);
        }
        else if (this.vortexEntity.isCollapseStage())
        {
            double targetY = center.field_72448_b + 0.45D;
            // The collapse stage drives targets downward. A target 2 above the aim height gets
            // -0.32 - 0.22 = -0.54, which is clamped to -0.48.
            double vy = this.clamp((targetY - target.func_226278_cu_()) * 0.16D - 0.22D, -0.48D, 0.1D);
            next = target.func_213322_ci().func_186678_a(0.25D)
                    .func_178787_e(radialDir.func_186678_a(-0.42D))
                    .func_72441_c(0.0D, vy, 0.0D);
        }
        else
        {
            // The orbit stage holds targets just inside the storm radius, but never closer than
            // 1.25 to the user.
            double desired = Math.max(1.25D, this.vortexEntity.getCurrentStormRadius() - 0.35D);
            // For example, with a radius of 5 the desired distance is 4.65, and a target at 6 gets
            // -0.459, clamped to -0.24 inward. A target at 1 with a radius of 1 gets (1 -
            // 1.25)·-0.34 = 0.085 outward.
            double radialCorrection = this.clamp((horizontalDistance - desired) * -0.34D, -0.24D, 0.24D);
            // The entity id offsets the sine phase, so targets bob up and down out of step with
            // each other.
            double targetY = center.field_72448_b + 0.9D + Math.sin((this.vortexEntity.getStormAge() + target.func_145782_y() * 7) * 0.45D) * 1.35D;
            double vy = this.clamp((targetY - target.func_226278_cu_()) * 0.18D + 0.05D, -0.18D, 0.34D);

            // Keeping only 18% of the old motion plus a strong 0.68 tangent makes the spin
            // dominate over the target's own movement.
            next = target.func_213322_ci().func_186678_a(0.18D)
                    .func_178787_e(radialDir.func_186678_a(radialCorrection))
                    .func_178787_e(tangentDir.func_186678_a(0.68D))
                    .func_72441_c(0.0D, vy, 0.0D);
        }

        AbilityHelper.setDeltaMovement(target, next.field_72450_a, next.field_72448_b, next.field_72449_c);
        // Fall distance is reset each tick, so being thrown around does not build up fall damage,
        // and the motion-changed flag is set so the new velocity takes effect.
        target.field_70143_R = 0.0F;
        target.field_70133_I = true;
    }

    private double clamp(double value, double min, double max)
    {
        // Assumes min ≤ max. If min were larger, min would always be returned.
        return Math.max(min, Math.min(max, value));
    }

    // Sables Pesado burst followed by falling layers of sand drawn inward toward the user.
    private void spawnCollapseIntoVortex(ServerWorld world, LivingEntity entity)
    {
        WyHelper.spawnParticleEffect(ModParticleEffects.SABLES_PESADO.get(), entity, entity.func_226277_ct_(), entity.func_226278_cu_() + FORMATION_HEIGHT - 1.2D, entity.func_226281_cx_());

        for (int layer = 0; layer < 8; layer++)
        {
            // Eight layers step down 0.7 each from the formation height, and their radius shrinks
            // from 3.8 to 1.35, forming an inward-narrowing funnel.
            double y = entity.func_226278_cu_() + FORMATION_HEIGHT - layer * 0.7D;
            double radius = 3.8D - layer * 0.35D;

            for (int i = 0; i < 18; i++)
            {
                double orbit = layer * 0.45D + i * 0.3490658503988659D;
                double x = entity.func_226277_ct_() + Math.cos(orbit) * radius;
                double z = entity.func_226281_cx_() + Math.sin(orbit) * radius;
                // The motion is 12% of the offset to the user's axis, so farther particles move
                // inward faster.
                double motionX = (entity.func_226277_ct_() - x) * 0.12D;
                double motionZ = (entity.func_226281_cx_() - z) * 0.12D;

                this.spawnSunaParticle(world, x, y, z, motionX, -0.25D, motionZ, 18, 1.45F);
            }
        }
    }

    private void spawnSunaParticle(ServerWorld world, double x, double y, double z, double motionX, double motionY, double motionZ, int life, float size)
    {
        SimpleParticleData data = new SimpleParticleData(ModParticleTypes.SUNA2.get());
        data.setLife(life);
        data.setSize(size);
        data.setMotion(motionX, motionY, motionZ);
        // The count is 1 with zero spread and zero speed, so exactly one particle appears, and its
        // movement comes from the motion stored in the data.
        world.func_195598_a(data, x, y, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
    }

    private void deflectProjectiles(LivingEntity entity, double range)
    {
        // The search box is the user's bounding box grown by range on every side, so it is a cube
        // and not a sphere; only living projectiles are returned.
        List<Entity> nearbyEntities = entity.field_70170_p.func_175674_a(entity, entity.func_174813_aQ().func_186662_g(range), candidate -> candidate instanceof ProjectileEntity && candidate.func_70089_S());

        for (Entity projectile : nearbyEntities)
        {
            ProjectileEntity projectileEntity = (ProjectileEntity) projectile;
            Vector3d away = projectileEntity.func_213303_ch().func_178788_d(entity.func_213303_ch());

            // A projectile at the user's exact position gets a small upward direction, which
            // avoids normalising a zero vector.
            if (away.func_189985_c() < 0.0001D)
                away = new Vector3d(0.0D, 0.1D, 0.0D);

            // Projectiles already moving away from the user have been deflected and are left alone.
            if (projectileEntity.func_213322_ci().func_72430_b(away) > 0.0D)
                continue;

            // Reflected projectiles speed up by 20% with a floor of 1.1. For example, speed 2.0
            // becomes 2.4 and speed 0.5 becomes 1.1.
            double speed = Math.max(projectileEntity.func_213322_ci().func_72433_c() * 1.2D, 1.1D);
            projectileEntity.func_213317_d(away.func_72432_b().func_186678_a(speed));
        }
    }
}
