/*
 * Gives a phoenix-form ability that charges in the air, drives the caster downward, and releases a
 * blast when the descent ends. Control runs from useEvent to charging, from the end of the charge
 * to continuity, and from the end of continuity to the blast and cooldown. During continuity each
 * tick pushes the caster down until the ground check passes. Every entity found in range is hurt.
 * Friendly ones and the caster then get a heal and effects, and the rest get knockback and
 * effects. The awakened state, read at each step, selects the faster charge, stronger slam, larger
 * range, higher damage and shorter cooldown.
 */
package com.galvalix.abilities.phoenix;

import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.DevilFruitHelper;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.api.util.Interval;
import xyz.pixelatedw.mineminenomi.api.util.TargetsPredicate;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class AwakenedTenseiNoSoenAbility extends Ability {

    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "awakened_tensei_no_soen",
            ImmutablePair.of("Amass spiraling flames, then slam to release a rebirth shockwave.", null),
            ImmutablePair.of("Heals allies and scorches enemies in the blast.", null));

    /**
     * Ticks of charging, cooldown, blast radius and damage used when the awakened ability is not
     * running; the tooltip shows these values.
     */
    private static final int CHARGE_TIME = 60;
    private static final int COOLDOWN = 480;
    private static final int RANGE = 35;
    private static final int DAMAGE = 60;

    /**
     * Awakened values shorten the charge from 60 to 40 ticks and the cooldown from 480 to 300, and
     * widen the blast from 35 to 55.
     */
    private static final int AWAKENED_CHARGE_TIME = 40;
    private static final int AWAKENED_COOLDOWN = 300;
    private static final int AWAKENED_RANGE = 55;
    private static final int AWAKENED_DAMAGE = 90;

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/awakened_tensei_no_soen.png");

    public static final AbilityCore<AwakenedTenseiNoSoenAbility> INSTANCE = new AbilityCore.Builder<>("Awakened Tensei no Soen", AbilityCategory.DEVIL_FRUITS, AwakenedTenseiNoSoenAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    CooldownComponent.getTooltip(COOLDOWN),
                    ChargeComponent.getTooltip(CHARGE_TIME),
                    RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.AOE),
                    DealDamageComponent.getTooltip(DAMAGE))
            .setSourceHakiNature(SourceHakiNature.SPECIAL)
            .setIcon(ICON_TEXTURE)
            .build();

    private final ChargeComponent chargeComponent;
    private final ContinuousComponent continuousComponent;
    private final RangeComponent rangeComponent;
    private final DealDamageComponent dealDamageComponent;

    /**
     * Throttles the charging particles to one burst per two ticks; it is restarted at each use so
     * the first burst comes at the start of the charge.
     */
    private Interval particleInterval = new Interval(2);

    /**
     * Used only after the damage pass, to sort blast targets into healed and knocked back.
     */
    private static final TargetsPredicate FRIENDLY_CHECK = new TargetsPredicate().testFriendlyFaction();

    public AwakenedTenseiNoSoenAbility(AbilityCore<AwakenedTenseiNoSoenAbility> core)
    {
        super(core);
        this.isNew = true;

        // When the charge ends, continuity starts, so the slam always follows a completed charge.
        this.chargeComponent = new ChargeComponent(this)
                .addTickEvent(this::duringChargeEvent)
                .addEndEvent(this::endChargeEvent);

        // The end event here holds the whole blast, so the blast happens only once continuity
        // stops.
        this.continuousComponent = new ContinuousComponent(this)
                .addTickEvent(this::duringContinuityEvent)
                .addEndEvent(this::endContinuityEvent);

        this.rangeComponent = new RangeComponent(this);
        this.dealDamageComponent = new DealDamageComponent(this);

        this.addComponents(
                this.chargeComponent,
                this.rangeComponent,
                this.dealDamageComponent,
                this.continuousComponent);

        // Both checks must pass: the caster must be in a phoenix form and must meet
        // AbilityHelper.requiresInAir.
        this.addCanUseCheck(this::canUseAbility);
        // Needed because the descent in duringContinuityEvent pushes the caster down only while it
        // is off the ground.
        this.addCanUseCheck(AbilityHelper::requiresInAir);
        this.addUseEvent(this::useEvent);
    }

    private AbilityUseResult canUseAbility(LivingEntity entity, IAbility ability) {
        if (this.isInPhoenixForm(entity)) {
            return AbilityUseResult.success();
        }
        return AbilityUseResult.fail(new TranslationTextComponent("ability.galvalix.requires_phoenix_form"));
    }

    /**
     * Ignored while a slam is already in continuity, so a second use cannot restart the charge
     * mid-descent.
     */
    private void useEvent(LivingEntity entity, IAbility ability)
    {
        if (!this.continuousComponent.isContinuous())
        {
            // Restarted before charging so particle timing does not carry over from an earlier
            // use.
            this.particleInterval.restartIntervalToZero();
            int chargeTime = this.isAwakenedActive(entity) ? AWAKENED_CHARGE_TIME : CHARGE_TIME;
            this.chargeComponent.startCharging(entity, chargeTime);
        }
    }

    private void duringChargeEvent(LivingEntity entity, IAbility ability)
    {
        if (this.particleInterval.canTick())
            WyHelper.spawnParticleEffect(ModParticleEffects.TENSEI_NO_SOEN_1.get(), entity, entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_());
    }

    /**
     * Moves straight from charging into the descent with no further input.
     */
    private void endChargeEvent(LivingEntity entity, IAbility ability)
    {
        this.continuousComponent.startContinuity(entity);
    }

    /**
     * Each tick off the ground overwrites vertical motion with the slam speed and keeps horizontal
     * motion; on the ground, continuity stops.
     */
    private void duringContinuityEvent(LivingEntity entity, IAbility ability)
    {
        if (!entity.func_233570_aj_())
        {
            // Example: vertical speed is set to -10 per tick, or -15 when awakened, on every tick
            // of the descent.
            double slamSpeed = this.isAwakenedActive(entity) ? -15.0 : -10.0;
            AbilityHelper.setDeltaMovement(entity, entity.func_213322_ci().field_72450_a, slamSpeed, entity.func_213322_ci().field_72449_c);
            // Reset every descent tick along with the speed change.
            entity.field_70143_R = 0.0f;
        }
        else if (entity.func_233570_aj_() || DevilFruitHelper.getDifferenceToFloor(entity) < 2)
        {
            this.continuousComponent.stopContinuity(entity);
        }
    }

    /**
     * Spawns the effects, hurts every entity in range, applies friendly or hostile effects, then
     * starts the cooldown.
     */
    private void endContinuityEvent(LivingEntity entity, IAbility ability)
    {
        boolean awakened = this.isAwakenedActive(entity);
        // The custom particle bursts are spawned only when this check passes; the ring and the
        // damage below run regardless.
        if (entity.field_70170_p.field_72995_K)
        {
            WyHelper.spawnParticleEffect(ModParticleEffects.TENSEI_NO_SOEN_2.get(), entity, entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_());
            if (awakened) {
                for (int i = 0; i < 3; i++) {
                    // Each extra burst is offset from -5 to just under 5 blocks on each horizontal
                    // axis.
                    double offsetX = (entity.field_70170_p.field_73012_v.nextDouble() - 0.5) * 10.0;
                    double offsetZ = (entity.field_70170_p.field_73012_v.nextDouble() - 0.5) * 10.0;
                    WyHelper.spawnParticleEffect(ModParticleEffects.TENSEI_NO_SOEN_2.get(), entity,
                            entity.func_226277_ct_() + offsetX, entity.func_226278_cu_(), entity.func_226281_cx_() + offsetZ);
                }
            }
        }

        // Ring of flames spreading outward from the impact point
        for (int i = 0; i < 28; i++) {
            double angle = Math.PI * 2 * i / 28.0;
            // Example: radius is 35 * 0.25 = 8.75 blocks, or 55 * 0.25 = 13.75 when awakened; each
            // of the 28 particles sits 360/28 degrees apart and drifts outward at 0.05.
            double radius = (awakened ? AWAKENED_RANGE : RANGE) * 0.25;
            entity.field_70170_p.func_195594_a(ParticleTypes.field_239811_B_,
                    entity.func_226277_ct_() + Math.cos(angle) * radius,
                    entity.func_226278_cu_() + 0.2,
                    entity.func_226281_cx_() + Math.sin(angle) * radius,
                    Math.cos(angle) * 0.05, 0.05, Math.sin(angle) * 0.05);
        }

        float range = awakened ? AWAKENED_RANGE : RANGE;
        float damage = awakened ? AWAKENED_DAMAGE : DAMAGE;
        // No predicate is passed, so the returned list is not filtered by faction here.
        List<LivingEntity> targets = this.rangeComponent.getTargetsInArea(entity, range);
        // hurtTarget is called for each entity in the list before the second pass separates
        // friendly targets from the rest.
        for (LivingEntity target : targets) {
            this.dealDamageComponent.hurtTarget(entity, target, damage);
        }

        for (LivingEntity target : targets) {
            // The caster check covers the case where the area search returns the caster itself;
            // those targets get func_70691_i(6) and two effects, then skip the hostile branch.
            if (target == entity || FRIENDLY_CHECK.test(entity, target)) {
                target.func_70691_i(6);
                target.func_195064_c(new EffectInstance(Effects.field_76428_l, 120, 1, false, true));
                target.func_195064_c(new EffectInstance(Effects.field_76426_n, 200, 0, false, true));
                continue;
            }

            target.func_70015_d(5);
            target.func_195064_c(new EffectInstance(Effects.field_76437_t, 80, 0, false, true));
            // Unit vector from the caster to the target, scaled by 1.0, so horizontal knockback is
            // one unit in that direction whatever the distance.
            Vector3d knock = target.func_213303_ch().func_178788_d(entity.func_213303_ch()).func_72432_b().func_186678_a(1.0);
            // Adds the knockback to the target's current motion, with a fixed 0.4 upward part.
            target.func_213317_d(target.func_213322_ci().func_72441_c(knock.field_72450_a, 0.4, knock.field_72449_c));
        }

        // Cooldown begins only after the blast, so the charge and the descent do not count toward
        // it.
        int cooldown = awakened ? AWAKENED_COOLDOWN : COOLDOWN;
        this.cooldownComponent.startCooldown(entity, cooldown);
    }

    private boolean isInPhoenixForm(LivingEntity entity) {
        MorphInfo flyPoint = ModMorphs.PHOENIX_FLY.get();
        MorphInfo assaultPoint = ModMorphs.PHOENIX_ASSAULT.get();
        return flyPoint.isActive(entity) || assaultPoint.isActive(entity) || this.isAwakenedActive(entity);
    }

    private boolean isAwakenedActive(LivingEntity entity) {
        IAbilityData abilityData = AbilityDataCapability.get(entity);
        if (abilityData == null) {
            return false;
        }
        PhoenixAwakenedAbility awakened = (PhoenixAwakenedAbility) abilityData.getEquippedAbility(PhoenixAwakenedAbility.INSTANCE);
        return awakened != null && awakened.isContinuous();
    }
}
