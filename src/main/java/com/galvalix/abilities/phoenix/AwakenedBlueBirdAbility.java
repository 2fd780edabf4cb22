/*
 * Implements a charged phoenix strike. A use starts a charge, the charge's end starts a timed
 * hold, and each hold tick pushes the user, damages nearby targets once each and periodically
 * buffs the user and friendly entities. The field initializers wire the hand-offs: the
 * ChargeComponent end event starts the ContinuousComponent, whose end event stops the animation
 * and starts the cooldown. Every stage calls isAwakenedActive afresh, so the awakened or base
 * value is picked at that moment, and a change mid-use can mix the two sets. Use is allowed only
 * in a phoenix morph or while awakened.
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
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.HitTrackerComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.api.util.TargetsPredicate;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.particles.effects.toriphoenix.BlueBirdParticleEffect;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class AwakenedBlueBirdAbility extends Ability {

    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
            "galvalix",
            "awakened_blue_bird",
            ImmutablePair.of("Builds momentum through blue flames to deliver a phoenix strike.", null),
            ImmutablePair.of("Leaves a healing wake and steals life on impact.", null));

    /**
     * Base values, used whenever isAwakenedActive returns false at the point each one is read.
     */
    private static final int CHARGE_TIME = 20;
    private static final int HOLD_TIME = 10;
    private static final int COOLDOWN = 160;
    private static final int RANGE = 3;
    private static final int DAMAGE = 30;

    /**
     * The awakened variant charges faster, holds longer, recovers sooner and hits wider and
     * harder: 15/12/90/4/55 against 20/10/160/3/30.
     */
    private static final int AWAKENED_CHARGE_TIME = 15;
    private static final int AWAKENED_HOLD_TIME = 12;
    private static final int AWAKENED_COOLDOWN = 90;
    private static final int AWAKENED_RANGE = 4;
    private static final int AWAKENED_DAMAGE = 55;

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation(
            "galvalix",
            "textures/abilities/awakened_blue_bird.png");

    /**
     * The advanced tooltip is built only from the base COOLDOWN, CHARGE_TIME and DAMAGE, so it
     * shows 160, 20 and 30 even when the awakened values will apply.
     */
    public static final AbilityCore<AwakenedBlueBirdAbility> INSTANCE = new AbilityCore.Builder<>(
            "Awakened Blue Bird",
            AbilityCategory.DEVIL_FRUITS,
            AwakenedBlueBirdAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    CooldownComponent.getTooltip(COOLDOWN),
                    ChargeComponent.getTooltip(CHARGE_TIME),
                    DealDamageComponent.getTooltip(DAMAGE))
            .setSourceHakiNature(SourceHakiNature.HARDENING)
            .setSourceType(SourceType.FIST)
            .setIcon(ICON_TEXTURE)
            .build();

    /**
     * One Details object is shared by every instance. duringChargeEvent overwrites its charge
     * values right before each spawn, so the particle reads the caller's current progress.
     */
    private static final BlueBirdParticleEffect.Details DETAILS = new BlueBirdParticleEffect.Details();
    /**
     * Limits the periodic area buff in duringContinuityEvent to entities that pass the
     * friendly-faction test.
     */
    private static final TargetsPredicate FRIENDLY_CHECK = new TargetsPredicate().testFriendlyFaction();

    /**
     * The charge's end event is what starts the hold, so the strike runs only after a charge
     * started in useEvent reaches its end.
     */
    private final ChargeComponent chargeComponent = new ChargeComponent(this)
            .addTickEvent(this::duringChargeEvent)
            .addEndEvent(this::endChargeEvent);

    /**
     * The start event resets hits and begins the animation, the tick event does the movement,
     * damage and buffs, and the end event starts the cooldown.
     */
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this)
            .addStartEvent(this::startContinuityEvent)
            .addTickEvent(this::duringContinuityEvent)
            .addEndEvent(this::endContinuityEvent);

    private final AnimationComponent animationComponent = new AnimationComponent(this);
    private final RangeComponent rangeComponent = new RangeComponent(this);
    private final DealDamageComponent dealDamageComponent = new DealDamageComponent(this);
    private final HitTrackerComponent hitTrackerComponent = new HitTrackerComponent(this);

    public AwakenedBlueBirdAbility(AbilityCore<AwakenedBlueBirdAbility> core) {
        super(core);
        this.isNew = true;
        // cooldownComponent, used in endContinuityEvent, is not declared in this class and is not
        // in this list; it comes from Ability.
        this.addComponents(this.chargeComponent, this.continuousComponent, this.animationComponent,
                this.rangeComponent, this.dealDamageComponent, this.hitTrackerComponent);
        this.addCanUseCheck(this::canUseAbility);
        // Registered alongside the phoenix-form check below.
        this.addCanUseCheck(AbilityHelper::canUseMomentumAbilities);
        this.addUseEvent(this::useEvent);
    }

    /**
     * Succeeds in the PHOENIX_FLY or PHOENIX_ASSAULT morph or while awakened; otherwise the
     * failure carries the requires_phoenix_form translation key.
     */
    private AbilityUseResult canUseAbility(LivingEntity entity, IAbility ability) {
        if (isInPhoenixForm(entity)) {
            return AbilityUseResult.success();
        }
        return AbilityUseResult.fail(new TranslationTextComponent("ability.galvalix.requires_phoenix_form"));
    }

    private void useEvent(LivingEntity entity, IAbility ability) {
        // A use made while the hold is running starts no new charge.
        if (!this.continuousComponent.isContinuous()) {
            // Awakened users charge for 15 instead of 20.
            int chargeTime = isAwakenedActive(entity) ? AWAKENED_CHARGE_TIME : CHARGE_TIME;
            this.chargeComponent.startCharging(entity, chargeTime);
        }
    }

    private void duringChargeEvent(LivingEntity entity, IAbility ability) {
        // Both values are copied on every tick, so the effect sees progress such as 10 of 20
        // halfway through a base charge.
        DETAILS.setMaxChargeTime(this.chargeComponent.getMaxChargeTime());
        DETAILS.setCurrentChargeTime(this.chargeComponent.getChargeTime());
        WyHelper.spawnParticleEffect(ModParticleEffects.BLUE_BIRD.get(), entity,
                entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_(), DETAILS);
    }

    private void endChargeEvent(LivingEntity entity, IAbility ability) {
        // The hold length is fixed when the charge ends: 12 if awakened at that moment, otherwise
        // 10.
        int holdTime = isAwakenedActive(entity) ? AWAKENED_HOLD_TIME : HOLD_TIME;
        this.continuousComponent.startContinuity(entity, holdTime);
    }

    private void startContinuityEvent(LivingEntity entity, IAbility ability) {
        this.animationComponent.start(entity, ModAnimations.PHOENIX_KICK);
        // Clearing here lets each target be hit again by a new strike, while canHit below keeps it
        // to one hit per hold.
        this.hitTrackerComponent.clearHits();
    }

    private void duringContinuityEvent(LivingEntity entity, IAbility ability) {
        float time = this.continuousComponent.getContinueTime();
        boolean awakened = isAwakenedActive(entity);
        // Horizontal push grows with the time spent in the strike
        double velocityMult = awakened ? 6.0D : 5.0D;
        // The vector from func_70040_Z is combined by func_216369_h with (m*t/10, m, m*t/10). With
        // the base m of 5 that gives (2.5, 5, 2.5) at time 5 and (5, 5, 5) at time 10; awakened at
        // time 10 gives (6, 6, 6).
        Vector3d velocity = entity.func_70040_Z()
                .func_216369_h(new Vector3d(velocityMult * time / 10.0D, velocityMult,
                        velocityMult * time / 10.0D));
        AbilityHelper.setDeltaMovement(entity, velocity);

        // Range and damage are chosen per tick, so they follow the awakened state even mid-hold.
        float range = awakened ? (float) AWAKENED_RANGE : (float) RANGE;
        float damage = awakened ? (float) AWAKENED_DAMAGE : (float) DAMAGE;

        List<LivingEntity> targets = this.rangeComponent.getTargetsInArea(entity, range);
        for (LivingEntity target : targets) {
            if (this.hitTrackerComponent.canHit(target)) {
                this.dealDamageComponent.hurtTarget(entity, target, damage);
                // Passes 15 percent of the damage to func_70691_i on the user, once per target
                // hit: 30 gives 4.5, 55 gives 8.25.
                entity.func_70691_i(damage * 0.15f);
                // Four particles per hit target. nextDouble lies in [0, 1), so the offsets fall
                // within plus or minus 0.3 horizontally and 0.4 to 1.2 above the target's
                // func_226278_cu_ value.
                for (int i = 0; i < 4; i++) {
                    double offsetX = (entity.field_70170_p.field_73012_v.nextDouble() - 0.5D) * 0.6D;
                    double offsetY = entity.field_70170_p.field_73012_v.nextDouble() * 0.8D;
                    double offsetZ = (entity.field_70170_p.field_73012_v.nextDouble() - 0.5D) * 0.6D;
                    entity.field_70170_p.func_195594_a(ParticleTypes.field_239811_B_,
                            target.func_226277_ct_() + offsetX,
                            target.func_226278_cu_() + offsetY + 0.4D,
                            target.func_226281_cx_() + offsetZ,
                            0.0D, 0.02D, 0.0D);
                }
            }
        }

        // Runs only when the continue time is an exact multiple of 5. Because time is a float, a
        // fractional value never matches.
        if (time % 5.0f == 0.0f) {
            // The radius stays at 3 whether or not the user is awakened. The user is appended so
            // it also gets the 1.5 from func_70691_i and the 40-duration, amplifier-0 effect.
            List<LivingEntity> allies = this.rangeComponent.getTargetsInArea(entity, 3.0f, FRIENDLY_CHECK);
            allies.add(entity);
            for (LivingEntity ally : allies) {
                ally.func_70691_i(1.5f);
                ally.func_195064_c(new EffectInstance(Effects.field_76428_l, 40, 0, false, true));
            }
        }

        // One trail particle at the user on each even continue time.
        if (time % 2.0f == 0.0f) {
            entity.field_70170_p.func_195594_a(ParticleTypes.field_239811_B_,
                    entity.func_226277_ct_(),
                    entity.func_226278_cu_() + 0.4D,
                    entity.func_226281_cx_(),
                    0.0D, 0.01D, 0.0D);
        }
    }

    private void endContinuityEvent(LivingEntity entity, IAbility ability) {
        this.animationComponent.stop(entity);
        // Cooldown is 90 if awakened when the hold ends, otherwise 160.
        int cooldown = isAwakenedActive(entity) ? AWAKENED_COOLDOWN : COOLDOWN;
        this.cooldownComponent.startCooldown(entity, cooldown);
    }

    private boolean isInPhoenixForm(LivingEntity entity) {
        MorphInfo flyPoint = ModMorphs.PHOENIX_FLY.get();
        MorphInfo assaultPoint = ModMorphs.PHOENIX_ASSAULT.get();
        // Either phoenix morph counts, and so does a running awakened ability without any morph.
        return flyPoint.isActive(entity) || assaultPoint.isActive(entity) || isAwakenedActive(entity);
    }

    /**
     * Returns false when the entity has no ability data, when PhoenixAwakenedAbility is not
     * equipped, or when it is equipped but not continuous.
     */
    private boolean isAwakenedActive(LivingEntity entity) {
        IAbilityData abilityData = AbilityDataCapability.get(entity);
        if (abilityData == null) return false;
        // The cast relies on the ability equipped for PhoenixAwakenedAbility.INSTANCE being that
        // class; a null result means it is not equipped.
        PhoenixAwakenedAbility awakened = (PhoenixAwakenedAbility) abilityData.getEquippedAbility(PhoenixAwakenedAbility.INSTANCE);
        return awakened != null && awakened.isContinuous();
    }
}
