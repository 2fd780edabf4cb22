/*
 * Implements a toggled skating ability that is driven by a continuous component. Using the ability
 * either stops a running slide, which costs nothing, or charges the Steel Meter start cost and
 * then starts the slide. While the slide runs, each tick drains a per-tick share of the meter and
 * ends the slide once the drain fails. Each tick also boosts or caps the user's ground speed, and
 * every fifth tick damages living entities near the user. The client only checks that enough meter
 * is left, the server consumes it, and users that are not players skip the meter entirely.
 */
package com.galvalix.abilities.supa;

import com.galvalix.util.SteelMeterHelper;

import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleTypes;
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
import net.minecraft.world.IWorld;

import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.wypi.WyRegistry;

/**
 * ATOMIC SPURT
 * Toggleable high-speed skating that damages nearby entities.
 * 10 Steel Meter to toggle, then drains Steel Meter while active.
 */
public class AtomicSpurtAbility extends Ability
{
    /**
     * Description texts registered under the galvalix namespace; only index 1 is read here, in the
     * tooltip builder below.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
            "galvalix", "atomic_spurt",
            Pair.of("Transforms legs into blades for high-speed skating", null),
            Pair.of("High-speed skating that damages enemies in your trail", null)
    );

    /**
     * Damage given to each target on every pulse; with a pulse every 5 ticks, at the 20 ticks per
     * second that drainSteel assumes, that is four pulses a second.
     */
    private static final float TRAIL_DAMAGE = 8.0F;
    /**
     * Charged once by onUseEvent when a slide starts; the tooltip text "Start Cost: 10" is a
     * literal and has to be changed along with it.
     */
    private static final float SPRINT_START_COST = 10.0F;
    /**
     * Split across ticks by drainSteel: 6 / 20 = 0.3 meter per tick; the "Steel Drain: 6/s"
     * tooltip is a literal copy of this value.
     */
    private static final float SPRINT_DRAIN_PER_SECOND = 6.0F;

    private static final ResourceLocation ICON = new ResourceLocation("mineminenomi", "textures/abilities/atomic_spurt.png");
    private static final TranslationTextComponent MODE_SPRINT = new TranslationTextComponent(
            WyRegistry.registerName("ability.galvalix.atomic_spurt_sprint", "Atomic Spurt: Sprint"));

    public static final AbilityCore<AtomicSpurtAbility> INSTANCE = new AbilityCore.Builder<AtomicSpurtAbility>(
            "Atomic Spurt", AbilityCategory.DEVIL_FRUITS, AtomicSpurtAbility::new)
            .addAdvancedDescriptionLine(
                    (entity, ability) -> MODE_SPRINT.func_230532_e_().func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.GREEN)),
                    (entity, ability) -> DESCRIPTION[1],
                    AbilityDescriptionLine.IDescriptionLine.of(new StringTextComponent("Start Cost: 10").func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.WHITE))),
                    DealDamageComponent.getTooltip(TRAIL_DAMAGE))
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    AbilityDescriptionLine.IDescriptionLine.of(new StringTextComponent("Toggle - Use again to deactivate").func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.GREEN))),
                    AbilityDescriptionLine.IDescriptionLine.of(new StringTextComponent("Steel Drain: 6/s").func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.WHITE))))
            .setIcon(ICON)
            .setSourceHakiNature(SourceHakiNature.HARDENING)
            .build();

    /**
     * Owns the slide's lifetime; onUseEvent reads isContinuous() to decide between starting and
     * stopping.
     */
    private final ContinuousComponent continuousComponent;
    /**
     * Ticks since the last damage pulse; duringSlide counts it up to 5, and startSlide resets it
     * so every slide waits 5 ticks before its first hit.
     */
    private int damageTickCounter = 0;

    public AtomicSpurtAbility(AbilityCore<AtomicSpurtAbility> core) {
        super(core);

        this.isNew = true;

        // The start, tick and end handlers run through this component, so startSlide resets state
        // before the first duringSlide tick.
        this.continuousComponent = new ContinuousComponent(this)
                .addStartEvent(this::startSlide)
                .addTickEvent(this::duringSlide)
                .addEndEvent(this::endSlide);
        this.addComponents(this.continuousComponent);

        // Added as a can-use check, so the library's momentum rule can block a use before
        // onUseEvent runs.
        this.addCanUseCheck(AbilityHelper::canUseMomentumAbilities);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // Stopping is free; the start cost is taken only when starting.
        if (this.continuousComponent.isContinuous()) {
            this.continuousComponent.stopContinuity(entity);
        } else {
            // If the meter cannot cover 10, the use does nothing at all: no sound plays and the
            // slide does not start.
            if (!consumeSteel(entity, SPRINT_START_COST)) return;
            entity.field_70170_p.func_184148_a(null, entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_(),
                    SoundEvents.field_187770_dm, SoundCategory.PLAYERS, 1.0F, 1.5F);
            this.continuousComponent.startContinuity(entity);
        }
    }

    private void startSlide(LivingEntity entity, IAbility ability) {
        this.setDisplayName(MODE_SPRINT);
        this.damageTickCounter = 0;
    }

    private void duringSlide(LivingEntity entity, IAbility ability) {
        // The drain is checked first, so an empty meter ends the slide before any movement,
        // particles or damage happen on that tick.
        if (!drainSteel(entity)) {
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        IWorld world = entity.field_70170_p;

        // Client particles (ice skate marks / roller effect at feet)
        if (world.func_201670_d()) {
            // Three puffs per tick, each placed at a random x and z offset of up to half the
            // entity's width around its feet.
            for (int i = 0; i < 3; i++) {
                double ox = (world.func_201674_k().nextFloat() - 0.5D) * entity.func_213311_cf();
                double oz = (world.func_201674_k().nextFloat() - 0.5D) * entity.func_213311_cf();
                world.func_195594_a(ParticleTypes.field_197613_f, entity.func_226277_ct_() + ox,
                        entity.func_226278_cu_(), entity.func_226281_cx_() + oz, 0.0D, 0.05D, 0.0D);
            }
        }

        // Boost horizontal speed, capped at 0.8 (only if on ground)
        if (entity.func_233570_aj_()) {
            Vector3d motion = entity.func_213322_ci();
            // Only horizontal speed is measured, and vertical motion is always kept. Example:
            // motion (0.3, y, 0.4) has speed 0.5, which is under 0.8, so it becomes (0.45, y,
            // 0.6), a speed of 0.75.
            double speed = Math.sqrt(motion.field_72450_a * motion.field_72450_a + motion.field_72449_c * motion.field_72449_c);
            if (speed < 0.8D) {
                entity.func_213293_j(motion.field_72450_a * 1.5D, motion.field_72448_b, motion.field_72449_c * 1.5D);
            } else if (speed > 0.0D) {
                // Speed is at least 0.8 here, so x and z are scaled to exactly 0.8. Example: a
                // boost from 0.7 gives 1.05, and the next grounded tick gets limit 0.8 / 1.05 and
                // brings it back to 0.8.
                double limit = 0.8D / speed;
                entity.func_213293_j(motion.field_72450_a * limit, motion.field_72448_b, motion.field_72449_c * limit);
            }
        }

        // Damage nearby entities every 5 ticks
        this.damageTickCounter++;
        // Because startSlide resets the counter to 0, the first pulse lands on the slide's fifth
        // tick and then on every fifth tick after that.
        if (this.damageTickCounter >= 5) {
            this.damageTickCounter = 0;
            // Targets are living entities, other than the user, that are alive and inside the
            // user's bounding box grown by 2 blocks on every side.
            List<LivingEntity> targets = entity.field_70170_p.func_175647_a(LivingEntity.class,
                    entity.func_174813_aQ().func_186662_g(2.0D),
                    e -> e != entity && e.func_70089_S());
            for (LivingEntity target : targets) {
                // The damage source names the user as a player attacker when the user is a player,
                // and as a mob attacker otherwise.
                target.func_70097_a(entity instanceof PlayerEntity
                        ? DamageSource.func_76365_a((PlayerEntity) entity)
                        : DamageSource.func_76358_a(entity), TRAIL_DAMAGE);
                world.func_195594_a(ParticleTypes.field_197603_N, target.func_226277_ct_(),
                        target.func_226278_cu_() + 1.0D, target.func_226281_cx_(), 0.0D, 0.0D, 0.0D);
            }

            // The hit sound plays once per pulse, not once per target, and only on the server
            // side.
            if (!targets.isEmpty() && !world.func_201670_d()) {
                entity.field_70170_p.func_184148_a(null, entity.func_226277_ct_(), entity.func_226278_cu_(),
                        entity.func_226281_cx_(), SoundEvents.field_187730_dW, SoundCategory.PLAYERS, 1.0F, 1.5F);
            }
        }
    }

    private void endSlide(LivingEntity entity, IAbility ability) {
    }

    /**
     * Returns whether the slide may go on this tick. Non-players always pass. On the client it
     * only checks that the meter holds at least 0.3; on the server it returns the result of
     * SteelMeterHelper.consume for that amount.
     */
    private boolean drainSteel(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) return true;
        PlayerEntity player = (PlayerEntity) entity;

        float cost = SPRINT_DRAIN_PER_SECOND / 20;
        if (player.field_70170_p.field_72995_K) {
            return SteelMeterHelper.getSteelMeterData(player).getSteelMeter() >= cost;
        } else {
            return SteelMeterHelper.consume(player, cost);
        }
    }

    /**
     * Uses the same split as drainSteel, a client check and a server consume, but for an amount
     * the caller passes in; non-players always pass.
     */
    private boolean consumeSteel(LivingEntity entity, float amount) {
        if (!(entity instanceof PlayerEntity)) return true;
        PlayerEntity player = (PlayerEntity) entity;
        if (player.field_70170_p.field_72995_K) {
            return SteelMeterHelper.getSteelMeterData(player).getSteelMeter() >= amount;
        } else {
            return SteelMeterHelper.consume(player, amount);
        }
    }
}
