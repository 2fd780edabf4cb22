package com.galvalix.abilities.suna;

import com.galvalix.init.ModAnimations;

import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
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
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.init.ModParticleTypes;
import xyz.pixelatedw.mineminenomi.particles.data.SimpleParticleData;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Desert Girasole Rework - the ground around the user turns to quicksand that drags targets in
 * and swallows them, then bursts upward in a geyser of sand.
 */
public class DesertGirasoleReworkAbility extends Ability
{
    // TWEAK: Adjust this cooldown to change how often the ability can be used.
    private static final int COOLDOWN = 300;
    // TWEAK: Adjust this charge time to change how long the hand stays on the ground before the pit opens.
    private static final int CHARGE_TIME = 30;
    // TWEAK: Adjust this duration to change how long the pit pulls before it bursts.
    private static final int PIT_TIME = 80;
    // TWEAK: Adjust this radius to change the size of the quicksand pit.
    private static final float PIT_RADIUS = 10.0F;
    // TWEAK: Adjust this damage to change the damage per pulse while sinking.
    private static final float DAMAGE_PER_PULSE = 2.0F;
    // TWEAK: Adjust this damage to change the damage of the final burst.
    private static final float BURST_DAMAGE = 10.0F;
    // TWEAK: Adjust this lift to change how high the burst throws targets.
    private static final double BURST_LIFT = 1.0D;

    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "desert_girasole_rework", ImmutablePair.of("Press a hand into the ground and turn it into a quicksand pit around yourself.", null), ImmutablePair.of("Enemies in the pit are dragged to its center and sink, then the sand bursts upward and throws them into the air. Use again to burst early.", null));
    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/desert_girasole_rework.png");

    public static final AbilityCore<DesertGirasoleReworkAbility> INSTANCE = new AbilityCore.Builder<DesertGirasoleReworkAbility>("Desert Girasole", AbilityCategory.DEVIL_FRUITS, DesertGirasoleReworkAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(COOLDOWN), ChargeComponent.getTooltip(CHARGE_TIME), ContinuousComponent.getTooltip(PIT_TIME), RangeComponent.getTooltip(PIT_RADIUS, RangeComponent.RangeType.AOE), DealDamageComponent.getTooltip(BURST_DAMAGE))
            .setIcon(ICON_TEXTURE)
            .build();

    /**
     * The pit stays where the user stood when it opened; null outside the continuous phase.
     */
    private Vector3d pitCenter;

    private final ChargeComponent chargeComponent;
    private final ContinuousComponent continuousComponent;
    private final AnimationComponent animationComponent;
    private final RangeComponent rangeComponent;
    private final DealDamageComponent dealDamageComponent;

    public DesertGirasoleReworkAbility(AbilityCore<DesertGirasoleReworkAbility> core)
    {
        super(core);
        this.isNew = true;

        this.chargeComponent = new ChargeComponent(this).addStartEvent(this::startChargeEvent).addTickEvent(this::duringChargeEvent).addEndEvent(this::endChargeEvent);
        this.continuousComponent = new ContinuousComponent(this).addStartEvent(this::startContinuousEvent).addTickEvent(this::duringContinuousEvent).addEndEvent(this::endContinuousEvent);
        this.animationComponent = new AnimationComponent(this);
        this.rangeComponent = new RangeComponent(this);
        this.dealDamageComponent = new DealDamageComponent(this);

        this.addComponents(this.chargeComponent, this.continuousComponent, this.animationComponent, this.rangeComponent, this.dealDamageComponent);

        this.addCanUseCheck(AbilityHelper::requiresDryUser);
        this.addUseEvent(this::useEvent);
    }

    private void useEvent(LivingEntity entity, IAbility ability)
    {
        // A second press bursts the pit early, or opens it before the charge is done.
        if (this.continuousComponent.isContinuous())
        {
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        if (this.chargeComponent.isCharging())
        {
            this.chargeComponent.stopCharging(entity);
            return;
        }

        this.chargeComponent.startCharging(entity, CHARGE_TIME);
    }

    private void startChargeEvent(LivingEntity entity, IAbility ability)
    {
        this.animationComponent.start(entity, ModAnimations.SUNA_GROUND_TOUCH_LEFT);
    }

    private void duringChargeEvent(LivingEntity entity, IAbility ability)
    {
        entity.func_195064_c(new EffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), 5, 1, false, false));

        if (!(entity.field_70170_p instanceof ServerWorld))
            return;

        // The future pit's edge spreads out from the hand while charging.
        ServerWorld world = (ServerWorld) entity.field_70170_p;
        double radius = PIT_RADIUS * this.chargeComponent.getChargeTime() / CHARGE_TIME;
        for (int i = 0; i < 10; i++)
        {
            double theta = this.random.nextDouble() * Math.PI * 2.0D;
            double x = entity.func_226277_ct_() + Math.cos(theta) * radius;
            double z = entity.func_226281_cx_() + Math.sin(theta) * radius;
            this.spawnSunaParticle(world, x, entity.func_226278_cu_() + 0.1D, z, 0.0D, 0.02D, 0.0D, 14, 1.1F);
        }
    }

    private void endChargeEvent(LivingEntity entity, IAbility ability)
    {
        if (entity.field_70170_p.field_72995_K)
            return;

        this.continuousComponent.startContinuity(entity, PIT_TIME);
    }

    private void startContinuousEvent(LivingEntity entity, IAbility ability)
    {
        this.pitCenter = entity.func_213303_ch();
    }

    private void duringContinuousEvent(LivingEntity entity, IAbility ability)
    {
        // The user keeps the hand planted for as long as the pit is open.
        entity.func_195064_c(new EffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), 5, 1, false, false));

        if (!(entity.field_70170_p instanceof ServerWorld) || this.pitCenter == null)
            return;

        ServerWorld world = (ServerWorld) entity.field_70170_p;
        boolean pulse = this.continuousComponent.getContinueTime() % 20 == 0;

        this.spawnPitSwirl(world);

        for (LivingEntity target : this.getTargetsInPit(entity))
        {
            Vector3d relative = target.func_213303_ch().func_178788_d(this.pitCenter);
            double horizontalDistance = Math.sqrt(relative.field_72450_a * relative.field_72450_a + relative.field_72449_c * relative.field_72449_c);

            // Targets are drawn to the center, faster from the rim, and kept sinking. Near the
            // center the pull fades so they stay swallowed there.
            double pull = horizontalDistance > 1.0D ? Math.min(0.32D, 0.06D + horizontalDistance * 0.03D) / horizontalDistance : 0.0D;
            AbilityHelper.setDeltaMovement(target, -relative.field_72450_a * pull, -0.15D, -relative.field_72449_c * pull);
            target.field_70143_R = 0.0F;
            target.field_70133_I = true;

            // Like Desato Storm's, the effects outlast the 20-tick pulse so they stay on without gaps.
            if (pulse)
            {
                target.func_195064_c(new EffectInstance(Effects.field_76421_d, 30, 3, false, true));
                target.func_195064_c(new EffectInstance(ModEffects.DEHYDRATION.get(), 40, 2, false, true));
                this.dealDamageComponent.hurtTarget(entity, target, DAMAGE_PER_PULSE);
            }
        }
    }

    private void endContinuousEvent(LivingEntity entity, IAbility ability)
    {
        if (entity.field_70170_p instanceof ServerWorld && this.pitCenter != null)
            this.burst((ServerWorld) entity.field_70170_p, entity);

        this.pitCenter = null;
        this.animationComponent.stop(entity);
        // Cooldown starts only once the pit has burst.
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    // The sand erupts: everything in the pit is hurt and thrown up and slightly outward.
    private void burst(ServerWorld world, LivingEntity entity)
    {
        for (LivingEntity target : this.getTargetsInPit(entity))
        {
            Vector3d relative = target.func_213303_ch().func_178788_d(this.pitCenter);
            Vector3d outward = new Vector3d(relative.field_72450_a, 0.0D, relative.field_72449_c);
            outward = outward.func_189985_c() > 0.0001D ? outward.func_72432_b().func_186678_a(0.4D) : Vector3d.field_186680_a;

            this.dealDamageComponent.hurtTarget(entity, target, BURST_DAMAGE);
            AbilityHelper.setDeltaMovement(target, outward.field_72450_a, BURST_LIFT, outward.field_72449_c);
            target.field_70133_I = true;
        }

        WyHelper.spawnParticleEffect(ModParticleEffects.SABLES_PESADO.get(), entity, this.pitCenter.field_72450_a, this.pitCenter.field_72448_b + 0.5D, this.pitCenter.field_72449_c);

        // Columns of sand shoot up across the pit.
        for (int i = 0; i < 24; i++)
        {
            double theta = i * Math.PI * 2.0D / 24.0D;
            double radius = 1.0D + (i % 4) * PIT_RADIUS / 4.0D;
            double x = this.pitCenter.field_72450_a + Math.cos(theta) * radius;
            double z = this.pitCenter.field_72449_c + Math.sin(theta) * radius;
            this.spawnSunaParticle(world, x, this.pitCenter.field_72448_b + 0.2D, z, 0.0D, 0.6D, 0.0D, 20, 1.5F);
        }
    }

    private List<LivingEntity> getTargetsInPit(LivingEntity entity)
    {
        // The user stands still at the pit's center, so the area around them is the pit.
        return this.rangeComponent.getTargetsInArea(entity, PIT_RADIUS);
    }

    // Sand spiralling inward toward the center of the pit.
    private void spawnPitSwirl(ServerWorld world)
    {
        double spin = this.continuousComponent.getContinueTime() * 0.2D;
        for (int i = 0; i < 12; i++)
        {
            double theta = spin + i * Math.PI * 2.0D / 12.0D;
            double radius = 1.5D + (i % 3) * (PIT_RADIUS - 1.5D) / 2.0D;
            double x = this.pitCenter.field_72450_a + Math.cos(theta) * radius;
            double z = this.pitCenter.field_72449_c + Math.sin(theta) * radius;
            // Tangent plus an inward share, so the grains circle down into the center.
            double motionX = -Math.sin(theta) * 0.12D - Math.cos(theta) * 0.06D;
            double motionZ = Math.cos(theta) * 0.12D - Math.sin(theta) * 0.06D;
            this.spawnSunaParticle(world, x, this.pitCenter.field_72448_b + 0.05D, z, motionX, -0.02D, motionZ, 16, 1.2F);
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
