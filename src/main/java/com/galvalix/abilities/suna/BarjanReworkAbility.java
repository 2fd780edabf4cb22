package com.galvalix.abilities.suna;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.entity.LivingEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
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
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModParticleTypes;
import xyz.pixelatedw.mineminenomi.particles.data.SimpleParticleData;

/**
 * Barjan Rework - a crescent blade of sand that sweeps forward and cuts everything in its path.
 */
public class BarjanReworkAbility extends Ability
{
    // TWEAK: Adjust this cooldown to change how often the ability can be used.
    private static final int COOLDOWN = 100;
    // TWEAK: Adjust this range to change how far the crescent travels.
    private static final float RANGE = 14.0F;
    // TWEAK: Adjust this speed to change how many blocks the crescent moves each tick.
    private static final double SPEED = 1.4D;
    // TWEAK: Adjust this damage to change the cut of the crescent.
    private static final float DAMAGE = 12.0F;
    // TWEAK: Adjust this width to change how far the crescent reaches to each side.
    private static final double HALF_WIDTH = 3.5D;
    // TWEAK: Adjust this curve to change how far the crescent's tips trail behind its middle.
    private static final double CURVE = 0.08D;

    /**
     * The crescent travels until it has covered RANGE.
     */
    private static final int TRAVEL_TIME = (int) Math.ceil(RANGE / SPEED);

    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "barjan_rework", ImmutablePair.of("Swing a hand and send a crescent blade of sand sweeping forward.", null), ImmutablePair.of("The blade passes through enemies, cutting and drying out each one it crosses.", null));
    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/barjan_rework.png");

    public static final AbilityCore<BarjanReworkAbility> INSTANCE = new AbilityCore.Builder<BarjanReworkAbility>("Barjan", AbilityCategory.DEVIL_FRUITS, BarjanReworkAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(COOLDOWN), RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.LINE), DealDamageComponent.getTooltip(DAMAGE))
            .setIcon(ICON_TEXTURE)
            .build();

    /**
     * Where the blade left the hand and the horizontal direction it flies; set on each use.
     */
    private Vector3d origin = Vector3d.field_186680_a;
    private Vector3d direction = Vector3d.field_186680_a;
    /**
     * Ids of the targets this blade already cut, so each is hit once.
     */
    private final Set<Integer> hitTargets = new HashSet<>();

    private final ContinuousComponent continuousComponent;
    private final AnimationComponent animationComponent;
    private final RangeComponent rangeComponent;
    private final DealDamageComponent dealDamageComponent;

    public BarjanReworkAbility(AbilityCore<BarjanReworkAbility> core)
    {
        super(core);
        this.isNew = true;

        this.continuousComponent = new ContinuousComponent(this).addTickEvent(this::duringContinuousEvent).addEndEvent(this::endContinuousEvent);
        this.animationComponent = new AnimationComponent(this);
        this.rangeComponent = new RangeComponent(this);
        this.dealDamageComponent = new DealDamageComponent(this);

        this.addComponents(this.continuousComponent, this.animationComponent, this.rangeComponent, this.dealDamageComponent);

        this.addCanUseCheck(AbilityHelper::requiresDryUser);
        this.addUseEvent(this::useEvent);
    }

    private void useEvent(LivingEntity entity, IAbility ability)
    {
        // A blade in flight is not recalled.
        if (this.continuousComponent.isContinuous())
            return;

        Vector3d look = entity.func_70040_Z();
        Vector3d horizontal = new Vector3d(look.field_72450_a, 0.0D, look.field_72449_c);
        // Looking straight up or down falls back to the body's facing.
        if (horizontal.func_189985_c() < 1.0E-4D)
        {
            double yaw = Math.toRadians(entity.field_70177_z);
            horizontal = new Vector3d(-Math.sin(yaw), 0.0D, Math.cos(yaw));
        }

        this.direction = horizontal.func_72432_b();
        this.origin = new Vector3d(entity.func_226277_ct_(), entity.func_226278_cu_() + 1.0D, entity.func_226281_cx_());
        this.hitTargets.clear();

        this.animationComponent.start(entity, ModAnimations.POINT_RIGHT_ARM, 8);
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), SoundEvents.field_187730_dW, SoundCategory.PLAYERS, 1.0F, 0.7F);
        this.continuousComponent.startContinuity(entity, TRAVEL_TIME);
    }

    private void duringContinuousEvent(LivingEntity entity, IAbility ability)
    {
        if (!(entity.field_70170_p instanceof ServerWorld))
            return;

        ServerWorld world = (ServerWorld) entity.field_70170_p;
        // Distance of the crescent's middle from the origin; its tips trail behind by CURVE * side².
        double front = (this.continuousComponent.getContinueTime() + 1) * SPEED;
        // Perpendicular to the flight, in the horizontal plane.
        Vector3d side = new Vector3d(-this.direction.field_72449_c, 0.0D, this.direction.field_72450_a);

        this.spawnCrescent(world, front, side);

        for (LivingEntity target : this.rangeComponent.getTargetsInArea(entity, RANGE + (float) HALF_WIDTH))
        {
            Vector3d relative = target.func_213303_ch().func_72441_c(0.0D, target.func_213302_cg() / 2.0D, 0.0D).func_178788_d(this.origin);
            double forward = relative.func_72430_b(this.direction);
            double lateral = relative.func_72430_b(side);
            double arc = front - CURVE * lateral * lateral;

            // The blade is about 1.5 blocks thick along its flight and 2.5 blocks tall.
            if (Math.abs(lateral) > HALF_WIDTH || Math.abs(forward - arc) > SPEED + 0.1D || Math.abs(relative.field_72448_b) > 2.5D)
                continue;

            if (!this.hitTargets.add(target.func_145782_y()))
                continue;

            this.dealDamageComponent.hurtTarget(entity, target, DAMAGE);
            target.func_195064_c(new EffectInstance(ModEffects.DEHYDRATION.get(), 60, 1, false, true));
            AbilityHelper.setDeltaMovement(target, this.direction.field_72450_a * 0.8D, 0.25D, this.direction.field_72449_c * 0.8D);
            target.field_70133_I = true;
        }
    }

    private void endContinuousEvent(LivingEntity entity, IAbility ability)
    {
        this.hitTargets.clear();
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    // Sand traced along the curve of the crescent at its current distance.
    private void spawnCrescent(ServerWorld world, double front, Vector3d side)
    {
        for (int i = 0; i <= 14; i++)
        {
            double lateral = -HALF_WIDTH + i * HALF_WIDTH / 7.0D;
            Vector3d point = this.origin.func_178787_e(this.direction.func_186678_a(front - CURVE * lateral * lateral)).func_178787_e(side.func_186678_a(lateral));
            this.spawnSunaParticle(world, point.field_72450_a, point.field_72448_b, point.field_72449_c, this.direction.field_72450_a * 0.2D, 0.0D, this.direction.field_72449_c * 0.2D, 6, 1.3F);
        }
    }

    private void spawnSunaParticle(ServerWorld world, double x, double y, double z, double motionX, double motionY, double motionZ, int life, float size)
    {
        SimpleParticleData data = new SimpleParticleData(ModParticleTypes.SUNA2.get());
        data.setLife(life);
        data.setSize(size);
        data.setMotion(motionX, motionY, motionZ);
        world.func_195598_a(data, x, y, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
    }
}
