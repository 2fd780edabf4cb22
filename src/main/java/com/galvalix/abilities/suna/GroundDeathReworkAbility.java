package com.galvalix.abilities.suna;

import com.galvalix.init.ModAnimations;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.entity.LivingEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.ResourceLocation;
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
import xyz.pixelatedw.mineminenomi.init.ModParticleTypes;
import xyz.pixelatedw.mineminenomi.particles.data.SimpleParticleData;

/**
 * Ground Death Rework - the user presses a hand into the ground and a drying wave runs out along
 * it, withering every living thing it passes under.
 */
public class GroundDeathReworkAbility extends Ability
{
    // TWEAK: Adjust this cooldown to change how often the ability can be used.
    private static final int COOLDOWN = 260;
    // TWEAK: Adjust this charge time to change how long the hand stays on the ground before the wave.
    private static final int CHARGE_TIME = 20;
    // TWEAK: Adjust this time to change how fast the wave reaches its full range.
    private static final int WAVE_TIME = 20;
    // TWEAK: Adjust this range to change how far the wave runs along the ground.
    private static final float RANGE = 14.0F;
    // TWEAK: Adjust this damage to change the hit each target takes when the wave reaches it.
    private static final float DAMAGE = 8.0F;
    // TWEAK: Adjust this height to change how far above or below the user's feet a target still counts as on the ground.
    private static final double GROUND_TOLERANCE = 2.0D;

    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "ground_death_rework", ImmutablePair.of("Press a hand into the ground and send a drying wave running out along it.", null), ImmutablePair.of("Every living thing on the ground in its path is dried out: it takes damage, withers, dehydrates and starves.", null));
    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/ground_death_rework.png");

    public static final AbilityCore<GroundDeathReworkAbility> INSTANCE = new AbilityCore.Builder<GroundDeathReworkAbility>("Ground Death", AbilityCategory.DEVIL_FRUITS, GroundDeathReworkAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(COOLDOWN), ChargeComponent.getTooltip(CHARGE_TIME), RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.AOE), DealDamageComponent.getTooltip(DAMAGE))
            .setIcon(ICON_TEXTURE)
            .build();

    /**
     * Ids of the targets the current wave already dried, so each is hit once per use.
     */
    private final Set<Integer> hitTargets = new HashSet<>();

    private final ChargeComponent chargeComponent;
    private final ContinuousComponent continuousComponent;
    private final AnimationComponent animationComponent;
    private final RangeComponent rangeComponent;
    private final DealDamageComponent dealDamageComponent;

    public GroundDeathReworkAbility(AbilityCore<GroundDeathReworkAbility> core)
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
        // As in Desato Storm: a second press ends the wave, or releases the charge early.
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
        this.animationComponent.start(entity, ModAnimations.SUNA_GROUND_TOUCH_RIGHT);
    }

    private void duringChargeEvent(LivingEntity entity, IAbility ability)
    {
        entity.func_195064_c(new EffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), 5, 1, false, false));

        if (!(entity.field_70170_p instanceof ServerWorld))
            return;

        // Sand gathers under the planted hand while charging.
        ServerWorld world = (ServerWorld) entity.field_70170_p;
        for (int i = 0; i < 6; i++)
        {
            double theta = this.random.nextDouble() * Math.PI * 2.0D;
            double x = entity.func_226277_ct_() + Math.cos(theta) * 1.2D;
            double z = entity.func_226281_cx_() + Math.sin(theta) * 1.2D;
            this.spawnSunaParticle(world, x, entity.func_226278_cu_() + 0.1D, z, -Math.cos(theta) * 0.08D, 0.0D, -Math.sin(theta) * 0.08D, 12, 1.0F);
        }
    }

    private void endChargeEvent(LivingEntity entity, IAbility ability)
    {
        if (entity.field_70170_p.field_72995_K)
            return;

        this.continuousComponent.startContinuity(entity, WAVE_TIME);
    }

    private void startContinuousEvent(LivingEntity entity, IAbility ability)
    {
        this.hitTargets.clear();
    }

    private void duringContinuousEvent(LivingEntity entity, IAbility ability)
    {
        entity.func_195064_c(new EffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), 5, 1, false, false));

        if (!(entity.field_70170_p instanceof ServerWorld))
            return;

        ServerWorld world = (ServerWorld) entity.field_70170_p;

        // The wave front grows linearly and reaches RANGE on the last tick.
        float radius = RANGE * (this.continuousComponent.getContinueTime() + 1) / WAVE_TIME;
        this.spawnWaveRing(world, entity, radius);

        List<LivingEntity> targets = this.rangeComponent.getTargetsInArea(entity, radius);
        for (LivingEntity target : targets)
        {
            // Only what stands on the ground is reached, and only once.
            if (Math.abs(target.func_226278_cu_() - entity.func_226278_cu_()) > GROUND_TOLERANCE || !this.hitTargets.add(target.func_145782_y()))
                continue;

            this.dealDamageComponent.hurtTarget(entity, target, DAMAGE);
            target.func_195064_c(new EffectInstance(ModEffects.DEHYDRATION.get(), 100, 3, false, true));
            target.func_195064_c(new EffectInstance(Effects.field_82731_v, 80, 1, false, true));
            target.func_195064_c(new EffectInstance(Effects.field_76438_s, 100, 2, false, true));
            this.spawnSunaParticle(world, target.func_226277_ct_(), target.func_226278_cu_() + 0.5D, target.func_226281_cx_(), 0.0D, 0.1D, 0.0D, 16, 1.3F);
        }
    }

    private void endContinuousEvent(LivingEntity entity, IAbility ability)
    {
        this.hitTargets.clear();
        this.animationComponent.stop(entity);
        // Cooldown starts only when the wave ends.
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    // A ring of sand at the wave front, drifting outward just above the ground.
    private void spawnWaveRing(ServerWorld world, LivingEntity entity, float radius)
    {
        int count = 8 + (int) (radius * 3);
        for (int i = 0; i < count; i++)
        {
            double theta = i * Math.PI * 2.0D / count;
            double x = entity.func_226277_ct_() + Math.cos(theta) * radius;
            double z = entity.func_226281_cx_() + Math.sin(theta) * radius;
            this.spawnSunaParticle(world, x, entity.func_226278_cu_() + 0.1D, z, Math.cos(theta) * 0.1D, 0.03D, Math.sin(theta) * 0.1D, 10, 1.2F);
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
