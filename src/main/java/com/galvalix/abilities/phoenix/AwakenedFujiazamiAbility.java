/*
 * Phoenix-form spinning kick built on ability components: the use check allows it only in a
 * phoenix morph or while the awakened ability runs, and the use event starts a continuous spin.
 * The start event plays the spin animation, resets the hit tracker and plays a sound. Each tick
 * re-reads the awakened state for range, damage and heal, grows the flame ring from START_RADIUS
 * toward the range, and on the server cuts, slows, knocks back and heals off each enemy in reach.
 * The end event stops the animation and starts the cooldown. The spinTime field, fixed at use, is
 * shared between the use event and every tick.
 */
package com.galvalix.abilities.phoenix;

import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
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
import xyz.pixelatedw.mineminenomi.init.ModSounds;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Usable only in a phoenix form. A spinning kick whose ring of blue flames spreads outward over
 * the spin, hitting each enemy once. Spin length is fixed at use; damage, reach and healing follow
 * the awakened state on each tick.
 */
public class AwakenedFujiazamiAbility extends Ability {

    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "awakened_fujiazami",
            ImmutablePair.of("Spin into a kick that throws a thistle of blue flames out around you.", null),
            ImmutablePair.of("Enemies caught are cut and slowed, and each hit feeds the flames back to you.", null));

    /**
     * The tooltip in INSTANCE shows only the base values.
     */
    private static final int SPIN_TIME = 12;
    private static final float COOLDOWN = 180;
    private static final int RANGE = 5;
    private static final int DAMAGE = 22;
    private static final float HEAL_PER_HIT = 2.0F;

    private static final int AWAKENED_SPIN_TIME = 16;
    private static final float AWAKENED_COOLDOWN = 110;
    private static final int AWAKENED_RANGE = 7;
    private static final int AWAKENED_DAMAGE = 34;
    private static final float AWAKENED_HEAL_PER_HIT = 3.0F;

    /**
     * The ring starts this far out and reaches the full range on the last tick of the spin.
     */
    private static final float START_RADIUS = 1.5F;
    /**
     * 60 ticks of Slowness II on every enemy hit.
     */
    private static final int SLOW_DURATION = 60;

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/awakened_fujiazami.png");

    /**
     * The advanced tooltip is built from the base constants, so awakened values never appear
     * there.
     */
    public static final AbilityCore<AwakenedFujiazamiAbility> INSTANCE = new AbilityCore.Builder<>("Awakened Fujiazami", AbilityCategory.DEVIL_FRUITS, AwakenedFujiazamiAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    CooldownComponent.getTooltip(COOLDOWN),
                    ContinuousComponent.getTooltip(SPIN_TIME),
                    RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.AOE),
                    DealDamageComponent.getTooltip(DAMAGE))
            .setSourceHakiNature(SourceHakiNature.SPECIAL)
            .setSourceType(SourceType.FIST)
            .setIcon(ICON_TEXTURE)
            .build();

    /**
     * Checked per target in the tick loop; a target that passes is skipped rather than hit.
     */
    private static final TargetsPredicate FRIENDLY_CHECK = new TargetsPredicate().testFriendlyFaction();

    /**
     * The start, tick and end handlers run in that order for each spin started by useEvent.
     */
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this)
            .addStartEvent(this::startContinuityEvent)
            .addTickEvent(this::duringContinuityEvent)
            .addEndEvent(this::endContinuityEvent);

    private final AnimationComponent animationComponent = new AnimationComponent(this);
    private final RangeComponent rangeComponent = new RangeComponent(this);
    private final DealDamageComponent dealDamageComponent = new DealDamageComponent(this);
    /**
     * Its hits are cleared at each spin start; canHit is checked before each target is damaged.
     */
    private final HitTrackerComponent hitTrackerComponent = new HitTrackerComponent(this);

    /**
     * Set at use so the ring's growth matches the spin length chosen then.
     */
    private int spinTime = SPIN_TIME;

    public AwakenedFujiazamiAbility(AbilityCore<AwakenedFujiazamiAbility> core) {
        super(core);
        this.isNew = true;
        this.addComponents(this.continuousComponent, this.animationComponent, this.rangeComponent,
                this.dealDamageComponent, this.hitTrackerComponent);
        this.addCanUseCheck(this::canUseAbility);
        this.addUseEvent(this::useEvent);
    }

    /**
     * Succeeds in either phoenix morph or while awakened, so awakening alone is enough even
     * without a morph.
     */
    private AbilityUseResult canUseAbility(LivingEntity entity, IAbility ability) {
        if (this.isInPhoenixForm(entity)) {
            return AbilityUseResult.success();
        }
        return AbilityUseResult.fail(new TranslationTextComponent("ability.galvalix.requires_phoenix_form"));
    }

    private void useEvent(LivingEntity entity, IAbility ability) {
        // Using it again mid-spin is ignored.
        if (!this.continuousComponent.isContinuous()) {
            // The spin length is fixed here, 12 or 16 ticks; losing or gaining awakening mid-spin
            // does not change it.
            this.spinTime = this.isAwakenedActive(entity) ? AWAKENED_SPIN_TIME : SPIN_TIME;
            this.continuousComponent.startContinuity(entity, this.spinTime);
        }
    }

    private void startContinuityEvent(LivingEntity entity, IAbility ability) {
        this.animationComponent.start(entity, ModAnimations.SPIN_TO_WIN);
        // Cleared per spin, so each spin can hit every enemy once.
        this.hitTrackerComponent.clearHits();
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.MERA_SFX.get(), SoundCategory.PLAYERS, 1.0F, 1.4F);
    }

    /**
     * Range, damage and heal are re-read every tick, so a spin started awakened falls back to base
     * values if awakening ends partway.
     */
    private void duringContinuityEvent(LivingEntity entity, IAbility ability) {
        boolean awakened = this.isAwakenedActive(entity);
        float range = awakened ? AWAKENED_RANGE : RANGE;
        float damage = awakened ? AWAKENED_DAMAGE : DAMAGE;
        float healPerHit = awakened ? AWAKENED_HEAL_PER_HIT : HEAL_PER_HIT;

        // The thistle spreads outward: 1.5 blocks on the first tick, the full range on the last.
        float progress = Math.min(1.0F, (this.continuousComponent.getContinueTime() + 1.0F) / this.spinTime);
        // With base values on tick 0, progress is 1/12 and the radius is 1.5 + 3.5/12, about 1.79;
        // on tick 11 progress is 1 and the radius is 5. The Math.min above keeps it from passing
        // the range if the tick count runs past spinTime.
        float radius = START_RADIUS + (range - START_RADIUS) * progress;

        // Eight spikes of flame on the ring, turned a little further each tick.
        double turn = this.continuousComponent.getContinueTime() * 0.35D;
        for (int i = 0; i < 8; i++) {
            // The eight spikes are 45 degrees apart, and the whole ring turns 0.35 radians further
            // each tick.
            double angle = turn + Math.PI * 2 * i / 8.0;
            // Each spike drifts outward along its own angle at 0.05 per tick and rises at 0.03.
            entity.field_70170_p.func_195594_a(ParticleTypes.field_239811_B_,
                    entity.func_226277_ct_() + Math.cos(angle) * radius,
                    entity.func_226278_cu_() + 0.5,
                    entity.func_226281_cx_() + Math.sin(angle) * radius,
                    Math.cos(angle) * 0.05, 0.03, Math.sin(angle) * 0.05);
        }

        // The ring particles are spawned before this check so the client-side tick draws them too;
        // damage, effects, knockback and healing run only on the server.
        if (entity.field_70170_p.field_72995_K) {
            return;
        }

        // The search uses the current ring radius, so early in the spin only enemies close to the
        // caster are in reach.
        List<LivingEntity> targets = this.rangeComponent.getTargetsInArea(entity, radius);
        for (LivingEntity target : targets) {
            // Allies are passed over; the thistle only cuts enemies.
            if (FRIENDLY_CHECK.test(entity, target) || !this.hitTrackerComponent.canHit(target)) {
                continue;
            }
            // A hit that does not land skips the slow, knockback, heal and particles for that
            // target.
            if (!this.dealDamageComponent.hurtTarget(entity, target, damage)) {
                continue;
            }

            target.func_195064_c(new EffectInstance(Effects.field_76421_d, SLOW_DURATION, 1, false, true));
            // The push points from the caster to the target and is scaled to 0.8; only its
            // horizontal parts are used, and the next line adds a fixed 0.35 upward onto the
            // target's current motion.
            Vector3d knock = target.func_213303_ch().func_178788_d(entity.func_213303_ch()).func_72432_b().func_186678_a(0.8);
            target.func_213317_d(target.func_213322_ci().func_72441_c(knock.field_72450_a, 0.35, knock.field_72449_c));
            // Each enemy hit heals the caster: 2 at base, 3 awakened.
            entity.func_70691_i(healPerHit);

            WyHelper.spawnParticleEffect(ModParticleEffects.BLUE_FLAMES.get(), entity,
                    target.func_226277_ct_(), target.func_226278_cu_(), target.func_226281_cx_());
        }
    }

    /**
     * The cooldown follows the awakened state when the spin ends: 110 instead of 180.
     */
    private void endContinuityEvent(LivingEntity entity, IAbility ability) {
        this.animationComponent.stop(entity);
        // The cooldown is chosen from the awakened state at the end, not at use, so a spin started
        // awakened still gets 180 if awakening ended during it.
        float cooldown = this.isAwakenedActive(entity) ? AWAKENED_COOLDOWN : COOLDOWN;
        this.cooldownComponent.startCooldown(entity, cooldown);
    }

    private boolean isInPhoenixForm(LivingEntity entity) {
        MorphInfo flyPoint = ModMorphs.PHOENIX_FLY.get();
        MorphInfo assaultPoint = ModMorphs.PHOENIX_ASSAULT.get();
        // Awakened counts as a phoenix form, so the awakened state alone passes canUseAbility.
        return flyPoint.isActive(entity) || assaultPoint.isActive(entity) || this.isAwakenedActive(entity);
    }

    private boolean isAwakenedActive(LivingEntity entity) {
        IAbilityData abilityData = AbilityDataCapability.get(entity);
        // An entity without ability data is never treated as awakened.
        if (abilityData == null) {
            return false;
        }
        // False when the awakened ability is not equipped or is equipped but not running.
        PhoenixAwakenedAbility awakened = (PhoenixAwakenedAbility) abilityData.getEquippedAbility(PhoenixAwakenedAbility.INSTANCE);
        return awakened != null && awakened.isContinuous();
    }
}
