/*
 * Runs a timed healing aura for a caster in phoenix form. canUseAbility admits the caster when a
 * phoenix morph or the awakened ability is active, and useEvent starts or ends the continuous
 * component. The tick event draws flames on both sides. On the server, every PULSE_INTERVAL ticks,
 * it heals and buffs the caster and friendly entities in range. The end event sets the cooldown.
 * isAwakenedActive is read at each of these points, so the duration, each pulse and the cooldown
 * can each follow a different awakened state.
 */
package com.galvalix.abilities.phoenix;

import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.HealComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.api.util.TargetsPredicate;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.init.ModSounds;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Usable only in a phoenix form. A mantle of blue flames that pulses healing to the caster and
 * nearby allies for a few seconds, then goes on cooldown. Using it again puts it out early.
 */
public class AwakenedFlamesOfRegenerationAbility extends Ability {

    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "awakened_flames_of_regeneration",
            ImmutablePair.of("Wreathe yourself in regenerating blue flames that pulse healing to you and nearby allies.", null),
            ImmutablePair.of("The flames put out fire and ward off burns while they last.", null));

    /**
     * The length is fixed at use; the range and heal of each pulse follow the awakened state. The
     * tooltip shows only the base values.
     */
    private static final int DURATION = 100;
    private static final float COOLDOWN = 300;
    private static final int RANGE = 8;
    private static final float HEAL = 3.0F;

    /**
     * These are the awakened counterparts, picked by isAwakenedActive at use, on each pulse and at
     * the end.
     */
    private static final int AWAKENED_DURATION = 160;
    private static final float AWAKENED_COOLDOWN = 180;
    private static final int AWAKENED_RANGE = 12;
    private static final float AWAKENED_HEAL = 5.0F;

    /**
     * One pulse a second, the first on the opening tick: 5 pulses at base, 8 awakened.
     */
    private static final int PULSE_INTERVAL = 20;

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/awakened_flames_of_regeneration.png");

    public static final AbilityCore<AwakenedFlamesOfRegenerationAbility> INSTANCE = new AbilityCore.Builder<>("Awakened Flames of Regeneration", AbilityCategory.DEVIL_FRUITS, AwakenedFlamesOfRegenerationAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    CooldownComponent.getTooltip(COOLDOWN),
                    ContinuousComponent.getTooltip(DURATION),
                    HealComponent.getTooltip(HEAL),
                    RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.AOE))
            .setIcon(ICON_TEXTURE)
            .build();

    /**
     * Limits pulse targets to entities that pass the friendly-faction test; the caster is added to
     * the list separately.
     */
    private static final TargetsPredicate FRIENDLY_CHECK = new TargetsPredicate().testFriendlyFaction();

    /**
     * Field initialisers run before the constructor body, so the components exist by the time
     * addComponents is called.
     */
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this)
            .addStartEvent(this::startContinuityEvent)
            .addTickEvent(this::duringContinuityEvent)
            .addEndEvent(this::endContinuityEvent);

    private final RangeComponent rangeComponent = new RangeComponent(this);
    private final HealComponent healComponent = new HealComponent(this);

    public AwakenedFlamesOfRegenerationAbility(AbilityCore<AwakenedFlamesOfRegenerationAbility> core) {
        super(core);
        this.isNew = true;
        // The cooldown component is not added here; endContinuityEvent uses the one inherited from
        // Ability.
        this.addComponents(this.continuousComponent, this.rangeComponent, this.healComponent);
        this.addCanUseCheck(this::canUseAbility);
        this.addUseEvent(this::useEvent);
    }

    private AbilityUseResult canUseAbility(LivingEntity entity, IAbility ability) {
        // On failure, a translated message key is returned with the refusal.
        if (this.isInPhoenixForm(entity)) {
            return AbilityUseResult.success();
        }
        return AbilityUseResult.fail(new TranslationTextComponent("ability.galvalix.requires_phoenix_form"));
    }

    private void useEvent(LivingEntity entity, IAbility ability) {
        // A second use while burning ends it early, and the cooldown starts then.
        int duration = this.isAwakenedActive(entity) ? AWAKENED_DURATION : DURATION;
        this.continuousComponent.triggerContinuity(entity, duration);
    }

    private void startContinuityEvent(LivingEntity entity, IAbility ability) {
        WyHelper.spawnParticleEffect(ModParticleEffects.TENSEI_NO_SOEN_2.get(), entity,
                entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_());
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.MERA_SFX.get(), SoundCategory.PLAYERS, 0.8F, 1.6F);
    }

    private void duringContinuityEvent(LivingEntity entity, IAbility ability) {
        // Ticks since the flames started. This value drives both the particle timing and the pulse
        // timing.
        int time = (int) this.continuousComponent.getContinueTime();

        // Flames rising around the caster every other tick
        if (time % 2 == 0) {
            // The angle advances 1.2 radians per spawn at radius 0.7. The height climbs 0.15 per
            // tick from 0.2 and restarts every 10 ticks; for example, time 4 places the flame 0.8
            // above the caster's y.
            double angle = time * 0.6D;
            entity.field_70170_p.func_195594_a(ParticleTypes.field_239811_B_,
                    entity.func_226277_ct_() + Math.cos(angle) * 0.7,
                    entity.func_226278_cu_() + 0.2 + (time % 10) * 0.15,
                    entity.func_226281_cx_() + Math.sin(angle) * 0.7,
                    0, 0.04, 0);
        }

        // The particles above run on both sides. Healing runs only on the server and only on pulse
        // ticks, for example at times 0, 20, 40, 60 and 80 in a 100-tick burn.
        if (entity.field_70170_p.field_72995_K || time % PULSE_INTERVAL != 0) {
            return;
        }

        boolean awakened = this.isAwakenedActive(entity);
        float range = awakened ? AWAKENED_RANGE : RANGE;
        float heal = awakened ? AWAKENED_HEAL : HEAL;
        List<LivingEntity> targets = this.rangeComponent.getTargetsInArea(entity, range, FRIENDLY_CHECK);
        // The caster is always part of the pulse.
        targets.add(entity);

        for (LivingEntity target : targets) {
            // Each target, the caster included, is healed through the component and then given the
            // effects below.
            this.healComponent.healTarget(entity, target, heal);
            // 40 ticks of Regeneration I and Fire Resistance, renewed by every pulse.
            target.func_195064_c(new EffectInstance(Effects.field_76428_l, 40, 0, false, true));
            target.func_195064_c(new EffectInstance(Effects.field_76426_n, 40, 0, false, true));
            // Burning targets are also put out on each pulse, besides being given the resistance.
            if (target.func_70027_ad()) {
                target.func_70066_B();
            }
            // Drawn once per target, at that target's position.
            WyHelper.spawnParticleEffect(ModParticleEffects.BLUE_FLAMES.get(), entity,
                    target.func_226277_ct_(), target.func_226278_cu_(), target.func_226281_cx_());
        }
    }

    /**
     * The cooldown follows the awakened state when the flames go out: 180 instead of 300.
     */
    private void endContinuityEvent(LivingEntity entity, IAbility ability) {
        // Read when the flames end, so a caster whose awakened state stopped mid-burn gets 300,
        // even if the burn lasted 160 ticks.
        float cooldown = this.isAwakenedActive(entity) ? AWAKENED_COOLDOWN : COOLDOWN;
        this.cooldownComponent.startCooldown(entity, cooldown);
    }

    private boolean isInPhoenixForm(LivingEntity entity) {
        MorphInfo flyPoint = ModMorphs.PHOENIX_FLY.get();
        MorphInfo assaultPoint = ModMorphs.PHOENIX_ASSAULT.get();
        // An active awakened ability counts as phoenix form even when neither morph is active.
        return flyPoint.isActive(entity) || assaultPoint.isActive(entity) || this.isAwakenedActive(entity);
    }

    private boolean isAwakenedActive(LivingEntity entity) {
        IAbilityData abilityData = AbilityDataCapability.get(entity);
        // No ability data counts as not awakened. The phoenix check then passes only if a morph is
        // active.
        if (abilityData == null) {
            return false;
        }
        // The equipped ability is cast to PhoenixAwakenedAbility; a null lookup yields false on
        // the next line.
        PhoenixAwakenedAbility awakened = (PhoenixAwakenedAbility) abilityData.getEquippedAbility(PhoenixAwakenedAbility.INSTANCE);
        // True only while the awakened ability is equipped and in its continuous state.
        return awakened != null && awakened.isContinuous();
    }
}
