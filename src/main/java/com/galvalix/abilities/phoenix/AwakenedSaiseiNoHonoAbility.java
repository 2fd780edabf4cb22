/*
 * Gives a healing ability that only works while the caster is in a phoenix form, with a stronger
 * set of numbers when the PhoenixAwakenedAbility is equipped and continuous. Using it starts
 * continuity. Crouching at that moment heals the caster and friendly targets in range right away,
 * then stops. Otherwise the heal is delivered to the next entity hit while continuity lasts. The
 * healed count is kept in the healed field and read when continuity ends, so a larger pulse leads
 * to a longer cooldown.
 */
package com.galvalix.abilities.phoenix;

import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.ResourceLocation;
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
import xyz.pixelatedw.mineminenomi.api.abilities.components.HitTriggerComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.api.util.TargetsPredicate;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class AwakenedSaiseiNoHonoAbility extends Ability {

    /**
     * Two description lines registered under the galvalix namespace and attached to INSTANCE as
     * the basic tooltip.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "awakened_saisei_no_hono",
            ImmutablePair.of("Blue flames heal and cleanse. Crouching releases a restorative pulse.", null),
            ImmutablePair.of("Grants brief phoenix protection to allies.", null));

    /**
     * Limits pulse targets to the caster's friendly faction, so enemies inside the pulse radius
     * are neither healed nor cleansed.
     */
    private static final TargetsPredicate TARGETS_CHECK = new TargetsPredicate().testFriendlyFaction();

    /**
     * Base cooldown before the per-target penalty is added; the tooltip shows only this base
     * value, not the value actually applied.
     */
    private static final float COOLDOWN = 240;

    /**
     * Pulse radius and heal amount outside the awakened state; the awakened values below replace
     * them whenever isAwakenedActive is true.
     */
    private static final int RANGE = 12;
    private static final int HEAL = 12;

    private static final int REGEN_DURATION = 400;
    private static final int COOLDOWN_PER_HEALED = 120;

    /**
     * Awakened values halve the cooldown and per-target penalty, lengthen the effect from 400 to
     * 600, and double the radius-to-heal figures' heal (12 to 24).
     */
    private static final float AWAKENED_COOLDOWN = 120;
    private static final int AWAKENED_RANGE = 18;
    private static final int AWAKENED_HEAL = 24;
    private static final int AWAKENED_REGEN_DURATION = 600;
    private static final int AWAKENED_COOLDOWN_PER_HEALED = 60;

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/awakened_saisei_no_hono.png");

    public static final AbilityCore<AwakenedSaiseiNoHonoAbility> INSTANCE = new AbilityCore.Builder<>("Awakened Saisei No Hono", AbilityCategory.DEVIL_FRUITS, AwakenedSaiseiNoHonoAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    CooldownComponent.getTooltip(COOLDOWN),
                    ContinuousComponent.getTooltip(),
                    HealComponent.getTooltip(HEAL),
                    RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.AOE))
            .setIcon(ICON_TEXTURE)
            .build();

    private final ContinuousComponent continuousComponent;
    private final HitTriggerComponent hitTriggerComponent;
    private final RangeComponent rangeComponent;
    private final HealComponent healComponent;

    /**
     * Number of entities the last pulse affected; reset at each continuity start and read by
     * endContinuityEvent to size the cooldown.
     */
    private int healed;

    public AwakenedSaiseiNoHonoAbility(AbilityCore<AwakenedSaiseiNoHonoAbility> core)
    {
        super(core);
        this.isNew = true;

        // Start and end events are registered here, so a pulse that stops continuity immediately
        // still runs the cooldown logic in endContinuityEvent.
        this.continuousComponent = new ContinuousComponent(this, true)
                .addStartEvent(this::startContinuityEvent)
                .addEndEvent(this::endContinuityEvent);

        // Both hit hooks are needed: tryHitEvent decides whether a hit counts, and hitEvent
        // applies the heal when it does.
        this.hitTriggerComponent = new HitTriggerComponent(this)
                .addOnHitEvent(this::hitEvent)
                .addTryHitEvent(this::tryHitEvent);

        this.rangeComponent = new RangeComponent(this);
        this.healComponent = new HealComponent(this);

        this.addComponents(
                this.continuousComponent,
                this.hitTriggerComponent,
                this.rangeComponent,
                this.healComponent);

        // Set after the component is added, so hits on entities of the caster's own group still
        // reach hitEvent, which is where allies get healed.
        this.hitTriggerComponent.setBypassSameGroupProtection();

        // The form check runs before useEvent, so the ability never starts continuity outside a
        // phoenix form.
        this.addCanUseCheck(this::canUseAbility);
        this.addUseEvent(this::useEvent);
    }

    /**
     * Succeeds if either phoenix morph is active or the awakened ability is running; otherwise
     * fails with a translatable message.
     */
    private AbilityUseResult canUseAbility(LivingEntity entity, IAbility ability) {
        if (this.isInPhoenixForm(entity)) {
            return AbilityUseResult.success();
        }
        return AbilityUseResult.fail(new TranslationTextComponent("ability.galvalix.requires_phoenix_form"));
    }

    /**
     * All behaviour follows from continuity starting or ending; this method only triggers it.
     */
    private void useEvent(LivingEntity entity, IAbility ability)
    {
        this.continuousComponent.triggerContinuity(entity);
    }

    private void startContinuityEvent(LivingEntity entity, IAbility ability)
    {
        // Cleared first so a non-crouching use, which ends through hitEvent, leaves healed at 0
        // and costs only the base cooldown.
        this.healed = 0;
        // Read once here, so the awakened state at the start of the pulse fixes every number used
        // in it.
        boolean awakened = this.isAwakenedActive(entity);
        // Crouching releases an area pulse right away instead of waiting for a hit
        if (entity.func_213453_ef()) {
            float range = awakened ? AWAKENED_RANGE : RANGE;
            float healAmount = awakened ? AWAKENED_HEAL : HEAL;
            int regenDuration = awakened ? AWAKENED_REGEN_DURATION : REGEN_DURATION;
            // Amplifier 2 when awakened, 1 otherwise, for the effect lasting regenDuration ticks.
            int regenAmplifier = awakened ? 2 : 1;
            // Only friendly-faction entities within range are returned, per TARGETS_CHECK.
            List<LivingEntity> targets = this.rangeComponent.getTargetsInArea(entity, range, TARGETS_CHECK);
            // The caster is appended so the pulse also heals itself, which makes healedCount at
            // least 1.
            targets.add(entity);

            int healedCount = 0;
            // Each target gets the same treatment as a single hit in hitEvent: heal, three
            // effects, cleanse and particles.
            for (LivingEntity target : targets) {
                healedCount++;
                this.healComponent.healTarget(entity, target, healAmount);
                target.func_195064_c(new EffectInstance(Effects.field_76428_l, regenDuration, regenAmplifier));
                target.func_195064_c(new EffectInstance(Effects.field_76444_x, 100, 0, false, true));
                target.func_195064_c(new EffectInstance(Effects.field_76426_n, 200, 0, false, true));
                this.cleanseNegativeEffects(target);

                WyHelper.spawnParticleEffect(ModParticleEffects.BLUE_FLAMES.get(), entity,
                        target.func_226277_ct_(), target.func_226278_cu_(), target.func_226281_cx_());
                // Six particles placed at 60-degree steps on a circle of radius 0.6 around the
                // target, 0.6 above its position, drifting upward at 0.01.
                for (int i = 0; i < 6; i++) {
                    double angle = Math.PI * 2 * i / 6.0;
                    entity.field_70170_p.func_195594_a(ParticleTypes.field_239811_B_,
                            target.func_226277_ct_() + Math.cos(angle) * 0.6,
                            target.func_226278_cu_() + 0.6,
                            target.func_226281_cx_() + Math.sin(angle) * 0.6,
                            0, 0.01, 0);
                }
            }

            // Example: two allies plus the caster give healedCount 3, which feeds the cooldown in
            // endContinuityEvent.
            this.healed = Math.max(1, healedCount);
            WyHelper.spawnParticleEffect(ModParticleEffects.TENSEI_NO_SOEN_2.get(), entity,
                    entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_());
            // Stopping here fires endContinuityEvent at once, so the pulse never leaves continuity
            // open for a later hit.
            this.continuousComponent.stopContinuity(entity);
        }
    }

    private void endContinuityEvent(LivingEntity entity, IAbility ability)
    {
        boolean awakened = this.isAwakenedActive(entity);
        // Example: a non-awakened pulse on 3 entities gives 240 + 3 * 120 = 600; awakened it gives
        // 120 + 3 * 60 = 300.
        float baseCooldown = awakened ? AWAKENED_COOLDOWN : COOLDOWN;
        int cooldownPerHealed = awakened ? AWAKENED_COOLDOWN_PER_HEALED : COOLDOWN_PER_HEALED;
        // Each entity healed by the pulse adds to the cooldown
        this.cooldownComponent.startCooldown(entity, baseCooldown + this.healed * cooldownPerHealed);
    }

    /**
     * Lets a hit through only while continuity is active; after a pulse or a landed hit,
     * continuity has stopped and hits pass.
     */
    private HitTriggerComponent.HitResult tryHitEvent(LivingEntity entity, LivingEntity target, ModDamageSource source, IAbility ability) {
        if (!this.continuousComponent.isContinuous()) {
            return HitTriggerComponent.HitResult.PASS;
        }
        return HitTriggerComponent.HitResult.HIT;
    }

    /**
     * Heals one struck target with the same numbers as a pulse target. The healed field is not
     * changed here, so a hit-based use ends with the base cooldown.
     */
    private boolean hitEvent(LivingEntity entity, LivingEntity target, ModDamageSource source, IAbility ability)
    {
        // Applied to the damage source before any healing, to pair with the same-group bypass set
        // in the constructor.
        source.setBypassFriendlyDamage();
        boolean awakened = this.isAwakenedActive(entity);
        float healAmount = awakened ? AWAKENED_HEAL : HEAL;
        int regenDuration = awakened ? AWAKENED_REGEN_DURATION : REGEN_DURATION;
        int regenAmplifier = awakened ? 2 : 1;
        this.healComponent.healTarget(entity, target, healAmount);
        target.func_195064_c(new EffectInstance(Effects.field_76428_l, regenDuration, regenAmplifier));
        target.func_195064_c(new EffectInstance(Effects.field_76444_x, 100, 0, false, true));
        target.func_195064_c(new EffectInstance(Effects.field_76426_n, 200, 0, false, true));
        this.cleanseNegativeEffects(target);

        WyHelper.spawnParticleEffect(ModParticleEffects.BLUE_FLAMES.get(), entity,
                target.func_226277_ct_(), target.func_226278_cu_(), target.func_226281_cx_());
        for (int i = 0; i < 6; i++) {
            double angle = Math.PI * 2 * i / 6.0;
            entity.field_70170_p.func_195594_a(ParticleTypes.field_239811_B_,
                    target.func_226277_ct_() + Math.cos(angle) * 0.6,
                    target.func_226278_cu_() + 0.6,
                    target.func_226281_cx_() + Math.sin(angle) * 0.6,
                    0, 0.01, 0);
        }

        // Ending continuity after one target means each use heals at most one entity by hitting,
        // and this also triggers the cooldown.
        this.continuousComponent.stopContinuity(entity);
        return false;
    }

    /**
     * Removes every active effect whose type fails the func_188408_i check, then calls
     * func_70066_B if func_70027_ad is true.
     */
    private void cleanseNegativeEffects(LivingEntity target) {
        // Iterates over an array copy, so removing effects inside the loop does not change the
        // collection being looped over.
        for (EffectInstance effect : target.func_70651_bq().toArray(new EffectInstance[0])) {
            if (!effect.func_188419_a().func_188408_i()) {
                target.func_195063_d(effect.func_188419_a());
            }
        }
        if (target.func_70027_ad()) {
            target.func_70066_B();
        }
    }

    /**
     * The awakened state alone counts as phoenix form, so neither morph needs to be active while
     * it runs.
     */
    private boolean isInPhoenixForm(LivingEntity entity) {
        MorphInfo flyPoint = ModMorphs.PHOENIX_FLY.get();
        MorphInfo assaultPoint = ModMorphs.PHOENIX_ASSAULT.get();
        return flyPoint.isActive(entity) || assaultPoint.isActive(entity) || this.isAwakenedActive(entity);
    }

    /**
     * True only when the entity has ability data, has PhoenixAwakenedAbility equipped and that
     * ability is continuous; missing data gives false.
     */
    private boolean isAwakenedActive(LivingEntity entity) {
        IAbilityData abilityData = AbilityDataCapability.get(entity);
        if (abilityData == null) {
            return false;
        }
        // The cast relies on the equipped entry for PhoenixAwakenedAbility.INSTANCE being of that
        // class; a null result is handled on the next line.
        PhoenixAwakenedAbility awakened = (PhoenixAwakenedAbility) abilityData.getEquippedAbility(PhoenixAwakenedAbility.INSTANCE);
        return awakened != null && awakened.isContinuous();
    }
}
