/*
 * Drives a short continuous dash for a phoenix-form user along their look direction, with gravity
 * turned off. The dash pulses an area that heals allies and damages enemies, and it ends in a
 * blue-fire explosion on contact with ground, water or lava. onUseEvent starts continuity; onStart
 * saves the gravity flag and starts an animation; onTick moves the user, checks for impact, spawns
 * particles and runs the pulse; onEnd restores gravity and starts the cooldown. The per-instance
 * fields hadNoGravity, tickCounter and impactTriggered carry state across these callbacks and are
 * reset in onStart. impactTriggered makes the explosion happen at most once per dive.
 */
package com.galvalix.abilities.phoenix;

import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.server.ServerWorld;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.ExplosionAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.api.util.TargetsPredicate;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class PhoenixDiveAbility extends Ability {

    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
        "galvalix", "phoenix_dive",
        new Pair[]{
            ImmutablePair.of("Dive forward in a phoenix vortex of blue flames.", null),
            ImmutablePair.of("§cExplodes in phoenix fire on impact.§r", null),
            ImmutablePair.of("§aAllies inside the vortex are soothed and healed.§r", null)
        });
    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/blue_kick.png");
    private static final float COOLDOWN = 140f;
    /**
     * 32 ticks is 1.6 seconds; onTick switches speed at tick 16, about halfway.
     */
    private static final int DURATION = 32;
    private static final float RADIUS = 5.0f;
    private static final float DAMAGE = 12.0f;
    /**
     * Allies get the full 3 per pulse; the user gets 40 percent of it, 1.2.
     */
    private static final float HEAL = 3.0f;
    private static final double DASH_SPEED = 1.25;
    /**
     * Decides per target whether a pulse heals or damages.
     */
    private static final TargetsPredicate FRIENDLY_CHECK = new TargetsPredicate().testFriendlyFaction();

    /**
     * Same unlock rule as the other phoenix abilities: an awakened fruit that is the phoenix
     * fruit.
     */
    protected static boolean canUnlock(LivingEntity player) {
        IDevilFruit props = DevilFruitCapability.get(player);
        return props.hasAwakenedFruit() && props.hasDevilFruit(ModAbilities.TORI_TORI_NO_MI_PHOENIX);
    }

    public static final AbilityCore<PhoenixDiveAbility> INSTANCE = new AbilityCore.Builder<PhoenixDiveAbility>(
        "Phoenix Dive", AbilityCategory.DEVIL_FRUITS,
        PhoenixDiveAbility::new)
        .addDescriptionLine(DESCRIPTION)
        .addAdvancedDescriptionLine(new AbilityDescriptionLine.IDescriptionLine[]{
            AbilityDescriptionLine.NEW_LINE,
            CooldownComponent.getTooltip(COOLDOWN),
            ContinuousComponent.getTooltip(DURATION),
            RangeComponent.getTooltip(RADIUS, RangeComponent.RangeType.AOE)
        })
        .setIcon(ICON_TEXTURE)
        .setUnlockCheck(PhoenixDiveAbility::canUnlock)
        .build();

    /**
     * Wires the three lifecycle callbacks; startContinuity in onUseEvent is what begins the cycle.
     */
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this)
        .addStartEvent(this::onStart)
        .addTickEvent(this::onTick)
        .addEndEvent(this::onEnd);
    private final AnimationComponent animationComponent = new AnimationComponent(this);
    private final RangeComponent rangeComponent = new RangeComponent(this);
    /**
     * Saved so onEnd puts back the prior flag instead of forcing gravity on.
     */
    private boolean hadNoGravity = false;
    private int tickCounter = 0;
    private boolean impactTriggered = false;

    /**
     * The form check is registered as a can-use check ahead of the use event, so a user out of
     * form never reaches onUseEvent.
     */
    public PhoenixDiveAbility(AbilityCore<PhoenixDiveAbility> core) {
        super(core);
        this.isNew = true;
        this.addComponents(this.continuousComponent, this.animationComponent, this.rangeComponent);
        this.addCanUseCheck(this::canUseAbility);
        this.addUseEvent(this::onUseEvent);
    }

    private AbilityUseResult canUseAbility(LivingEntity entity, IAbility iability) {
        if (!this.isInPhoenixForm(entity)) {
            return AbilityUseResult.fail(new TranslationTextComponent(
                "ability.galvalix.requires_phoenix_form"));
        }
        return AbilityUseResult.success();
    }

    private void onUseEvent(LivingEntity entity, IAbility iability) {
        // A dive already on cooldown does nothing, since the registered check tests only form.
        if (this.cooldownComponent.isOnCooldown()) return;
        this.continuousComponent.startContinuity(entity, DURATION);
    }

    private void onStart(LivingEntity entity, IAbility iability) {
        // The instance is reused across dives, so counters from a previous dive must be cleared
        // here.
        this.tickCounter = 0;
        this.impactTriggered = false;
        this.hadNoGravity = entity.func_189652_ae();
        entity.func_189654_d(true);
        entity.field_70143_R = 0.0f;

        // Fall back to SPIN_TO_WIN animation if riptide animation isn't available
        if (!this.tryStartRiptideSpin(entity)) {
            // Fallback used when the reflective riptide call is unavailable or fails.
            this.animationComponent.start(entity, ModAnimations.SPIN_TO_WIN);
        }

        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(),
            SoundEvents.field_203271_im, SoundCategory.PLAYERS, 0.8F, 1.2F);
    }

    private void onTick(LivingEntity entity, IAbility iability) {
        // Client ticks return here, so the counter, movement and pulses advance only on the
        // server.
        if (entity.field_70170_p.field_72995_K) return;
        ++this.tickCounter;
        // Zeroed every tick so fall distance does not build up while motion is being forced.
        entity.field_70143_R = 0.0f;

        // Dash along the look direction, slowing down after the first half
        Vector3d facing = entity.func_70040_Z().func_72432_b();
        // Ticks 1 to 15 move 1.25 blocks per tick; ticks 16 onward move 0.75, since the normalized
        // look vector is scaled by speedMod.
        double speedMod = this.tickCounter < 16 ? DASH_SPEED : 0.75;
        // Motion is replaced each tick rather than added to, so steering follows where the user
        // looks.
        AbilityHelper.setDeltaMovement(entity, facing.func_186678_a(speedMod));

        if (!this.impactTriggered && (entity.func_233570_aj_() || entity.func_70090_H()
                || entity.func_180799_ab())) {
            // The flag is set before stopping, so onEnd sees it and does not explode again; the
            // return skips that tick's particles and pulse.
            this.impactTriggered = true;
            this.triggerDiveImpact(entity);
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        // Phoenix vortex particles
        if (this.tickCounter % 2 == 0) {
            // Runs on even ticks only, halving the trail density.
            WyHelper.spawnParticleEffect(ModParticleEffects.BLUE_FLAMES.get(), entity,
                entity.func_226277_ct_(), entity.func_226278_cu_() + 0.2, entity.func_226281_cx_());
            ((ServerWorld) entity.field_70170_p).func_195598_a(ParticleTypes.field_239811_B_,
                entity.func_226277_ct_(), entity.func_226278_cu_() + 0.3, entity.func_226281_cx_(),
                0, 0, 0.02, 0, 1.0);
        }

        // Rotating phoenix ring particles
        for (int i = 0; i < 6; ++i) {
            // Six points 60 degrees apart on a 1.1-block circle, rotated 0.35 radians more each
            // tick so the ring spins.
            double angle = 2 * Math.PI * i / 6 + this.tickCounter * 0.35;
            double x = entity.func_226277_ct_() + Math.cos(angle) * 1.1;
            double y = entity.func_226278_cu_() + 0.6;
            double z = entity.func_226281_cx_() + Math.sin(angle) * 1.1;
            ((ServerWorld) entity.field_70170_p).func_195598_a(ParticleTypes.field_239811_B_, x, y, z, 0, 0, 0.02, 0, 1.0);
        }

        // Periodic vortex: heal allies, burn enemies
        if (this.tickCounter % 4 == 0) {
            // Fires on ticks 4, 8, … 32, so a dive with no impact pulses up to eight times.
            List<LivingEntity> nearby = rangeComponent.getTargetsInArea(entity, RADIUS);
            for (LivingEntity target : nearby) {
                // The user can be among the area targets and gets only the reduced self-heal.
                if (target == entity) {
                    entity.func_70691_i(HEAL * 0.4f); // self soothing heal
                    continue;
                }
                boolean isFriendly = FRIENDLY_CHECK.test(entity, target);
                if (isFriendly) {
                    target.func_70691_i(HEAL);
                    // Regeneration for 40 ticks on each ally pulse.
                    target.func_195064_c(new EffectInstance(Effects.field_76428_l, 40, 0, false, true));
                } else {
                    // Twelve ability damage per pulse, and 3 seconds of fire.
                    target.func_70097_a(ModDamageSource.causeAbilityDamage(entity, this.getCore()), DAMAGE);
                    target.func_70015_d(3);
                    // Slight knockback away from diver
                    Vector3d kb = target.func_213303_ch()
                        .func_178788_d(entity.func_213303_ch()).func_72432_b().func_186678_a(0.35);
                    // Pushes the target 0.35 horizontally away from the user and 0.2 upward, added
                    // to its current motion.
                    target.func_213317_d(target.func_213322_ci().func_72441_c(kb.field_72450_a, 0.2, kb.field_72449_c));
                }
            }
        }
    }

    /**
     * Runs whether the dive stopped on impact or ran out its 32 ticks.
     */
    private void onEnd(LivingEntity entity, IAbility iability) {
        this.animationComponent.stop(entity);
        entity.func_189654_d(this.hadNoGravity);
        entity.field_70143_R = 0.0f;
        this.tickCounter = 0;
        // Catches a dive whose time ran out while already touching ground or liquid and that has
        // not exploded yet.
        if (!this.impactTriggered && (entity.func_233570_aj_() || entity.func_70090_H() || entity.func_180799_ab())) {
            this.triggerDiveImpact(entity);
        }
        // The cooldown starts only when the dive ends, so the whole dash runs before it counts
        // down.
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    private void triggerDiveImpact(LivingEntity entity) {
        // Radius 4.5 around the user with a fixed 16 damage; it breaks no blocks, spares the user,
        // and leaves fire.
        ExplosionAbility explosion = AbilityHelper.newExplosion(entity, entity.field_70170_p,
            entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_(), 4.5f);
        explosion.setStaticDamage(16.0f);
        explosion.setExplosionSound(true);
        explosion.setDestroyBlocks(false);
        explosion.setDamageOwner(false);
        explosion.setDamageEntities(true);
        explosion.setFireAfterExplosion(true);
        explosion.setSmokeParticles(ModParticleEffects.BLUE_FLAMES.get());
        explosion.doExplosion();

        // Phoenix feather burst ring
        for (int i = 0; i < 20; ++i) {
            double angle = 2 * Math.PI * i / 20;
            double x = entity.func_226277_ct_() + Math.cos(angle) * 2.2;
            double y = entity.func_226278_cu_() + 0.1;
            double z = entity.func_226281_cx_() + Math.sin(angle) * 2.2;
            // Checked here because this method can be reached from onEnd, which has no server-side
            // guard of its own.
            if (entity.field_70170_p instanceof ServerWorld) {
                ((ServerWorld) entity.field_70170_p).func_195598_a(ParticleTypes.field_239811_B_,
                    x, y, z, 0, Math.cos(angle) * 0.08, 0.05, Math.sin(angle) * 0.08, 1.0);
            }
        }
    }

    // =========================================================================
    // Animation helpers — start the riptide spin by reflection
    // =========================================================================

    private boolean tryStartRiptideSpin(LivingEntity entity) {
        try {
            // Only a public method with this exact name and one int parameter on the entity's
            // runtime class is found.
            Method startSpin = entity.getClass().getMethod("startAutoSpinAttack", int.class);
            startSpin.invoke(entity, DURATION);
            return true;
        } catch (Exception ignored) {
            // Any failure, whether the method is missing or the call throws, yields false so
            // onStart falls back to SPIN_TO_WIN.
            return false;
        }
    }

    // =========================================================================
    // Helpers
    // =========================================================================

    private boolean isInPhoenixForm(LivingEntity player) {
        MorphInfo flyMorph = (MorphInfo) ModMorphs.PHOENIX_FLY.get();
        MorphInfo assaultMorph = (MorphInfo) ModMorphs.PHOENIX_ASSAULT.get();
        // True when either phoenix morph is active or the awakened ability is running.
        return flyMorph.isActive(player)
            || assaultMorph.isActive(player)
            || this.isAwakenedActive(player);
    }

    private boolean isAwakenedActive(LivingEntity player) {
        IAbilityData props = AbilityDataCapability.get(player);
        // Missing ability data counts as not awakened rather than failing.
        if (props == null) return false;
        PhoenixAwakenedAbility awakened = props.getEquippedAbility(PhoenixAwakenedAbility.INSTANCE);
        return awakened != null && awakened.isContinuous();
    }

}
