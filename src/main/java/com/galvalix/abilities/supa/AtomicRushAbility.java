/*
 * Runs a steel-powered blade ability as a toggled continuous ability with two modes. A use either
 * ends a running activation or, after a mode-specific target check and a one-time steel payment,
 * starts one. While it runs, each tick drains steel and then hands off to the current mode.
 * Execution blinks around one remembered target and lands three hits 120 degrees apart. Massacre
 * runs three rotating waves that strike every nearby enemy and fire a ring of slash projectiles.
 * The target and counter fields are written by the use handler and advanced by the tick handlers,
 * and the start and end events restart the timers and handle the animation, vanish effect, sounds
 * and particle rings.
 */
package com.galvalix.abilities.supa;

import com.galvalix.entities.projectiles.supa.BladeSlashProjectile;
import com.galvalix.init.ModEntities;
import com.galvalix.util.SteelMeterHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.arguments.EntityAnchorArgument;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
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
import net.minecraft.world.server.ServerWorld;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.HitTrackerComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.util.Interval;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModEntityPredicates;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;
import xyz.pixelatedw.mineminenomi.wypi.WyRegistry;

/**
 * The per-activation target and counter fields are reset by onUseEvent, while the two intervals
 * are restarted in startContinuityEvent.
 */
public class AtomicRushAbility extends Ability {

    /**
     * Four lines are registered, but only entries 2 and 3 are read, by the Execution and Massacre
     * tooltip blocks of INSTANCE.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "atomic_rush",
            new Pair[]{
            ImmutablePair.of("Ultimate blade assault - teleports between enemies", null),
            ImmutablePair.of("Teleport rapidly between up to 6 enemies, slashing each one", null),
            ImmutablePair.of("Focus all attacks on a single target with 3 rapid consecutive hits", null),
            ImmutablePair.of("Teleport to all enemies in a large radius for a single strike", null)}
    );

    // Activation costs (paid once on activation)
    private static final float EXECUTION_COST = 54.0F;
    /**
     * The tooltip strings in INSTANCE repeat 54 and 60 as literal text, so changing either cost
     * also means editing those strings.
     */
    private static final float MASSACRE_COST = 60.0F;
    // Per-second drain while active
    private static final float EXECUTION_DRAIN_PER_SECOND = 4.0F;
    /**
     * getDrainPerTick divides these by Minecraft's 20 ticks per second, so Execution drains 0.2
     * per tick and Massacre 0.25; the drain lines in INSTANCE hard-code 4/s and 5/s.
     */
    private static final float MASSACRE_DRAIN_PER_SECOND = 5.0F;
    /**
     * Applied once per hit, and Execution lands three hits, which is why the Execution tooltip
     * shows EXECUTION_DAMAGE * 3, i.e. 45.
     */
    private static final float EXECUTION_DAMAGE = 15.0F;
    /**
     * Dealt to each enemy found in range on every Massacre wave.
     */
    private static final float MASSACRE_DAMAGE = 20.0F;
    /**
     * Passed as the duration to triggerContinuity; this class ends the activation itself through
     * stopContinuity on a second use, a failed drain, a lost Execution target, the third Execution
     * hit, or after the last Massacre wave.
     */
    private static final int MAX_DURATION = -1;
    private static final ResourceLocation ICON = new ResourceLocation("galvalix", "textures/abilities/atomic_rush.png");

    /**
     * The two mode names serve both as the ability's display name, swapped by onAltModeChange, and
     * as the green headers of the tooltip blocks.
     */
    private static final TranslationTextComponent MODE_EXECUTION = new TranslationTextComponent(WyRegistry.registerName("ability.galvalix.atomic_rush_execution", "Atomic Rush: Execution"));
    private static final TranslationTextComponent MODE_MASSACRE = new TranslationTextComponent(WyRegistry.registerName("ability.galvalix.atomic_rush_massacre", "Atomic Rush: Massacre"));

    /**
     * Each of the first two blocks pairs a mode header and description with its cost and damage;
     * the third lists the toggle behaviour and both drain rates.
     */
    public static final AbilityCore<AtomicRushAbility> INSTANCE = new AbilityCore.Builder<>("Atomic Rush", AbilityCategory.DEVIL_FRUITS, AtomicRushAbility::new)
            .addAdvancedDescriptionLine(
                    (entity, instance) -> MODE_EXECUTION.func_230532_e_().func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.GREEN)),
                    (entity, instance) -> DESCRIPTION[2],
                    AbilityDescriptionLine.IDescriptionLine.of(new StringTextComponent("Steel Cost: 54").func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.WHITE))),
                    DealDamageComponent.getTooltip(EXECUTION_DAMAGE * 3)
            )
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    (entity, instance) -> MODE_MASSACRE.func_230532_e_().func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.GREEN)),
                    (entity, instance) -> DESCRIPTION[3],
                    AbilityDescriptionLine.IDescriptionLine.of(new StringTextComponent("Steel Cost: 60").func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.WHITE))),
                    DealDamageComponent.getTooltip(MASSACRE_DAMAGE)
            )
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    AbilityDescriptionLine.IDescriptionLine.of(new StringTextComponent("Toggle - Use again to deactivate").func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.GREEN))),
                    AbilityDescriptionLine.IDescriptionLine.of(new StringTextComponent("Steel Drain: 4/s (Execution)").func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.WHITE))),
                    AbilityDescriptionLine.IDescriptionLine.of(new StringTextComponent("Steel Drain: 5/s (Massacre)").func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.WHITE)))
            )
            .setIcon(ICON)
            .build();

    // Components
    private final ContinuousComponent continuousComponent;
    private final HitTrackerComponent hitTrackerComponent;
    private final AnimationComponent animationComponent;
    /**
     * Holds the selected Mode, starting at EXECUTION; since duringContinuityEvent reads it every
     * tick, a mode change during an activation would switch the branch and drain rate from the
     * next tick on.
     */
    private final AltModeComponent<Mode> altModeComponent;

    // Timers
    private Interval teleportInterval = new Interval(20); // 1 second teleport interval
    /**
     * Gates the actions of both modes: an Execution hit or a Massacre wave happens only on ticks
     * where canTick returns true.
     */
    private Interval dashInterval = new Interval(5);      // 0.25 second dash interval

    // State - Execution mode
    private LivingEntity executionTarget;
    /**
     * Counts Execution hits from 0 to 3 and also picks the teleport angle, so hit n lands at n
     * times 120 degrees around the target.
     */
    private int executionHits = 0;

    // State - Massacre mode
    private List<LivingEntity> massacreTargets = new ArrayList<>();
    private int massacreIndex = 0;
    /**
     * Counts finished Massacre waves; processMassacreMode stops once it reaches SPIN_WAVES, and it
     * also rotates each ring by spinPhase * 0.5 radians.
     */
    private int spinPhase = 0;
    private int spinSlashCount = 0;
    private static final int SPIN_WAVES = 3;
    /**
     * With four projectile types cycled by index, 24 slashes give each type six per wave, spaced
     * 15 degrees apart.
     */
    private static final int SLASHES_PER_WAVE = 24;

    /**
     * Wires the start, tick and end handlers into the continuous component and the mode change
     * hook into the alt mode component before all four components are added.
     */
    public AtomicRushAbility(AbilityCore<AtomicRushAbility> core) {
        super(core);
        this.isNew = true;
        this.continuousComponent = new ContinuousComponent(this).addStartEvent(this::startContinuityEvent).addTickEvent(this::duringContinuityEvent).addEndEvent(this::endContinuityEvent);
        this.hitTrackerComponent = new HitTrackerComponent(this);
        this.animationComponent = new AnimationComponent(this);
        this.altModeComponent = new AltModeComponent<>(this, Mode.class, Mode.EXECUTION).addChangeModeEvent((entity, ability, mode) -> {
            this.onAltModeChange(entity, ability, mode);
        });
        this.addComponents(this.continuousComponent, this.hitTrackerComponent, this.animationComponent, this.altModeComponent);
        this.addUseEvent(this::onUseEvent);
        // Called directly so a fresh instance already shows the name of the default Execution
        // mode; the null entity is harmless because onAltModeChange never reads it.
        this.onAltModeChange(null, this, Mode.EXECUTION);
    }

    /**
     * Switches the display name to match the mode; entity and ability are ignored.
     */
    private void onAltModeChange(LivingEntity entity, IAbility ability, Mode mode) {
        switch (mode) {
            case EXECUTION:
                this.setDisplayName(MODE_EXECUTION);
                break;
            case MASSACRE:
                this.setDisplayName(MODE_MASSACRE);
                break;
        }
    }

    /**
     * Every failing check below returns before steel is taken, so a refused start costs nothing.
     */
    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // Toggle: if already active, stop the continuity
        if (this.continuousComponent.isContinuous()) {
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        Mode mode = this.altModeComponent.getCurrentMode();

        // Reset state
        this.executionTarget = null;
        this.executionHits = 0;
        hitTrackerComponent.clearHits();
        this.massacreTargets.clear();
        this.massacreIndex = 0;
        this.spinPhase = 0;
        this.spinSlashCount = 0;

        // Enemies within 30 blocks on each axis of the user, with the user itself removed from the
        // list; only Massacre consults this list, and only for emptiness, since each wave runs its
        // own 10-block search.
        List<LivingEntity> targets = WyHelper.getNearbyLiving(entity.func_213303_ch(), entity.field_70170_p, 30, 30, 30, ModEntityPredicates.getEnemyFactions(entity));
        targets.remove(entity);

        if (mode == Mode.EXECUTION) {
            LivingEntity lastHurt = entity.func_110144_aD();
            // Execution needs a remembered target: the value from func_110144_aD must be non-null,
            // pass func_70089_S, and give func_70068_e below 900 against the user; otherwise
            // players get a red message when field_72995_K is false.
            if (lastHurt == null || !lastHurt.func_70089_S() || !(lastHurt.func_70068_e(entity) < 900)) {
                if (entity instanceof PlayerEntity && !entity.field_70170_p.field_72995_K) {
                    ((PlayerEntity) entity).func_146105_b(new StringTextComponent("Must hit a target first!").func_240699_a_(TextFormatting.RED), true);
                }
                return;
            }
            // This is the only place executionTarget is set; processExecutionMode keeps using it
            // for the whole activation.
            this.executionTarget = lastHurt;
        }

        if (mode == Mode.MASSACRE) {
            // Massacre refuses to start when the 30-block search found no enemy.
            if (targets.isEmpty()) {
                return;
            }
        }

        // The activation cost is taken only once the mode checks above have passed.
        if (!this.consumeSteel(entity, this.getActivationCost(mode))) {
            // A false result from consumeSteel, for a player without enough steel, leaves the
            // ability inactive; non-player users always pass.
            return;
        }

        // Start the continuous ability
        this.continuousComponent.triggerContinuity(entity, MAX_DURATION);
    }

    /**
     * Restarts both intervals so timing from an earlier activation does not carry over, then
     * starts the charge animation and a 10-tick vanish effect.
     */
    private void startContinuityEvent(LivingEntity entity, IAbility ability) {
        teleportInterval.restartIntervalToZero();
        dashInterval.restartIntervalToZero();
        this.animationComponent.start(entity, ModAnimations.CHARGE_CLEAVE);

        // Vanish effect to look fast
        entity.func_195064_c(new EffectInstance(ModEffects.VANISH.get(), 10, 0));

        // Sound effect
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), SoundEvents.field_187534_aX, SoundCategory.PLAYERS, 0.6F, 1.5F);

        // Particle burst
        for (int i = 0; i < 30; i++) {
            // 30 points at steps of pi/15 cover a full circle: i = 0 sits at +1.5 on x and i = 15,
            // at angle pi, sits at -1.5; each particle moves outward at 0.3 and upward at 0.2.
            double angle = i * (Math.PI / 15.0);
            entity.field_70170_p.func_195594_a(ParticleTypes.field_197614_g,
                    entity.func_226277_ct_() + Math.cos(angle) * 1.5,
                    entity.func_226278_cu_() + 1.0,
                    entity.func_226281_cx_() + Math.sin(angle) * 1.5,
                    Math.cos(angle) * 0.3, 0.2, Math.sin(angle) * 0.3);
        }
    }

    private void duringContinuityEvent(LivingEntity entity, IAbility ability) {
        // Returns at once when field_72995_K is set, so draining and all mode work below run only
        // when that flag is false.
        if (entity.field_70170_p.field_72995_K) return;

        Mode mode = this.altModeComponent.getCurrentMode();

        // Steel is paid every tick before any action, and once the meter cannot cover the per-tick
        // drain the activation stops without acting that tick.
        if (!this.drainSteel(entity, mode)) {
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        switch (mode) {
            case EXECUTION:
                this.processExecutionMode(entity);
                break;
            case MASSACRE:
                this.processMassacreMode(entity);
                break;
        }
    }

    private void processExecutionMode(LivingEntity entity) {
        // Ends the activation as soon as the stored target is null or fails func_70089_S.
        if (this.executionTarget == null || !this.executionTarget.func_70089_S()) {
            // Target died or gone
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        // Highlight particles around target
        if (!entity.field_70170_p.field_72995_K) {
            ((ServerWorld)entity.field_70170_p).func_195598_a(ParticleTypes.field_197631_x, this.executionTarget.func_226277_ct_(), this.executionTarget.func_226278_cu_() + this.executionTarget.func_213302_cg() + 0.8, this.executionTarget.func_226281_cx_(), 1, 0.0, 0.0D, 0.0, 0.0);
        }

        // 3 rapid hits per continuity use
        if (this.dashInterval.canTick() && this.executionHits < 3) {
            // Teleport to different angles around target
            double angle = this.executionHits * (Math.PI * 2.0 / 3.0); // 120 degrees apart
            double offsetX = Math.cos(angle) * 2.5;
            double offsetZ = Math.sin(angle) * 2.5;
            // The BlockPos constructor rounds each coordinate down and the teleport uses those
            // integer coordinates directly, so the user lands on a block corner, not on the block
            // centre that teleportNearTarget uses.
            BlockPos teleportPos = new BlockPos(this.executionTarget.func_226277_ct_() + offsetX, this.executionTarget.func_226278_cu_(), this.executionTarget.func_226281_cx_() + offsetZ);

            // Trail particles
            this.spawnSlashTrail(entity, entity.func_213303_ch(), new Vector3d(teleportPos.func_177958_n(), teleportPos.func_177956_o(), teleportPos.func_177952_p()));

            // The trail was drawn before this move so it starts at the old position; the user is
            // then turned toward a point func_70047_e above the target's position.
            entity.func_70634_a(teleportPos.func_177958_n(), teleportPos.func_177956_o(), teleportPos.func_177952_p());
            entity.func_200602_a(EntityAnchorArgument.Type.EYES, this.executionTarget.func_213303_ch().func_72441_c(0.0D, this.executionTarget.func_70047_e(), 0.0D));

            // Dash toward target
            Vector3d dashDir = this.executionTarget.func_213303_ch().func_178788_d(entity.func_213303_ch()).func_72432_b().func_186678_a(4.0);
            AbilityHelper.setDeltaMovement(entity, dashDir.field_72450_a, 0.1, dashDir.field_72449_c);

            // Deal damage
            this.dealSlashDamage(entity, this.executionTarget, EXECUTION_DAMAGE);

            // Counted after the damage so the check below sees 3 right after the third hit.
            this.executionHits++;
            entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), SoundEvents.field_187718_dS, SoundCategory.PLAYERS, 1.0F, 1.2F);

            // After 3 hits, finisher and stop
            if (this.executionHits >= 3) {
                // The third hit ends the activation at once, so executionHits never passes 3.
                this.spawnExecutionFinisher(entity, this.executionTarget);
                this.continuousComponent.stopContinuity(entity);
            }
        }

        // Keep vanish effect
        if (entity.field_70173_aa % 5 == 0) {
            entity.func_195064_c(new EffectInstance(ModEffects.VANISH.get(), 5, 0));
        }
    }

    /**
     * Each time dashInterval allows, one wave runs: direct damage to every enemy within 10 blocks
     * across and 5 up or down, a ring of slash projectiles, then spinPhase advances; after the
     * third wave the check here ends the activation on the next tick.
     */
    private void processMassacreMode(LivingEntity entity) {
        // Rotating blade storm - triple rotation around the player
        if (this.spinPhase >= SPIN_WAVES) {
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        if (this.dashInterval.canTick()) {
            // Deal AoE damage to all enemies nearby
            double radius = 10.0;
            // A fresh search each wave, so enemies that arrive or leave between waves are included
            // or dropped.
            List<LivingEntity> targets = WyHelper.getNearbyLiving(entity.func_213303_ch(), entity.field_70170_p, radius, 5, radius, ModEntityPredicates.getEnemyFactions(entity));
            targets.remove(entity);

            for (LivingEntity target : targets) {
                this.dealSlashDamage(entity, target, MASSACRE_DAMAGE);
                entity.field_70170_p.func_184133_a(null, target.func_233580_cy_(), SoundEvents.field_187718_dS, SoundCategory.PLAYERS, 1.0F, 1.2F);
                this.spawnExecutionFinisher(entity, target);
            }

            // Spawn slash projectiles in a rotating pattern around the player
            if (!entity.field_70170_p.field_72995_K) {
                EntityType<?>[] types = new EntityType<?>[]{
                        ModEntities.BLADE_SLASH.get(),
                        ModEntities.BLADE_SLASH_VERTICAL.get(),
                        ModEntities.BLADE_SLASH_LEFT_DIAG.get(),
                        ModEntities.BLADE_SLASH_RIGHT_DIAG.get()
                };

                for (int i = 0; i < SLASHES_PER_WAVE; i++) {
                    // The step is 2pi/24, or 15 degrees, so in wave 0 slash 6 points along 90
                    // degrees; in wave 1 every slash is shifted by 0.5 radians, about 28.6
                    // degrees.
                    double angle = (i * (Math.PI * 2.0 / SLASHES_PER_WAVE)) + (this.spinPhase * 0.5);
                    @SuppressWarnings("unchecked")
                    EntityType<? extends BladeSlashProjectile> type = (EntityType<? extends BladeSlashProjectile>) types[i % types.length];

                    BladeSlashProjectile slash = new BladeSlashProjectile(type, entity.field_70170_p, entity, null);
                    // The projectiles get slash damage 0; each wave's damage comes from the
                    // dealSlashDamage loop above.
                    slash.setSlashDamage(0);
                    slash.setMaxLifeTicks(12);
                    slash.setHitboxSize(0.3, 0.3);
                    slash.setSlashScale(0.15f);
                    slash.setSlashType(1);
                    slash.setPassThroughEntities();

                    double dx = Math.cos(angle);
                    double dz = Math.sin(angle);
                    // Spawned on a 1.5-block ring at y plus half of func_213302_cg, with up to 0.5
                    // of random vertical jitter, then launched outward along the same horizontal
                    // direction with a small random vertical part.
                    slash.func_70107_b(
                            entity.func_226277_ct_() + dx * 1.5,
                            entity.func_226278_cu_() + entity.func_213302_cg() / 2.0F + (Math.random() - 0.5),
                            entity.func_226281_cx_() + dz * 1.5
                    );
                    slash.setDirection(new Vector3d(dx, 0, dz));
                    slash.func_70186_c(dx, (Math.random() - 0.5) * 0.2, dz, 1.2F, 0.0F);
                    entity.field_70170_p.func_217376_c(slash);
                }
            }

            entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), SoundEvents.field_187730_dW, SoundCategory.PLAYERS, 1.2F, 0.8F);
            // Advanced once per wave, counting toward SPIN_WAVES and rotating the next ring.
            this.spinPhase++;
        }

        // Keep vanish effect
        if (entity.field_70173_aa % 5 == 0) {
            entity.func_195064_c(new EffectInstance(ModEffects.VANISH.get(), 5, 0));
        }
    }

    /**
     * Blinks the user beside a target: a 5-tick vanish is applied and sent to others with range
     * 100, the user moves to a spot from findValidGroundLocation near the target's block and faces
     * it, and the ServerWorld cast needs a ServerWorld.
     */
    private void teleportNearTarget(LivingEntity entity, LivingEntity target) {
        // Quick vanish effect during teleport
        entity.func_195064_c(new EffectInstance(ModEffects.VANISH.get(), 5, 0));
        // Send the vanish effect to everyone nearby
        WyHelper.sendApplyEffectToAllNearby(entity, entity.func_213303_ch(), 100, new EffectInstance(ModEffects.VANISH.get(), 5, 0));

        // Teleport to a valid ground spot near target
        BlockPos pos = WyHelper.findValidGroundLocation(entity, target.func_233580_cy_(), 5, 5);
        // Adding 0.5 on x and z centres the user on the found block.
        entity.func_70634_a(pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5);
        entity.func_200602_a(EntityAnchorArgument.Type.EYES, target.func_213303_ch().func_72441_c(0.0D, target.func_70047_e(), 0.0D));

        // Sound
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), SoundEvents.field_187534_aX, SoundCategory.PLAYERS, 0.3F, 2.0F);

        // Particles
        for (int i = 0; i < 10; i++) {
            ((ServerWorld) entity.field_70170_p).func_195598_a(ParticleTypes.field_197614_g,
                    entity.func_226277_ct_() + (Math.random() - 0.5) * 0.5,
                    entity.func_226278_cu_() + Math.random() * entity.func_213302_cg(),
                    entity.func_226281_cx_() + (Math.random() - 0.5) * 0.5,
                    0, 0, 0.05, 0, 1.0);
        }
    }

    /**
     * Used by both modes: deals the given damage from an ability damage source marked as slash,
     * adds 80 ticks of BLEEDING at amplifier 1, then spawns 8 random particles around the target's
     * middle and a sound at its position.
     */
    private void dealSlashDamage(LivingEntity entity, LivingEntity target, float damage) {
        target.func_70097_a(ModDamageSource.causeAbilityDamage(entity, this).setSlash(), damage);
        target.func_195064_c(new EffectInstance(ModEffects.BLEEDING.get(), 80, 1));

        // Hit particles
        for (int i = 0; i < 8; i++) {
            ((ServerWorld) entity.field_70170_p).func_195598_a(ParticleTypes.field_197614_g,
                    target.func_226277_ct_() + (Math.random() - 0.5),
                    target.func_226278_cu_() + target.func_213302_cg() * 0.5 + (Math.random() - 0.5),
                    target.func_226281_cx_() + (Math.random() - 0.5),
                    0, (Math.random() - 0.5) * 0.3, 0.1, (Math.random() - 0.5) * 0.3, 1.0);
        }

        entity.field_70170_p.func_184133_a(null, target.func_233580_cy_(), SoundEvents.field_187730_dW, SoundCategory.PLAYERS, 0.8F, 1.3F);
    }

    private void spawnSlashTrail(LivingEntity entity, Vector3d from, Vector3d to) {
        // One particle per whole block along the line, lifted 1.0: a distance of 3.4 gives samples
        // at d = 0, 1, 2 and 3, and a zero distance draws nothing.
        Vector3d direction = to.func_178788_d(from).func_72432_b();
        double distance = from.func_72438_d(to);

        for (double d = 0; d < distance; d += 1.0) {
            Vector3d pos = from.func_178787_e(direction.func_186678_a(d));
            ((ServerWorld) entity.field_70170_p).func_195598_a(ParticleTypes.field_197603_N,
                    pos.field_72450_a, pos.field_72448_b + 1.0, pos.field_72449_c,
                    1, 0, 0, 0, 0.0);
        }
    }

    private void spawnExecutionFinisher(LivingEntity entity, LivingEntity target) {
        // Multi-directional burst at target
        for (int i = -3; i <= 3; i++) {
            double offset = i * 0.5;
            ((ServerWorld) entity.field_70170_p).func_195598_a(ParticleTypes.field_197603_N,
                    target.func_226277_ct_() + offset, target.func_226278_cu_() + target.func_213302_cg() * 0.5, target.func_226281_cx_() + offset,
                    1, 0, 0, 0, 0.0);
            ((ServerWorld) entity.field_70170_p).func_195598_a(ParticleTypes.field_197603_N,
                    target.func_226277_ct_() + offset, target.func_226278_cu_() + target.func_213302_cg() * 0.5, target.func_226281_cx_() - offset,
                    1, 0, 0, 0, 0.0);
        }

        entity.field_70170_p.func_184133_a(null, target.func_233580_cy_(), SoundEvents.field_187718_dS, SoundCategory.PLAYERS, 1.5F, 0.5F);
    }

    /**
     * Stops the animation and removes vanish so the user does not stay hidden after the ability
     * ends.
     */
    private void endContinuityEvent(LivingEntity entity, IAbility ability) {
        this.animationComponent.stop(entity);
        entity.func_195063_d(ModEffects.VANISH.get());

        // End sound
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), SoundEvents.field_187689_f, SoundCategory.PLAYERS, 0.3F, 1.6F);

        // End particles
        for (int i = 0; i < 20; i++) {
            // 20 steps of pi/10 complete one circle of radius 1.0 at y + 0.5, each particle moving
            // outward at 0.2.
            double angle = i * (Math.PI / 10.0);
            entity.field_70170_p.func_195594_a(ParticleTypes.field_197614_g,
                    entity.func_226277_ct_() + Math.cos(angle) * 1.0,
                    entity.func_226278_cu_() + 0.5,
                    entity.func_226281_cx_() + Math.sin(angle) * 1.0,
                    Math.cos(angle) * 0.2, 0.1, Math.sin(angle) * 0.2);
        }
    }

    /**
     * onAltModeChange, getActivationCost, getDrainPerTick and the tick switch each branch on these
     * two values.
     */
    public enum Mode {
        EXECUTION,
        MASSACRE
    }

    private float getActivationCost(Mode mode) {
        switch (mode) {
            case MASSACRE: return MASSACRE_COST;
            // default covers EXECUTION, so any mode other than MASSACRE is charged 54.
            default: return EXECUTION_COST;
        }
    }

    private float getDrainPerTick(Mode mode) {
        switch (mode) {
            // 5 / 20 = 0.25 per tick, and the default gives 4 / 20 = 0.2, so one second of either
            // costs its listed rate.
            case MASSACRE: return MASSACRE_DRAIN_PER_SECOND / 20.0F;
            default: return EXECUTION_DRAIN_PER_SECOND / 20.0F;
        }
    }

    /**
     * Non-player users run free; for players SteelMeterHelper.consume decides, and its false
     * result makes duringContinuityEvent stop the activation. The <= 0 guard lets a zero rate skip
     * the meter, though both current rates are positive.
     */
    private boolean drainSteel(LivingEntity entity, Mode mode) {
        if (!(entity instanceof PlayerEntity)) {
            return true;
        }

        PlayerEntity player = (PlayerEntity)entity;
        float tickCost = this.getDrainPerTick(mode);

        if (tickCost <= 0.0F) {
            return true;
        }

        return SteelMeterHelper.consume(player, tickCost);
    }

    /**
     * One-time activation payment: non-players always pass; when field_72995_K is set it only
     * compares the meter with the cost and takes nothing, otherwise it consumes through
     * SteelMeterHelper.
     */
    private boolean consumeSteel(LivingEntity entity, float cost) {
        if (!(entity instanceof PlayerEntity)) {
            return true;
        }

        PlayerEntity player = (PlayerEntity)entity;
        if (player.field_70170_p.field_72995_K) {
            return SteelMeterHelper.getSteelMeterData(player).getSteelMeter() >= cost;
        }

        return SteelMeterHelper.consume(player, cost);
    }
}
