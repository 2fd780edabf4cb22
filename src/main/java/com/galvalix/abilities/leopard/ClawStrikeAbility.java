/*
 * Implements a short leopard lunge that damages and bleeds each living entity in reach. Values are
 * stronger when LeopardAwakeningPassive reports the user as awakened. A use starts an eight-tick
 * continuity if none is running. The start hook clears the hit tracker and sets the lunge
 * velocity. Each tick gathers targets from the range component and hurts those the tracker still
 * allows, and the end hook starts the cooldown. RequireMorphComponent limits use to the two
 * leopard morphs.
 */
package com.galvalix.abilities.leopard;

import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.particles.ParticleTypes;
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
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.HitTrackerComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RequireMorphComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;

/**
 * Claw Strike - A short lunge in a leopard form that rakes everything in reach and leaves it
 * bleeding. The awakened fruit widens the strike, hits harder and recovers sooner.
 */
public class ClawStrikeAbility extends Ability {

    /**
     * Only the second line mentions the awakened boost. It is section-sign coloured and ends with
     * a reset code.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
            "galvalix", "claw_strike",
            ImmutablePair.of("Lunges forward and rakes everything in reach with leopard claws, leaving them bleeding.", null),
            ImmutablePair.of("§aAwakened: wider, deadlier strikes on a shorter cooldown§r", null));

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/claw_strike.png");

    // Ticks the lunge lasts
    private static final int STRIKE_TIME = 8;
    /**
     * Scales the first and third components of the look vector. The middle component of the lunge
     * is set to a fixed 0.2 instead.
     */
    private static final double LUNGE_SPEED = 1.2D;

    /**
     * Awakened values against the base ones: 25/3.5/60 against 15/2.5/100, and a level II bleed.
     */
    private static final float DAMAGE = 15.0F;
    private static final float RANGE = 2.5F;
    private static final float COOLDOWN = 100.0F;
    private static final float AWAKENED_DAMAGE = 25.0F;
    private static final float AWAKENED_RANGE = 3.5F;
    private static final float AWAKENED_COOLDOWN = 60.0F;
    /**
     * Applied on every hit with amplifier 0, or amplifier 1 (level II) when the user is awakened.
     */
    private static final int BLEED_TIME = 80;

    /**
     * The tooltips show only the base cooldown and damage, so the awakened numbers appear in the
     * description text alone.
     */
    public static final AbilityCore<ClawStrikeAbility> INSTANCE = new AbilityCore.Builder<>(
            "Claw Strike", AbilityCategory.DEVIL_FRUITS, ClawStrikeAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addDescriptionLine(AbilityDescriptionLine.NEW_LINE, RequireMorphComponent.getTooltip())
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(COOLDOWN), DealDamageComponent.getTooltip(DAMAGE))
            .setIcon(ICON_TEXTURE)
            .setSourceHakiNature(SourceHakiNature.HARDENING)
            .setSourceType(SourceType.FIST)
            .build();

    /**
     * Field initializers run before the constructor body, so these four exist when addComponents
     * receives them. requireMorphComponent is assigned in the constructor instead.
     */
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this)
            .addStartEvent(this::onContinuityStart)
            .addTickEvent(this::onContinuityTick)
            .addEndEvent(this::onContinuityEnd);
    private final RangeComponent rangeComponent = new RangeComponent(this);
    private final DealDamageComponent dealDamageComponent = new DealDamageComponent(this);
    private final HitTrackerComponent hitTrackerComponent = new HitTrackerComponent(this);
    private final RequireMorphComponent requireMorphComponent;

    public ClawStrikeAbility(AbilityCore<ClawStrikeAbility> core) {
        super(core);
        this.isNew = true;

        // Usable in any leopard form; the awakened forms share these two morphs.
        this.requireMorphComponent = new RequireMorphComponent(this, ModMorphs.LEOPARD_HEAVY.get(), ModMorphs.LEOPARD_WALK.get());

        this.addComponents(this.continuousComponent, this.rangeComponent, this.dealDamageComponent,
                this.hitTrackerComponent, this.requireMorphComponent);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // A use while a strike is already running is ignored, so a second press cannot restart the
        // lunge or clear the hit list mid-strike.
        if (!this.continuousComponent.isContinuous()) {
            this.continuousComponent.startContinuity(entity, STRIKE_TIME);
        }
    }

    private void onContinuityStart(LivingEntity entity, IAbility ability) {
        // Each strike may hit a target once.
        this.hitTrackerComponent.clearHits();

        Vector3d look = entity.func_70040_Z();
        // The new velocity is the first and third look components times 1.2 with 0.2 in the
        // middle. A look of (1, 0, 0) gives (1.2, 0.2, 0).
        AbilityHelper.setDeltaMovement(entity, new Vector3d(look.field_72450_a * LUNGE_SPEED, 0.2D, look.field_72449_c * LUNGE_SPEED));
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), SoundEvents.field_187718_dS, SoundCategory.PLAYERS, 1.0F, 1.2F);
    }

    private void onContinuityTick(LivingEntity entity, IAbility ability) {
        // Target search and damage run only when this flag is false, which also guards the
        // ServerWorld cast below.
        if (entity.field_70170_p.field_72995_K) {
            return;
        }
        // Awakening is read on every tick, so range, damage and bleed level follow the passive
        // even if it changes partway through a strike.
        boolean awakened = LeopardAwakeningPassive.isAwakened(entity);
        float range = awakened ? AWAKENED_RANGE : RANGE;
        float damage = awakened ? AWAKENED_DAMAGE : DAMAGE;

        // Radius 2.5 normally or 3.5 when awakened. The area is rescanned on each of the eight
        // ticks, and the tracker filters out repeats.
        List<LivingEntity> targets = this.rangeComponent.getTargetsInArea(entity, range);
        for (LivingEntity target : targets) {
            // A target already hurt earlier in this strike is skipped. The tracker was cleared in
            // the start hook, so it only remembers hits from the current lunge.
            if (!this.hitTrackerComponent.canHit(target)) {
                continue;
            }
            this.dealDamageComponent.hurtTarget(entity, target, damage);
            // Amplifier 1 when awakened and 0 otherwise, lasting 80 in either case.
            target.func_195064_c(new EffectInstance(ModEffects.BLEEDING.get(), BLEED_TIME, awakened ? 1 : 0));
            ((ServerWorld) entity.field_70170_p).func_195598_a(ParticleTypes.field_197603_N,
                    target.func_226277_ct_(), target.func_226278_cu_() + target.func_213302_cg() * 0.5, target.func_226281_cx_(),
                    2, 0.2D, 0.2D, 0.2D, 0.0D);
        }
    }

    private void onContinuityEnd(LivingEntity entity, IAbility ability) {
        // Awakening is checked again when the strike ends, so the cooldown is 60 if the user is
        // awakened at that moment and 100 otherwise.
        this.cooldownComponent.startCooldown(entity, LeopardAwakeningPassive.isAwakened(entity) ? AWAKENED_COOLDOWN : COOLDOWN);
    }
}
