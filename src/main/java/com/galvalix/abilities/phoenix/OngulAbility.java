/*
 * Drives a two-phase dash: the user is pushed along the look direction for one phase and then
 * along the opposite direction for a second phase. onUse fixes both directions and starts
 * continuity for two phase lengths, onStart disables gravity and starts the animation, and onTick
 * sets the velocity, sets off a non-block-breaking explosion every third tick and hits nearby
 * entities. The awakened state is read again on every tick to pick speed, damage, radius and phase
 * length, and onEnd restores the saved gravity flag, clears the shared state and starts a
 * cooldown.
 */
package com.galvalix.abilities.phoenix;

import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.server.ServerWorld;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.ExplosionAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.init.ModSounds;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class OngulAbility extends Ability {

    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "ongul",
            ImmutablePair.of("Fly-kick back and forth with your talons.", null),
            ImmutablePair.of("§bExplosions appear along the line of attack§r", null),
            ImmutablePair.of("§7Enhanced in Awakened form§r", null));

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/blue_kick.png");

    private static final float COOLDOWN = 110.0F;
    /**
     * Ticks per phase; the full dash lasts twice this, 16 ticks, or 20 when awakened.
     */
    private static final int KICK_DURATION = 8;
    private static final float KICK_DAMAGE = 14.0F;
    private static final float EXPLOSION_RADIUS = 3.0F;
    /**
     * Blocks per tick along the normalised direction, so a full 8-tick phase covers about 14.4
     * blocks.
     */
    private static final double KICK_SPEED = 1.8;

    /**
     * These replace the base values whenever the awakened ability is equipped and continuous at
     * the moment each value is read.
     */
    private static final float AWAKENED_COOLDOWN = 80.0F;
    private static final int AWAKENED_KICK_DURATION = 10;
    private static final float AWAKENED_KICK_DAMAGE = 22.0F;
    private static final float AWAKENED_EXPLOSION_RADIUS = 4.0F;
    private static final double AWAKENED_KICK_SPEED = 2.2;

    public static final AbilityCore<OngulAbility> INSTANCE = new AbilityCore.Builder("Ongul",
            AbilityCategory.DEVIL_FRUITS,
            OngulAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(COOLDOWN),
                    ContinuousComponent.getTooltip(KICK_DURATION * 2))
            .setIcon(ICON_TEXTURE)
            .setSourceHakiNature(SourceHakiNature.SPECIAL)
            .setSourceType(SourceType.FIST)
            .setSourceElement(SourceElement.FIRE)
            .build();

    private final ContinuousComponent continuousComponent;
    private final AnimationComponent animationComponent;
    private final RangeComponent rangeComponent;

    /**
     * Set in onUse and reset to this same vector in onEnd, so the dash never reuses the previous
     * use's directions.
     */
    private Vector3d kickDirection = Vector3d.field_186680_a;
    private Vector3d reverseDirection = Vector3d.field_186680_a;
    /**
     * ticksInKick restarts at 0 when the phase changes; currentPhase 0 means forward and 1 means
     * reverse.
     */
    private int ticksInKick = 0;
    private int currentPhase = 0;

    /**
     * Holds the flag read in onStart so onEnd restores the user's earlier value instead of forcing
     * one.
     */
    private boolean hadNoGravity = false;

    public OngulAbility(AbilityCore<OngulAbility> core) {
        super(core);
        this.isNew = true;

        this.continuousComponent = new ContinuousComponent(this)
                .addStartEvent(this::onStart)
                .addTickEvent(this::onTick)
                .addEndEvent(this::onEnd);

        this.animationComponent = new AnimationComponent(this);
        this.rangeComponent = new RangeComponent(this);

        this.addComponents(this.continuousComponent, this.animationComponent, this.rangeComponent);
        this.addUseEvent(this::onUse);
    }

    private boolean isAwakened(LivingEntity entity) {
        IAbilityData abilityData = AbilityDataCapability.get(entity);
        if (abilityData == null) {
            return false;
        }

        PhoenixAwakenedAbility awakened = (PhoenixAwakenedAbility) abilityData.getEquippedAbility(PhoenixAwakenedAbility.INSTANCE);
        return awakened != null && awakened.isContinuous();
    }

    private void onUse(LivingEntity entity, IAbility ability) {
        // Refusing a second use mid-dash keeps the running directions and duration from being
        // overwritten.
        if (cooldownComponent.isOnCooldown() || continuousComponent.isContinuous()) {
            return;
        }

        boolean awakened = isAwakened(entity);
        // The total length is fixed here, while onTick reads the phase length again each tick, so
        // a change in awakened state mid-dash changes where the phase switches but not when
        // continuity ends.
        int duration = awakened ? (AWAKENED_KICK_DURATION * 2) : (KICK_DURATION * 2);

        this.kickDirection = entity.func_70040_Z().func_72432_b();
        // Scaling by -1 gives the exact reverse of the normalised look vector.
        this.reverseDirection = this.kickDirection.func_186678_a(-1.0);

        this.continuousComponent.startContinuity(entity, duration);
    }

    private void onStart(LivingEntity entity, IAbility ability) {
        this.ticksInKick = 0;
        this.currentPhase = 0;

        // The flag is read before being forced to true; reversing these lines would save true and
        // leave the user without gravity after the dash.
        this.hadNoGravity = entity.func_189652_ae();
        entity.func_189654_d(true);
        // This field is zeroed at start, on every tick and at the end so it cannot build up during
        // the dash.
        entity.field_70143_R = 0;

        animationComponent.start(entity, ModAnimations.PHOENIX_KICK);

        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.SHIGAN_SFX.get(), SoundCategory.PLAYERS, 1.0F, 1.0F);
    }

    private void onTick(LivingEntity entity, IAbility ability) {
        // The ServerWorld casts below rely on this guard returning on the other side.
        if (entity.field_70170_p.field_72995_K) {
            return;
        }

        this.ticksInKick++;
        entity.field_70143_R = 0;

        boolean awakened = isAwakened(entity);
        int phaseDuration = awakened ? AWAKENED_KICK_DURATION : KICK_DURATION;
        double speed = awakened ? AWAKENED_KICK_SPEED : KICK_SPEED;
        float damage = awakened ? AWAKENED_KICK_DAMAGE : KICK_DAMAGE;
        float explosionRadius = awakened ? AWAKENED_EXPLOSION_RADIUS : EXPLOSION_RADIUS;

        Vector3d currentDirection;
        if (this.currentPhase == 0) {
            currentDirection = this.kickDirection;
        } else {
            currentDirection = this.reverseDirection;
        }

        Vector3d velocity = currentDirection.func_186678_a(speed);
        // Velocity is set, not added, each tick, so the path follows the stored direction
        // regardless of earlier motion.
        AbilityHelper.setDeltaMovement(entity, velocity);

        WyHelper.spawnParticleEffect(ModParticleEffects.BLUE_FLAMES.get(), entity,
                entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_());

        // In each 8-tick base phase this fires on ticks 3 and 6, four explosions in all; a 10-tick
        // awakened phase adds tick 9, giving six.
        if (this.ticksInKick % 3 == 0) {
            createKickExplosion(entity, damage, explosionRadius);
        }

        if (this.ticksInKick % 2 == 0) {
            ((ServerWorld) entity.field_70170_p).func_195598_a(ParticleTypes.field_239811_B_,
                    entity.func_226277_ct_(), entity.func_226278_cu_() + 0.2, entity.func_226281_cx_(),
                    0, 0, 0.02, 0, 1.0);
        }

        // Targets here are hit on every tick they are in range, on top of any explosion damage.
        List<LivingEntity> targets = rangeComponent.getTargetsInArea(entity, explosionRadius);
        for (LivingEntity target : targets) {
            if (target != entity) {
                // Half of the phase damage: 7 per tick at base or 11 when awakened.
                target.func_70097_a(ModDamageSource.causeAbilityDamage(entity, getCore()), damage * 0.5F);

                // Facing along +x adds (0.5, 0.2, 0) to the target's current motion, pushing it
                // along the dash and slightly up.
                Vector3d knockback = currentDirection.func_186678_a(0.5).func_72441_c(0, 0.2, 0);
                target.func_213317_d(target.func_213322_ci().func_178787_e(knockback));
            }
        }

        // Switch to the return swing once the first phase has run its course
        if (this.ticksInKick >= phaseDuration && this.currentPhase == 0) {
            // The phase check makes this happen once; phase 1 never switches back, and the dash
            // ends only when continuity runs out.
            this.currentPhase = 1;
            this.ticksInKick = 0;

            entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.SHIGAN_SFX.get(), SoundCategory.PLAYERS, 1.0F, 1.2F);

            for (int i = 0; i < 3; i++) {
                WyHelper.spawnParticleEffect(ModParticleEffects.BLUE_FLAMES.get(), entity,
                        entity.func_226277_ct_(), entity.func_226278_cu_() + 0.5, entity.func_226281_cx_());
            }

            for (int i = 0; i < 12; i++) {
                // Twelve particles on a 0.7-block circle, each moving outward at 0.03 per tick.
                double angle = 2 * Math.PI * i / 12;
                ((ServerWorld) entity.field_70170_p).func_195598_a(ParticleTypes.field_239811_B_,
                        entity.func_226277_ct_() + Math.cos(angle) * 0.7, entity.func_226278_cu_() + 0.4, entity.func_226281_cx_() + Math.sin(angle) * 0.7,
                        0, Math.cos(angle) * 0.03, 0.02, Math.sin(angle) * 0.03, 1.0);
            }
        }
    }

    private void createKickExplosion(LivingEntity entity, float damage, float radius) {
        ExplosionAbility explosion = AbilityHelper.newExplosion(entity, entity.field_70170_p,
                entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_(), radius);

        // Damage is a fixed value for the current phase; blocks are kept, the user is spared, fire
        // is left afterward and no sound plays.
        explosion.setStaticDamage(damage);
        explosion.setExplosionSound(false);
        explosion.setDestroyBlocks(false);
        explosion.setDamageOwner(false);
        explosion.setDamageEntities(true);
        explosion.setFireAfterExplosion(true);
        explosion.setSmokeParticles(ModParticleEffects.BLUE_FLAMES.get());
        explosion.doExplosion();
    }

    private void onEnd(LivingEntity entity, IAbility ability) {
        // Gravity goes back to the saved flag and the per-dash fields return to their starting
        // values, so the next onStart begins clean.
        animationComponent.stop(entity);

        entity.func_189654_d(this.hadNoGravity);
        entity.field_70143_R = 0;

        this.ticksInKick = 0;
        this.currentPhase = 0;
        this.kickDirection = Vector3d.field_186680_a;
        this.reverseDirection = Vector3d.field_186680_a;

        boolean awakened = isAwakened(entity);
        // The cooldown also follows the awakened state at end time: 80 ticks if awakened,
        // otherwise 110.
        float cooldown = awakened ? AWAKENED_COOLDOWN : COOLDOWN;

        cooldownComponent.startCooldown(entity, cooldown);
    }
}
