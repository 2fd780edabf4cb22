/*
 * Implements a toggled steel-armour ability with two stances, Guard and Thorns, chosen through an
 * alternate-mode component whose change event also sets the display name. Using it while active
 * stops it; otherwise it charges a mode-dependent start cost from the player's steel meter, resets
 * the absorbed-damage counter and starts the continuity. Each tick reads the current mode again,
 * drains steel for that mode and reapplies short effects. The end event removes the animation and
 * overlay. While active, hits from living attackers add to hitThreshold, which breaks the stance
 * at BREAK_THRESHOLD or otherwise triggers a reflect or thorns counter; the incoming damage itself
 * is always returned unchanged.
 */
package com.galvalix.abilities.supa;

import com.galvalix.util.SteelMeterHelper;

import java.awt.Color;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.Style;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.TranslationTextComponent;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityOverlay;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DamageTakenComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.PoolComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.SkinOverlayComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAbilityPools;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.wypi.WyRegistry;

public class SpiderAbility extends Ability {

    /**
     * Four lines registered under "galvalix"/"spider"; indexes 1 and 2 are the Guard and
     * Thorns texts shown in the advanced description below.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
            "galvalix", "spider",
            ImmutablePair.of("Hardens the entire body into steel blade armor", null),
            ImmutablePair.of("Immobile, high defense, reflects 50% damage back to attackers", null),
            ImmutablePair.of("Mobile stance, releases blade waves when hit dealing damage to nearby enemies", null),
            ImmutablePair.of("Deals 8 passive contact damage to melee attackers with bleeding", null)
    );

    /**
     * Passed as the duration to triggerContinuity in onUseEvent; the stops shown in this class
     * come from using the ability again, steel running out, or hitThreshold reaching
     * BREAK_THRESHOLD.
     */
    private static final float HOLD_TIME = -1F;
    /**
     * Start costs are charged once in onUseEvent through getStartCost; the description below
     * hardcodes "12" and "14", so changing these needs the text changed as well.
     */
    private static final float GUARD_START_COST = 12F;
    private static final float THORNS_START_COST = 14F;
    /**
     * Per-second rates are divided by 20 in getDrainPerTick, so Guard costs 0.1 and Thorns 0.15
     * per tick; the "2/s" and "3/s" description strings repeat these values.
     */
    private static final float GUARD_DRAIN_PER_SECOND = 2F;
    private static final float THORNS_DRAIN_PER_SECOND = 3F;
    /**
     * Guard sends back this fraction of each counted hit, so a 10-damage hit reflects 5 to the
     * attacker.
     */
    private static final float REFLECT_MULTIPLIER = 0.5F;
    /**
     * Thorns deals this flat amount on every counted hit, whatever the incoming damage.
     */
    private static final float THORNS_DAMAGE = 8F;
    private static final ResourceLocation ICON = new ResourceLocation("mineminenomi", "textures/abilities/spider.png");

    /**
     * These names serve both as headers in the advanced description and as the display name set by
     * onAltModeChange.
     */
    private static final TranslationTextComponent MODE_GUARD = new TranslationTextComponent(
            WyRegistry.registerName("ability.galvalix.spider_guard", "Spider: Guard"));
    private static final TranslationTextComponent MODE_THORNS = new TranslationTextComponent(
            WyRegistry.registerName("ability.galvalix.spider_thorns", "Spider: Thorns"));

    /**
     * The three description blocks read DESCRIPTION indexes 1 and 2 and fixed cost strings, so
     * they only stay accurate while the constants above keep their values.
     */
    public static final AbilityCore<SpiderAbility> INSTANCE = new AbilityCore.Builder("Spider", AbilityCategory.DEVIL_FRUITS, SpiderAbility::new)
            .addAdvancedDescriptionLine(
                    (entity, props) -> MODE_GUARD.func_230532_e_().func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.GREEN)),
                    (entity, props) -> DESCRIPTION[1],
                    AbilityDescriptionLine.IDescriptionLine.of(new StringTextComponent("Start Cost: 12").func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.WHITE))),
                    AbilityDescriptionLine.IDescriptionLine.of(new StringTextComponent("Steel Drain: 2/s").func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.WHITE)))
            )
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    (entity, props) -> MODE_THORNS.func_230532_e_().func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.GREEN)),
                    (entity, props) -> DESCRIPTION[2],
                    AbilityDescriptionLine.IDescriptionLine.of(new StringTextComponent("Start Cost: 14").func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.WHITE))),
                    AbilityDescriptionLine.IDescriptionLine.of(new StringTextComponent("Steel Drain: 3/s").func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.WHITE)))
            )
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    AbilityDescriptionLine.IDescriptionLine.of(new StringTextComponent("Toggle - Use again to deactivate").func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.GREEN)))
            )
            .setIcon(ICON)
            .build();

    /**
     * Translucent grey tint applied by skinOverlayComponent while the stance is active (alpha 100
     * of 255).
     */
    private static final AbilityOverlay OVERLAY = new AbilityOverlay.Builder()
            .setColor(new Color(140, 145, 150, 100))
            .build();

    /**
     * Start, tick and end events are wired here; triggerContinuity and stopContinuity in this
     * class are what drive them.
     */
    public final ContinuousComponent continuousComponent = new ContinuousComponent(this)
            .addStartEvent(this::startContinuityEvent)
            .addTickEvent(this::duringContinuityEvent)
            .addEndEvent(this::onContinuityStops);
    public final PoolComponent poolComponent = new PoolComponent(this, ModAbilityPools.TEKKAI_LIKE);
    public final SkinOverlayComponent skinOverlayComponent = new SkinOverlayComponent(this, OVERLAY);
    public final AnimationComponent animationComponent = new AnimationComponent(this);
    /**
     * Starts in GUARD; the change callback casts the generic mode back to Mode before updating the
     * display name.
     */
    private final AltModeComponent<Mode> altModeComponent = new AltModeComponent<>(this, Mode.class, Mode.GUARD)
            .addChangeModeEvent((entity, props, mode) -> this.onAltModeChange(entity, props, (Mode) mode));
    /**
     * The attack handler sees every incoming hit but never lowers it, so protection comes only
     * from the effects applied each tick.
     */
    private final DamageTakenComponent damageTakenComponent = new DamageTakenComponent(this)
            .addOnAttackEvent(this::onDamageTaken);

    // Damage absorbed during the stance; the stance breaks once it reaches BREAK_THRESHOLD
    private float hitThreshold = 0F;
    /**
     * hitThreshold decays by 1 every 20 ticks, so for example hits of 30 and then 25 close
     * together total 55 and break the stance.
     */
    private static final float BREAK_THRESHOLD = 50F;

    public SpiderAbility(AbilityCore<SpiderAbility> core) {
        super(core);
        this.isNew = true;
        this.addComponents(
                this.continuousComponent,
                this.poolComponent,
                this.skinOverlayComponent,
                this.animationComponent,
                this.altModeComponent,
                this.damageTakenComponent
        );
        this.addUseEvent(this::onUseEvent);
        // The change event fires only on a switch, so the initial Guard name is set here directly;
        // a null entity is fine because onAltModeChange never reads it.
        this.onAltModeChange(null, this, Mode.GUARD);
    }

    private void onAltModeChange(LivingEntity entity, IAbility props, Mode mode) {
        switch (mode) {
            case GUARD:
                this.setDisplayName(MODE_GUARD);
                break;
            case THORNS:
                this.setDisplayName(MODE_THORNS);
                break;
            default:
                break;
        }
    }

    /**
     * Acts as a toggle: an active stance is stopped without any refund, and an inactive one starts
     * only if the start cost can be paid.
     */
    private void onUseEvent(LivingEntity entity, IAbility props) {
        if (this.continuousComponent.isContinuous()) {
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        Mode mode = this.altModeComponent.getCurrentMode();
        float cost = this.getStartCost(mode);

        if (!this.consumeSteel(entity, cost)) {
            return;
        }

        // Cleared before each start so damage absorbed in an earlier stance cannot bring the next
        // one closer to breaking.
        this.hitThreshold = 0F;
        this.continuousComponent.triggerContinuity(entity, HOLD_TIME);
    }

    /**
     * Plays the mode's arm animation, shows the overlay, plays a sound and spawns a ring of 20
     * particles around the entity.
     */
    private void startContinuityEvent(LivingEntity entity, IAbility props) {
        Mode mode = this.altModeComponent.getCurrentMode();

        switch (mode) {
            case GUARD:
                this.animationComponent.start(entity, ModAnimations.CROSSED_ARMS);
                break;
            case THORNS:
                this.animationComponent.start(entity, ModAnimations.RAISE_ARMS);
                break;
            default:
                break;
        }

        this.skinOverlayComponent.showAll(entity);

        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), SoundEvents.field_187689_f, SoundCategory.PLAYERS, 0.6F, 1.4F);

        // Each particle sits at a random angle and radius between 0.5 and 1.0 around the entity,
        // at a random height up to func_213302_cg(), and drifts upward.
        for (int i = 0; i < 20; i++) {
            double angle = Math.random() * Math.PI * 2;
            double radius = 0.5 + Math.random() * 0.5;
            entity.field_70170_p.func_195594_a(ParticleTypes.field_197614_g,
                entity.func_226277_ct_() + Math.cos(angle) * radius,
                entity.func_226278_cu_() + Math.random() * entity.func_213302_cg(),
                entity.func_226281_cx_() + Math.sin(angle) * radius,
                0, 0.1, 0);
        }
    }

    private void duringContinuityEvent(LivingEntity entity, IAbility props) {
        Mode mode = this.altModeComponent.getCurrentMode();

        // Steel is checked first, so an empty meter ends the stance before any effect is reapplied
        // on that tick.
        if (!this.drainSteel(entity, mode)) {
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        // Every 20th value of field_70173_aa lowers the counter by 1, never below 0; 10 absorbed
        // damage fades fully after about 200 ticks with no further hits.
        if (entity.field_70173_aa % 20 == 0 && this.hitThreshold > 0) {
            this.hitThreshold = Math.max(0, this.hitThreshold - 1.0F);
        }

        // Effects last only 2 ticks and are renewed every tick, so they lapse almost at once after
        // the stance ends. Guard adds GUARDING at amplifier 4 plus MOVEMENT_BLOCKED, while Thorns
        // uses amplifier 2 and leaves movement free.
        switch (mode) {
            case GUARD:
                entity.func_195064_c(new EffectInstance(ModEffects.GUARDING.get(), 2, 4, false, false));
                entity.func_195064_c(new EffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), 2, 0, false, false));
                break;

            case THORNS:
                entity.func_195064_c(new EffectInstance(ModEffects.GUARDING.get(), 2, 2, false, false));
                break;

            default:
                break;
        }

        // Ambient particles appear every 10 ticks, within 0.4 blocks of the entity horizontally.
        if (entity.field_70173_aa % 10 == 0) {
            entity.field_70170_p.func_195594_a(ParticleTypes.field_197614_g,
                entity.func_226277_ct_() + (Math.random() - 0.5) * 0.8,
                entity.func_226278_cu_() + Math.random() * entity.func_213302_cg(),
                entity.func_226281_cx_() + (Math.random() - 0.5) * 0.8,
                0, 0.02, 0);
        }
    }

    private void onContinuityStops(LivingEntity entity, IAbility props) {
        this.animationComponent.stop(entity);
        this.skinOverlayComponent.hideAll(entity);

        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), SoundEvents.field_187602_cF, SoundCategory.PLAYERS, 0.4F, 1.2F);
    }

    /**
     * Returns damage unchanged on every path; its only effects are updating hitThreshold, breaking
     * the stance, and retaliating.
     */
    private float onDamageTaken(LivingEntity hitEntity, IAbility props, DamageSource source, float damage) {
        if (!this.continuousComponent.isContinuous()) {
            return damage;
        }

        // When the world's field_72995_K flag is set the hit passes with no counting or
        // retaliation, so those steps run only when the flag is clear.
        if (hitEntity.field_70170_p.field_72995_K) {
            return damage;
        }

        // Sources without a living attacker, such as environmental damage, neither count toward
        // the break threshold nor trigger retaliation.
        if (source.func_76346_g() == null || !(source.func_76346_g() instanceof LivingEntity)) {
            return damage;
        }

        // The hit is counted before the threshold check, so the hit that crosses 50 breaks the
        // stance and gets no reflect or thorns response.
        this.hitThreshold += damage;

        if (this.hitThreshold >= BREAK_THRESHOLD) {
            hitEntity.field_70170_p.func_184133_a(null, hitEntity.func_233580_cy_(), SoundEvents.field_187635_cQ, SoundCategory.PLAYERS, 1.0F, 0.8F);
            this.continuousComponent.stopContinuity(hitEntity);
            return damage;
        }

        LivingEntity attacker = (LivingEntity) source.func_76346_g();
        Mode mode = this.altModeComponent.getCurrentMode();

        switch (mode) {
            case GUARD:
                float reflectDamage = damage * REFLECT_MULTIPLIER;
                // The reflected hit is sourced from hitEntity, so the attacker is damaged as if
                // hitEntity attacked it.
                attacker.func_70097_a(DamageSource.func_92087_a(hitEntity), reflectDamage);
                this.spawnSparkParticles(hitEntity, attacker);
                hitEntity.field_70170_p.func_184133_a(null, hitEntity.func_233580_cy_(), SoundEvents.field_187767_eL, SoundCategory.PLAYERS, 0.8F, 1.3F);
                break;

            case THORNS:
                attacker.func_70097_a(DamageSource.func_92087_a(hitEntity), THORNS_DAMAGE);
                // Bleeding lasts 60 ticks at amplifier 0 and is applied in addition to the flat
                // THORNS_DAMAGE.
                attacker.func_195064_c(new EffectInstance(ModEffects.BLEEDING.get(), 60, 0));
                this.spawnSparkParticles(hitEntity, attacker);
                hitEntity.field_70170_p.func_184133_a(null, hitEntity.func_233580_cy_(), SoundEvents.field_187718_dS, SoundCategory.PLAYERS, 0.7F, 1.5F);
                break;

            default:
                break;
        }

        return damage;
    }

    private void spawnSparkParticles(LivingEntity entity, LivingEntity attacker) {
        // Adds the two positions and halves the sum to get their midpoint; particles are then
        // raised by half the hit entity's func_213302_cg() value.
        Vector3d hitPos = entity.func_213303_ch().func_178787_e(attacker.func_213303_ch()).func_186678_a(0.5);
        for (int i = 0; i < 8; i++) {
            entity.field_70170_p.func_195594_a(ParticleTypes.field_197614_g,
                hitPos.field_72450_a + (Math.random() - 0.5) * 0.5,
                hitPos.field_72448_b + entity.func_213302_cg() * 0.5 + (Math.random() - 0.5) * 0.5,
                hitPos.field_72449_c + (Math.random() - 0.5) * 0.5,
                (Math.random() - 0.5) * 0.3, Math.random() * 0.2, (Math.random() - 0.5) * 0.3);
        }
    }

    /**
     * Any mode other than THORNS falls through to the Guard cost.
     */
    private float getStartCost(Mode mode) {
        switch (mode) {
            case THORNS:
                return THORNS_START_COST;
            case GUARD:
            default:
                return GUARD_START_COST;
        }
    }

    /**
     * Converts the per-second rate to a per-tick amount because the drain is called on every tick
     * event, assuming 20 ticks per second.
     */
    private float getDrainPerTick(Mode mode) {
        switch (mode) {
            case THORNS:
                return THORNS_DRAIN_PER_SECOND / 20F;
            case GUARD:
            default:
                return GUARD_DRAIN_PER_SECOND / 20F;
        }
    }

    /**
     * Entities that are not players never pay, and a non-positive tick cost counts as paid.
     */
    private boolean drainSteel(LivingEntity entity, Mode mode) {
        if (!(entity instanceof PlayerEntity)) {
            return true;
        }

        PlayerEntity player = (PlayerEntity) entity;
        float tickCost = this.getDrainPerTick(mode);

        if (tickCost <= 0F) {
            return true;
        }

        // When field_72995_K is set the meter is only compared against the cost and nothing is
        // consumed; otherwise SteelMeterHelper.consume both deducts and reports success.
        if (player.field_70170_p.field_72995_K) {
            return SteelMeterHelper.getSteelMeterData(player).getSteelMeter() >= tickCost;
        }

        return SteelMeterHelper.consume(player, tickCost);
    }

    /**
     * Same pattern as drainSteel for the one-time start cost; a false result makes onUseEvent
     * return without starting the stance.
     */
    private boolean consumeSteel(LivingEntity entity, float cost) {
        if (!(entity instanceof PlayerEntity)) {
            return true;
        }

        PlayerEntity player = (PlayerEntity) entity;

        if (player.field_70170_p.field_72995_K) {
            return SteelMeterHelper.getSteelMeterData(player).getSteelMeter() >= cost;
        }

        return SteelMeterHelper.consume(player, cost);
    }

    public enum Mode {
        GUARD,
        THORNS
    }
}
