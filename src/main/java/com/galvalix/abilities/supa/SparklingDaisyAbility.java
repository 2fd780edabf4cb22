/*
 * Implements a two-mode dash attack whose modes are switched through an AltModeComponent and paid
 * for from a steel meter via SteelMeterHelper. In QUICK mode, use spends the steel at once and
 * starts a 10-tick dash. In CHARGE mode, use only checks the meter and runs a 25.0F charge; the
 * steel is paid and the dash starts only when the charge ends. Both paths meet in startDash, which
 * sets motion and starts the ContinuousComponent, whose tick handler steers the entity along
 * dashDirection, strikes a hittable target in range and ends the dash on that hit. The fields
 * dashDirection, currentDamage, dashTick and initialY are shared between these handlers, so each
 * must be set before startDash runs.
 */
package com.galvalix.abilities.supa;

import com.galvalix.util.SteelMeterHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Blocks;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.Style;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.TranslationTextComponent;

import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.HitTrackerComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.protection.DefaultProtectionRules;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.particles.effects.BreakingBlocksParticleEffect;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;
import xyz.pixelatedw.mineminenomi.wypi.WyRegistry;

public class SparklingDaisyAbility extends Ability {

    /**
     * Three description texts registered under the galvalix namespace; the tooltip builder below
     * shows entries 1 and 2 under the QUICK and CHARGE headings.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "sparkling_daisy",
            Pair.of("Transforms entire body into a steel blade for devastating dash attacks", null),
            Pair.of("Lightning-fast blade lunge that pierces through enemies", null),
            Pair.of("Full body blade transformation dash, ignores armor", null));

    /**
     * QUICK_COST is taken when a QUICK use starts; CHARGE_COST is checked at use but taken only
     * when the charge ends. Steel applies only to players, see hasSteel and consumeSteel.
     */
    private static final float QUICK_COST = 16.0F;
    private static final float CHARGE_COST = 28.0F;
    /**
     * Damage values are copied into currentDamage when a dash starts, and the tick handler deals
     * currentDamage rather than these constants.
     */
    private static final float QUICK_DAMAGE = 35.0F;
    private static final float CHARGE_DAMAGE = 55.0F;
    /**
     * RANGE feeds both the area target search in continuousTickEvent and the AOE tooltip.
     */
    private static final float RANGE = 3.5F;

    private static final ResourceLocation ICON = new ResourceLocation("mineminenomi", "textures/abilities/sparkling_daisy.png");

    private static final TranslationTextComponent MODE_QUICK = new TranslationTextComponent(
            WyRegistry.registerName("ability.galvalix.sparkling_daisy_quick", "Sparkling Daisy: Lunge"));
    private static final TranslationTextComponent MODE_CHARGE = new TranslationTextComponent(
            WyRegistry.registerName("ability.galvalix.sparkling_daisy_charge", "Sparkling Daisy: Blade Form"));

    /**
     * Tooltip has three groups: QUICK heading, text, cost and damage; CHARGE heading, text, cost,
     * armor note and damage; then a shared no-cooldown line and the range. Costs are cast to int
     * for display, so 16.0F shows as 16.
     */
    public static final AbilityCore<SparklingDaisyAbility> INSTANCE = new AbilityCore.Builder<>("Sparkling Daisy", AbilityCategory.DEVIL_FRUITS, SparklingDaisyAbility::new)
            .addAdvancedDescriptionLine((e, a) -> MODE_QUICK.func_230532_e_().func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.GREEN)),
                    (e, a) -> DESCRIPTION[1],
                    AbilityDescriptionLine.IDescriptionLine.of(new StringTextComponent("Steel Cost: " + (int) QUICK_COST).func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.WHITE))),
                    DealDamageComponent.getTooltip(QUICK_DAMAGE))
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE,
                    (e, a) -> MODE_CHARGE.func_230532_e_().func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.GREEN)),
                    (e, a) -> DESCRIPTION[2],
                    AbilityDescriptionLine.IDescriptionLine.of(new StringTextComponent("Steel Cost: " + (int) CHARGE_COST).func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.WHITE))),
                    AbilityDescriptionLine.IDescriptionLine.of(new StringTextComponent("Ignores Armor").func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.WHITE))),
                    DealDamageComponent.getTooltip(CHARGE_DAMAGE))
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE,
                    AbilityDescriptionLine.IDescriptionLine.of(new StringTextComponent("No Cooldown - Consumes Steel").func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.GREEN))),
                    RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.AOE))
            .setIcon(ICON)
            .setSourceHakiNature(SourceHakiNature.HARDENING)
            .setSourceType(SourceType.FIST)
            .build();

    private final HitTrackerComponent hitTrackerComponent;
    private final ChargeComponent chargeComponent;
    private final AnimationComponent animationComponent;
    private final ContinuousComponent continuousComponent;
    private final RangeComponent rangeComponent;
    private final DealDamageComponent dealDamageComponent;
    private final AltModeComponent<Mode> altModeComponent;

    /**
     * Reused on every CHARGE dash tick; setPositions replaces its block list before each
     * breaking-blocks effect is spawned.
     */
    private BreakingBlocksParticleEffect.Details details;

    /**
     * Truncated func_226278_cu_ value taken at use time; continuousTickEvent skips its work once
     * the entity's current value falls more than 3 below it.
     */
    private int initialY;

    /**
     * Set when each dash begins and read by every later steering, knockback and particle step; it
     * holds Vector3d.field_186680_a until the first use.
     */
    private Vector3d dashDirection;
    /**
     * Damage for the current dash, chosen per mode just before startDash is called.
     */
    private float currentDamage;
    /**
     * Counts ticks of the current dash; drives the every-third-tick VANISH refresh and the
     * every-second-tick trail marker.
     */
    private int dashTick;
    private Vector3d lastPosition;

    /**
     * Wires each component's events to the handlers below, so the flow runs use, then charge in
     * CHARGE mode, then dash ticks, then the finisher.
     */
    public SparklingDaisyAbility(AbilityCore<SparklingDaisyAbility> core) {
        super(core);

        this.isNew = true;
        this.details = new BreakingBlocksParticleEffect.Details(20);
        this.dashDirection = Vector3d.field_186680_a;
        this.currentDamage = QUICK_DAMAGE;
        this.dashTick = 0;
        this.lastPosition = Vector3d.field_186680_a;

        this.hitTrackerComponent = new HitTrackerComponent(this);
        this.chargeComponent = new ChargeComponent(this)
                .addStartEvent(this::chargeStartsEvent)
                .addTickEvent(this::chargeTickEvent)
                .addEndEvent(this::chargeEndsEvent);
        this.animationComponent = new AnimationComponent(this);
        this.continuousComponent = new ContinuousComponent(this)
                .addStartEvent(this::continuousStartEvent)
                .addTickEvent(this::continuousTickEvent)
                .addEndEvent(this::continuousEndsEvent);
        this.rangeComponent = new RangeComponent(this);
        this.dealDamageComponent = new DealDamageComponent(this);
        this.altModeComponent = new AltModeComponent<>(this, Mode.class, Mode.QUICK)
                .addChangeModeEvent((entity, ability, mode) -> this.onAltModeChange(entity, ability, mode));

        // All seven components are registered with the ability here.
        this.addComponents(this.hitTrackerComponent, this.chargeComponent, this.animationComponent, this.continuousComponent, this.rangeComponent, this.dealDamageComponent, this.altModeComponent);

        // Use is gated by AbilityHelper.canUseMomentumAbilities before onUseEvent runs.
        this.addCanUseCheck(AbilityHelper::canUseMomentumAbilities);
        this.addUseEvent(this::onUseEvent);

        // Calls the mode handler directly so the display name matches the default QUICK mode from
        // construction; the handler ignores its entity argument, so null is accepted.
        this.onAltModeChange(null, this, Mode.QUICK);
    }

    /**
     * Only changes the display name; damage, cost and dash behaviour are chosen by reading the
     * current mode inside each event instead.
     */
    private void onAltModeChange(LivingEntity entity, IAbility ability, Mode mode) {
        switch (mode) {
            case QUICK:
                this.setDisplayName(MODE_QUICK);
                break;
            case CHARGE:
                this.setDisplayName(MODE_CHARGE);
                break;
        }
    }

    /**
     * Every use clears the hit tracker, records initialY and resets dashTick. QUICK pays at once
     * and returns with no effect if consumeSteel fails; CHARGE only verifies the meter, so a
     * player with 30 steel starts charging and the 28 is taken later in chargeEndsEvent.
     */
    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.hitTrackerComponent.clearHits();
        this.initialY = (int) entity.func_226278_cu_();
        this.dashTick = 0;

        Mode mode = altModeComponent.getCurrentMode();

        if (mode == Mode.QUICK) {
            if (!this.consumeSteel(entity, QUICK_COST)) return;
            this.currentDamage = QUICK_DAMAGE;
            // dashDirection must be set before both the transform effect and startDash, since both
            // read it.
            this.dashDirection = entity.func_70040_Z().func_72432_b();
            // Blade transform effect
            spawnBladeTransformEffect(entity);
            // Immediately start the dash
            startDash(entity, 12.0, 10);
        } else if (mode == Mode.CHARGE) {
            if (!this.hasSteel(entity, CHARGE_COST)) return;
            // The charge leads to chargeEndsEvent, which performs the actual dash.
            this.chargeComponent.startCharging(entity, 25.0F);
        }
    }

    // ===== CHARGE MODE: Full Body Blade Form =====

    private void chargeStartsEvent(LivingEntity entity, IAbility ability) {
        // The animation and a 60-tick MOVEMENT_BLOCKED effect hold the entity during the charge;
        // chargeEndsEvent stops and removes both.
        this.animationComponent.start(entity, ModAnimations.SPARKLING_DAISY_CHARGE);
        entity.func_195064_c(new EffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), 60, 0));

        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), SoundEvents.field_219642_eu, SoundCategory.PLAYERS, 1.0F, 1.5F);
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), SoundEvents.field_187698_i, SoundCategory.PLAYERS, 0.6F, 2.0F);

        // 25 particles at random angles on a ring of radius 0.3 to 0.7, at random heights up to
        // func_213302_cg, each pushed outward along its own angle.
        for (int i = 0; i < 25; i++) {
            double angle = Math.random() * Math.PI * 2;
            double radius = 0.3 + Math.random() * 0.4;
            double height = Math.random() * entity.func_213302_cg();
            entity.field_70170_p.func_195594_a(ParticleTypes.field_197614_g,
                    entity.func_226277_ct_() + Math.cos(angle) * radius,
                    entity.func_226278_cu_() + height,
                    entity.func_226281_cx_() + Math.sin(angle) * radius,
                    Math.cos(angle) * 0.1, 0.15, Math.sin(angle) * 0.1);
        }
    }

    /**
     * The charge progress ratio drives particle count, ring radius, sound and vanish. At progress
     * 0.5 there are 8 + 6 = 14 particles on radius 1.0; at 1.0 there are 22 on radius 0.5.
     */
    private void chargeTickEvent(LivingEntity entity, IAbility ability) {
        float progress = chargeComponent.getChargeTime() / chargeComponent.getMaxChargeTime();
        int particleCount = (int) (progress * 16) + 6;

        // Body forming into blade - spiraling inward
        for (int i = 0; i < particleCount; i++) {
            // Evenly spaced angles rotated by 0.6 radians per tick of field_70173_aa make the ring
            // spin; the negated cos and sin in the velocity send particles toward the centre.
            double angle = (entity.field_70173_aa * 0.6 + i * (Math.PI * 2 / particleCount)) % (Math.PI * 2);
            double radius = 1.5 - progress * 1.0;
            // i % 3 stacks the ring in three layers at heights 0.5, 1.0 and 1.5.
            double height = 0.5 + (i % 3) * 0.5;
            entity.field_70170_p.func_195594_a(ParticleTypes.field_197614_g,
                    entity.func_226277_ct_() + Math.cos(angle) * radius,
                    entity.func_226278_cu_() + height,
                    entity.func_226281_cx_() + Math.sin(angle) * radius,
                    -Math.cos(angle) * 0.1, 0.02, -Math.sin(angle) * 0.1);

            // Every fourth ring particle also spawns a second type at half the radius and height
            // 1.0.
            if (i % 4 == 0) {
                entity.field_70170_p.func_195594_a(ParticleTypes.field_197603_N,
                        entity.func_226277_ct_() + Math.cos(angle) * radius * 0.5,
                        entity.func_226278_cu_() + 1.0,
                        entity.func_226281_cx_() + Math.sin(angle) * radius * 0.5,
                        0, 0, 0);
            }
        }

        // Sound plays on ticks where field_70173_aa is a multiple of 5, and only past half charge;
        // at progress 0.8 the volume is 0.32 and the pitch 1.9.
        if (entity.field_70173_aa % 5 == 0 && progress > 0.5F) {
            entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(),
                    SoundEvents.field_187730_dW, SoundCategory.PLAYERS, 0.4F * progress, 1.5F + progress * 0.5F);
        }

        // A 2-tick VANISH is reapplied each tick once progress exceeds 0.7, so it lasts only while
        // charging goes on past that point.
        if (progress > 0.7F) {
            entity.func_195064_c(new EffectInstance(ModEffects.VANISH.get(), 2, 0, false, false));
        }
    }

    /**
     * Stops the animation and movement block, then dashes only if the mode is still CHARGE and
     * consumeSteel succeeds. If the mode was switched during the charge, the && short-circuits, so
     * no steel is taken and no dash starts; if the meter fell below 28, no dash starts either.
     */
    private void chargeEndsEvent(LivingEntity entity, IAbility ability) {
        this.animationComponent.stop(entity);
        entity.func_195063_d(ModEffects.MOVEMENT_BLOCKED.get());

        Mode mode = altModeComponent.getCurrentMode();
        if (mode == Mode.CHARGE && this.consumeSteel(entity, CHARGE_COST)) {
            this.currentDamage = CHARGE_DAMAGE;
            this.dashDirection = entity.func_70040_Z().func_72432_b();
            spawnFullBladeTransformEffect(entity);
            // The charged dash starts faster and lasts longer than the quick one: speed 18 for 18
            // ticks against 12 for 10.
            startDash(entity, 18.0, 18);
        }
    }

    // ===== SHARED DASH LOGIC =====

    private void startDash(LivingEntity entity, double speed, int duration) {
        // Initial motion comes from dashDirection and speed via func_186678_a and is applied
        // before continuity starts.
        Vector3d velocity = this.dashDirection.func_186678_a(speed);
        this.lastPosition = entity.func_213303_ch();

        AbilityHelper.setDeltaMovement(entity, velocity.field_72450_a, velocity.field_72448_b, velocity.field_72449_c);

        // Hands the dash to the ContinuousComponent, whose start, tick and end events are the
        // three continuous handlers registered in the constructor.
        this.continuousComponent.startContinuity(entity, duration);

        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(),
                SoundEvents.field_187730_dW, SoundCategory.PLAYERS, 1.5F, 1.8F);
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(),
                SoundEvents.field_203274_ip, SoundCategory.PLAYERS, 0.8F, 1.5F);
    }

    /**
     * Sets field_70172_ad to 20, applies a 30-tick VANISH that continuousEndsEvent removes, and
     * resets dashTick for the tick handler.
     */
    private void continuousStartEvent(LivingEntity entity, IAbility ability) {
        entity.field_70172_ad = 20;
        entity.func_195064_c(new EffectInstance(ModEffects.VANISH.get(), 30, 0, false, false));
        this.dashTick = 0;
    }

    private void continuousTickEvent(LivingEntity entity, IAbility ability) {
        // Work goes on only while func_70089_S is true and field_72995_K is false.
        if (!entity.func_70089_S() || entity.field_70170_p.field_72995_K) return;

        // If the entity has dropped more than 3 below initialY, for example under 61 when initialY
        // is 64, the tick returns before counting, steering or striking.
        if (entity.func_226278_cu_() < this.initialY - 3) {
            return;
        }

        // dashTick is incremented before its modulo checks, so the first counted tick is 1.
        this.dashTick++;
        Mode mode = altModeComponent.getCurrentMode();

        // Velocity is reapplied every tick to keep the dash going
        Vector3d currentVel = entity.func_213322_ci();
        double speed = currentVel.func_72433_c();
        // targetSpeed is 14 in CHARGE and 10 in QUICK, and the boost threshold is 60% of it. In
        // QUICK a speed of 5 is below 6, so motion is reset to 10 along dashDirection; a speed of
        // 12 keeps its size but is redirected along dashDirection.
        double targetSpeed = mode == Mode.CHARGE ? 14.0 : 10.0;

        // Boost back to full speed once the dash has slowed down too much
        if (speed < targetSpeed * 0.6) {
            Vector3d boost = this.dashDirection.func_186678_a(targetSpeed);
            AbilityHelper.setDeltaMovement(entity, boost.field_72450_a, boost.field_72448_b, boost.field_72449_c);
        } else {
            // Keep momentum direction-locked
            Vector3d adjustedVel = this.dashDirection.func_186678_a(speed);
            AbilityHelper.setDeltaMovement(entity, adjustedVel.field_72450_a, adjustedVel.field_72448_b, adjustedVel.field_72449_c);
        }

        // A 5-tick VANISH refreshed every third counted tick overlaps the previous one, so the
        // effect does not lapse mid-dash.
        if (this.dashTick % 3 == 0) {
            entity.func_195064_c(new EffectInstance(ModEffects.VANISH.get(), 5, 0, false, false));
        }

        // Strike
        List<LivingEntity> targets = this.rangeComponent.getTargetsInArea(entity, RANGE);
        // The user is removed from its own target list so the dash does not strike itself.
        targets.remove(entity);

        // At most one target is struck per tick, because the loop breaks after the first target
        // the hit tracker allows.
        for (LivingEntity target : targets) {
            if (!this.hitTrackerComponent.canHit(target)) continue;

            // CHARGE damage goes straight to func_70097_a with a slash ability source modified by
            // func_76348_h, bypassing DealDamageComponent; QUICK uses
            // dealDamageComponent.hurtTarget.
            if (mode == Mode.CHARGE) {
                // Charge mode slashes and ignores armor
                DamageSource source = ModDamageSource.causeAbilityDamage(entity, this).setSlash().func_76348_h();
                target.func_70097_a(source, this.currentDamage);
            } else {
                // Standard hit
                this.dealDamageComponent.hurtTarget(entity, target, this.currentDamage);
            }

            // Each struck target gets BLEEDING for 120 ticks at amplifier 1 and knockback along
            // dashDirection with a fixed 0.3 middle component.
            target.func_195064_c(new EffectInstance(ModEffects.BLEEDING.get(), 120, 1));
            Vector3d knockback = this.dashDirection.func_186678_a(1.5);
            target.func_213293_j(knockback.field_72450_a, 0.3, knockback.field_72449_c);
            spawnSlashHitEffect(entity, target);
            // A hit ends the dash: continuity is stopped and the first and third motion components
            // are zeroed while the second is kept. The rest of this tick still runs, so trail
            // particles and CHARGE block breaking happen once more.
            this.continuousComponent.stopContinuity(entity);
            AbilityHelper.setDeltaMovement(entity, 0, entity.func_213322_ci().field_72448_b, 0);
            break;
        }

        spawnDashTrailParticles(entity);

        // Block breaking runs only in CHARGE mode: each position from getNearbyBlocks within 3
        // whose level lies from one below to two above func_226278_cu_ is set to the
        // Blocks.field_150350_a state wherever CORE_FOLIAGE_ORE allows it.
        if (mode != Mode.QUICK) {
            List<BlockPos> positions = new ArrayList<>();
            for (BlockPos location : WyHelper.getNearbyBlocks(entity, 3)) {
                if (location.func_177956_o() >= entity.func_226278_cu_() - 1 && location.func_177956_o() <= entity.func_226278_cu_() + 2) {
                    if (AbilityHelper.placeBlockIfAllowed(entity, location,
                            Blocks.field_150350_a.func_176223_P(),
                            DefaultProtectionRules.CORE_FOLIAGE_ORE)) {
                        positions.add(location);
                    }
                }
            }
            // Only positions that were actually replaced are collected, and the particle effect is
            // skipped on ticks where there are none.
            if (positions.size() > 0) {
                details.setPositions(positions);
                WyHelper.spawnParticleEffect(ModParticleEffects.BREAKING_BLOCKS.get(), entity, 0, 0, 0, details);
            }
        }
    }

    /**
     * Reads the mode at end time, removes VANISH, and spawns the matching finisher effect.
     */
    private void continuousEndsEvent(LivingEntity entity, IAbility ability) {
        Mode mode = altModeComponent.getCurrentMode();
        entity.func_195063_d(ModEffects.VANISH.get());

        switch (mode) {
            case QUICK:
                spawnQuickFinisher(entity);
                break;
            case CHARGE:
                spawnBladeExplosion(entity);
                break;
        }
    }

    // ===== VISUAL EFFECTS =====

    private void spawnBladeTransformEffect(LivingEntity entity) {
        // 20 particles on a 0.3 ring at random heights drift along the first and third components
        // of dashDirection at half strength, followed by one second-type particle at height 1.0.
        for (int i = 0; i < 20; i++) {
            double angle = Math.random() * Math.PI * 2;
            double height = Math.random() * entity.func_213302_cg();
            entity.field_70170_p.func_195594_a(ParticleTypes.field_197614_g,
                    entity.func_226277_ct_() + Math.cos(angle) * 0.3,
                    entity.func_226278_cu_() + height,
                    entity.func_226281_cx_() + Math.sin(angle) * 0.3,
                    this.dashDirection.field_72450_a * 0.5, 0.1, this.dashDirection.field_72449_c * 0.5);
        }
        entity.field_70170_p.func_195594_a(ParticleTypes.field_197603_N,
                entity.func_226277_ct_(), entity.func_226278_cu_() + 1.0, entity.func_226281_cx_(), 0, 0, 0);
    }

    /**
     * 0.3141592653589793 is π/10, so the 40 steps make two full turns; i % 4 and i % 3 cycle
     * heights 0 to 1.5 and radii 0.2 to 0.4. Drift follows dashDirection at 0.8 strength, then
     * three stacked particles and a sound mark the transform.
     */
    private void spawnFullBladeTransformEffect(LivingEntity entity) {
        for (int i = 0; i < 40; i++) {
            double angle = i * 0.3141592653589793;
            double height = (i % 4) * 0.5;
            double radius = 0.2 + (i % 3) * 0.1;
            entity.field_70170_p.func_195594_a(ParticleTypes.field_197614_g,
                    entity.func_226277_ct_() + Math.cos(angle) * radius,
                    entity.func_226278_cu_() + height,
                    entity.func_226281_cx_() + Math.sin(angle) * radius,
                    this.dashDirection.field_72450_a * 0.8, 0.15, this.dashDirection.field_72449_c * 0.8);
        }
        for (int i = 0; i < 3; i++) {
            entity.field_70170_p.func_195594_a(ParticleTypes.field_197603_N,
                    entity.func_226277_ct_() + (Math.random() - 0.5) * 0.5,
                    entity.func_226278_cu_() + 0.5 + i * 0.5,
                    entity.func_226281_cx_() + (Math.random() - 0.5) * 0.5, 0, 0, 0);
        }
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), SoundEvents.field_187689_f, SoundCategory.PLAYERS, 0.5F, 1.8F);
    }

    /**
     * The trail sits at a point offset one unit of dashDirection from the entity via
     * func_178788_d: eight particles scattered up to 0.4 each way drift against dashDirection, and
     * a second type appears when dashTick is even.
     */
    private void spawnDashTrailParticles(LivingEntity entity) {
        Vector3d behindPos = entity.func_213303_ch().func_178788_d(this.dashDirection.func_186678_a(1.0));
        for (int i = 0; i < 8; i++) {
            double offsetX = (Math.random() - 0.5) * 0.8;
            double offsetZ = (Math.random() - 0.5) * 0.8;
            double height = Math.random() * entity.func_213302_cg();
            entity.field_70170_p.func_195594_a(ParticleTypes.field_197614_g,
                    behindPos.field_72450_a + offsetX, entity.func_226278_cu_() + height, behindPos.field_72449_c + offsetZ,
                    -this.dashDirection.field_72450_a * 0.2, 0.05, -this.dashDirection.field_72449_c * 0.2);
        }
        if (this.dashTick % 2 == 0) {
            entity.field_70170_p.func_195594_a(ParticleTypes.field_197603_N,
                    behindPos.field_72450_a, entity.func_226278_cu_() + 0.8, behindPos.field_72449_c, 0, 0, 0);
        }
    }

    /**
     * Twelve particles burst outward from the target's mid-height on a 0.5 ring, two second-type
     * particles mark 0.5 and 0.7 of func_213302_cg, and two sounds play at the target's position.
     */
    private void spawnSlashHitEffect(LivingEntity entity, LivingEntity target) {
        for (int i = 0; i < 12; i++) {
            double angle = Math.random() * Math.PI * 2;
            entity.field_70170_p.func_195594_a(ParticleTypes.field_197614_g,
                    target.func_226277_ct_() + Math.cos(angle) * 0.5,
                    target.func_226278_cu_() + target.func_213302_cg() * 0.5,
                    target.func_226281_cx_() + Math.sin(angle) * 0.5,
                    Math.cos(angle) * 0.3, 0.15, Math.sin(angle) * 0.3);
        }
        entity.field_70170_p.func_195594_a(ParticleTypes.field_197603_N, target.func_226277_ct_(), target.func_226278_cu_() + target.func_213302_cg() * 0.5, target.func_226281_cx_(), 0, 0, 0);
        entity.field_70170_p.func_195594_a(ParticleTypes.field_197603_N, target.func_226277_ct_(), target.func_226278_cu_() + target.func_213302_cg() * 0.7, target.func_226281_cx_(), 0, 0, 0);
        entity.field_70170_p.func_184133_a(null, target.func_233580_cy_(), SoundEvents.field_187718_dS, SoundCategory.PLAYERS, 1.2F, 1.0F);
        entity.field_70170_p.func_184133_a(null, target.func_233580_cy_(), SoundEvents.field_187730_dW, SoundCategory.PLAYERS, 0.8F, 1.3F);
    }

    /**
     * QUICK finisher: eight particles around a point 1.5 units of dashDirection away via
     * func_178787_e, with one marker particle and a sound.
     */
    private void spawnQuickFinisher(LivingEntity entity) {
        Vector3d aheadPos = entity.func_213303_ch().func_178787_e(this.dashDirection.func_186678_a(1.5));
        for (int i = 0; i < 8; i++) {
            entity.field_70170_p.func_195594_a(ParticleTypes.field_197614_g,
                    aheadPos.field_72450_a + (Math.random() - 0.5) * 0.5,
                    entity.func_226278_cu_() + 0.5 + Math.random(),
                    aheadPos.field_72449_c + (Math.random() - 0.5) * 0.5,
                    this.dashDirection.field_72450_a * 0.2, 0.1, this.dashDirection.field_72449_c * 0.2);
        }
        entity.field_70170_p.func_195594_a(ParticleTypes.field_197603_N, aheadPos.field_72450_a, entity.func_226278_cu_() + 1.0, aheadPos.field_72449_c, 0, 0, 0);
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), SoundEvents.field_187730_dW, SoundCategory.PLAYERS, 1.0F, 1.2F);
    }

    /**
     * 0.39269908169872414 is π/8, so 16 steps close one circle. Each angle gets a marker at radius
     * 2.5 and three particles at radius 1.25, stacked at heights 0.5, 0.8 and 1.1 and moving
     * outward, 64 particles in all.
     */
    private void spawnBladeExplosion(LivingEntity entity) {
        for (int i = 0; i < 16; i++) {
            double angle = i * 0.39269908169872414;
            double radius = 2.5;
            entity.field_70170_p.func_195594_a(ParticleTypes.field_197603_N,
                    entity.func_226277_ct_() + Math.cos(angle) * radius, entity.func_226278_cu_() + 1.0, entity.func_226281_cx_() + Math.sin(angle) * radius, 0, 0, 0);
            for (int j = 0; j < 3; j++) {
                entity.field_70170_p.func_195594_a(ParticleTypes.field_197614_g,
                        entity.func_226277_ct_() + Math.cos(angle) * (radius * 0.5),
                        entity.func_226278_cu_() + 0.5 + j * 0.3,
                        entity.func_226281_cx_() + Math.sin(angle) * (radius * 0.5),
                        Math.cos(angle) * 0.4, 0.2, Math.sin(angle) * 0.4);
            }
        }
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), SoundEvents.field_187730_dW, SoundCategory.PLAYERS, 1.5F, 0.5F);
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), SoundEvents.field_187689_f, SoundCategory.PLAYERS, 0.6F, 1.5F);
    }

    // ===== STEEL METER HELPERS =====

    private boolean hasSteel(LivingEntity entity, float cost) {
        // Non-players always pass, so mobs using the ability never need steel.
        if (!(entity instanceof PlayerEntity)) return true;
        PlayerEntity player = (PlayerEntity) entity;
        return SteelMeterHelper.getSteelMeterData(player).getSteelMeter() >= cost;
    }

    /**
     * Same non-player rule as hasSteel. When field_72995_K is true the meter is only compared, not
     * changed; otherwise SteelMeterHelper.consume decides, and its result gates the dash.
     */
    private boolean consumeSteel(LivingEntity entity, float cost) {
        if (!(entity instanceof PlayerEntity)) return true;
        PlayerEntity player = (PlayerEntity) entity;
        if (player.field_70170_p.field_72995_K) return SteelMeterHelper.getSteelMeterData(player).getSteelMeter() >= cost;
        return SteelMeterHelper.consume(player, cost);
    }

    /**
     * AltModeComponent starts on QUICK, and every handler above branches on the mode from
     * getCurrentMode at the moment it runs.
     */
    public enum Mode {
        QUICK, CHARGE
    }
}
