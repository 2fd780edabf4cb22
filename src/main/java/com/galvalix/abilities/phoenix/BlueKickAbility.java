/*
 * Runs a three-phase kick combo as a state machine kept in the user's persistent data. The use
 * event ray-traces for a living target within RANGE, and startLaunch records the phase, a tick
 * counter, the target's id and the user's earlier gravity flag, then damages the target, launches
 * it and starts continuity. Each continuity tick, onTickEvent moves TARGET_LAUNCHED to
 * PLAYER_LAUNCHED at tick 8 and to SMASHING at tick 16, then explodes on ground or water contact
 * and stops continuity. onEndEvent puts the user back to IDLE, restores gravity and starts the
 * cooldown, while onDamageTaken zeroes one damage source whenever the state is not IDLE.
 */
package com.galvalix.abilities.phoenix;

import com.galvalix.init.ModAnimations;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.EntityRayTraceResult;
import net.minecraft.util.math.RayTraceResult;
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
import xyz.pixelatedw.mineminenomi.api.abilities.components.DamageTakenComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.init.ModSounds;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class BlueKickAbility extends Ability
{
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "blue_kick",
            ImmutablePair.of("A 3-part combo: Deals damage and launches the enemy into the air, follows them up, and slams them down into a fiery explosion.", null),
            ImmutablePair.of("§cStuns the target for 1 second on impact.§r", null));
    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/blue_kick.png");

    /**
     * Only COOLDOWN and IMPACT_RADIUS feed the tooltip built into INSTANCE, so the awakened values
     * never show there.
     */
    private static final float COOLDOWN = 55;
    private static final float AWAKENED_COOLDOWN = 40;
    private static final float IMPACT_RADIUS = 4.5f;
    private static final float AWAKENED_IMPACT_RADIUS = 6.0f;
    private static final float IMPACT_DAMAGE = 16.0f;
    private static final float AWAKENED_IMPACT_DAMAGE = 24.0f;
    /**
     * Used only by the ray trace in onUseEvent, so it limits how far away a target can be picked.
     */
    private static final double RANGE = 6.0;

    public static final AbilityCore<BlueKickAbility> INSTANCE = new AbilityCore.Builder<BlueKickAbility>("Blue Kick", AbilityCategory.DEVIL_FRUITS, BlueKickAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(new AbilityDescriptionLine.IDescriptionLine[]
                    {
                            AbilityDescriptionLine.NEW_LINE,
                            CooldownComponent.getTooltip(COOLDOWN),
                            RangeComponent.getTooltip(IMPACT_RADIUS, RangeComponent.RangeType.AOE)
                    })
            .setIcon(ICON_TEXTURE)
            .setSourceHakiNature(SourceHakiNature.SPECIAL)
            .setSourceType(SourceType.FIST)
            .setSourceElement(SourceElement.FIRE)
            .build();

    /**
     * getState indexes values() by the stored ordinal, so reordering or inserting constants
     * changes what an already stored number means.
     */
    private enum KickState { IDLE, TARGET_LAUNCHED, PLAYER_LAUNCHED, SMASHING }

    /**
     * Routes incoming damage through onDamageTaken, which lets the combo cancel one damage source
     * while it runs.
     */
    private final DamageTakenComponent damageTakenComponent = new DamageTakenComponent(this).addOnAttackEvent(this::onDamageTaken);
    /**
     * Continuity drives the whole combo: its tick event advances the phases and its end event
     * resets state and starts the cooldown.
     */
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this).addTickEvent(this::onTickEvent).addEndEvent(this::onEndEvent);
    private final AnimationComponent animationComponent = new AnimationComponent(this);

    public BlueKickAbility(AbilityCore<BlueKickAbility> source)
    {
        super(source);
        this.isNew = true;
        this.addComponents(this.damageTakenComponent, this.continuousComponent, this.animationComponent);
        this.addUseEvent(this::onUseEvent);
    }

    /**
     * State lives on the entity's persistent data under "BlueKickState" rather than in a field,
     * and every other helper below uses its own "BlueKick" key the same way.
     */
    private void setState(LivingEntity entity, KickState state)
    {
        entity.getPersistentData().func_74768_a("BlueKickState", state.ordinal());
    }

    /**
     * A missing key reads as IDLE, which is what lets the first use pass the check in onUseEvent;
     * a stored value must be a valid ordinal or the array index fails.
     */
    private KickState getState(LivingEntity entity)
    {
        if (entity.getPersistentData().func_74764_b("BlueKickState"))
            return KickState.values()[entity.getPersistentData().func_74762_e("BlueKickState")];
        return KickState.IDLE;
    }

    private void setTicksActive(LivingEntity entity, int ticks)
    {
        entity.getPersistentData().func_74768_a("BlueKickTicks", ticks);
    }

    private int getTicksActive(LivingEntity entity)
    {
        return entity.getPersistentData().func_74762_e("BlueKickTicks");
    }

    private void setTargetEntityId(LivingEntity entity, int id)
    {
        entity.getPersistentData().func_74768_a("BlueKickTarget", id);
    }

    /**
     * Returns null when no id is stored, the world has no entity with that id, or that entity is
     * not living; onTickEvent treats null as a reason to end the combo.
     */
    private LivingEntity getTargetEntity(LivingEntity self)
    {
        if (self.getPersistentData().func_74764_b("BlueKickTarget"))
        {
            int id = self.getPersistentData().func_74762_e("BlueKickTarget");
            Entity target = self.field_70170_p.func_73045_a(id);
            if (target instanceof LivingEntity)
                return (LivingEntity) target;
        }
        return null;
    }

    private void setHadNoGravity(LivingEntity entity, boolean value)
    {
        entity.getPersistentData().func_74757_a("BlueKickNoGravity", value);
    }

    private boolean getHadNoGravity(LivingEntity entity)
    {
        return entity.getPersistentData().func_74767_n("BlueKickNoGravity");
    }

    /**
     * Awakened means PhoenixAwakenedAbility is equipped and currently continuous. It is re-checked
     * at launch, on every tick and at the end, so toggling it mid-combo changes the impact and
     * cooldown values.
     */
    private boolean isAwakened(LivingEntity entity)
    {
        IAbilityData abilityData = AbilityDataCapability.get(entity);
        if (abilityData != null)
        {
            PhoenixAwakenedAbility awakened = (PhoenixAwakenedAbility) abilityData.getEquippedAbility(PhoenixAwakenedAbility.INSTANCE);
            return awakened != null && awakened.isContinuous();
        }
        return false;
    }

    private void onUseEvent(LivingEntity entity, IAbility ability)
    {
        // A use is ignored while cooling down or while a combo is already running. If the ray
        // trace hits a block, nothing or a non-living entity, no state is written and no cooldown
        // starts.
        if (this.cooldownComponent.isOnCooldown() || getState(entity) != KickState.IDLE)
            return;

        RayTraceResult mop = WyHelper.rayTraceBlocksAndEntities(entity, RANGE);
        if (mop instanceof EntityRayTraceResult)
        {
            EntityRayTraceResult hit = (EntityRayTraceResult) mop;
            if (hit.func_216348_a() instanceof LivingEntity)
            {
                LivingEntity target = (LivingEntity) hit.func_216348_a();
                startLaunch(entity, target);
            }
        }
    }

    private void startLaunch(LivingEntity entity, LivingEntity target)
    {
        // The state is set before continuity starts, so the first tick already sees
        // TARGET_LAUNCHED and a counter of 0.
        this.setState(entity, KickState.TARGET_LAUNCHED);
        this.setTicksActive(entity, 0);
        this.setTargetEntityId(entity, target.func_145782_y());

        // Remember the user's gravity setting so it can be restored, then disable gravity for the combo.
        this.setHadNoGravity(entity, entity.func_189652_ae());
        entity.func_189654_d(true);

        // Reset fall distance for both entities.
        entity.field_70143_R = 0.0f;
        target.field_70143_R = 0.0f;

        boolean awakened = isAwakened(entity);
        // The opening kick deals half the impact damage: 16 × 0.5 = 8, or 24 × 0.5 = 12 when
        // awakened.
        float initialDamage = (awakened ? AWAKENED_IMPACT_DAMAGE : IMPACT_DAMAGE) * 0.5f;
        target.func_70097_a(ModDamageSource.causeAbilityDamage(entity, this.getCore()), initialDamage);

        // Launch the target straight up
        AbilityHelper.setDeltaMovement(target, new Vector3d(0.0, 1.5, 0.0));

        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.GEPPO_SFX.get(), SoundCategory.PLAYERS, 1.0f, 1.2f);
        WyHelper.spawnParticleEffect(ModParticleEffects.BLUE_FLAMES.get(), target, target.func_226277_ct_(), target.func_226278_cu_(), target.func_226281_cx_());

        this.animationComponent.start(entity, ModAnimations.BLUE_KICK_LAUNCH, 8);
        this.continuousComponent.startContinuity(entity, 100.0f);
    }

    private void onTickEvent(LivingEntity entity, IAbility ability)
    {
        KickState state = this.getState(entity);
        LivingEntity target = this.getTargetEntity(entity);

        // Stopping continuity here hands off to onEndEvent, so an aborted combo still restores
        // gravity and still starts the cooldown.
        if (state == KickState.IDLE || target == null || !target.func_70089_S())
        {
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        // The counter rises before any phase check, so the first tick is 1. It is never reset
        // between phases, so the jump happens at tick 8, ticks 9 to 15 hold at the peak and the
        // slam begins at tick 16.
        int ticks = this.getTicksActive(entity) + 1;
        this.setTicksActive(entity, ticks);

        // Keep fall distance at zero while the combo runs
        entity.field_70143_R = 0.0f;
        target.field_70143_R = 0.0f;

        // Read every tick but used only when the impact fires, so the impact uses the awakened
        // state of that tick.
        boolean awakened = isAwakened(entity);
        // Particles on even ticks only, halving the spawns on both entities.
        if (ticks % 2 == 0)
        {
            WyHelper.spawnParticleEffect(ModParticleEffects.BLUE_FLAMES.get(), entity, entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_());
            WyHelper.spawnParticleEffect(ModParticleEffects.BLUE_FLAMES.get(), target, target.func_226277_ct_(), target.func_226278_cu_(), target.func_226281_cx_());
        }

        if (state == KickState.TARGET_LAUNCHED)
        {
            // Delay the initiator jump until the kicked target is clearly in the air.
            if (ticks >= 8)
            {
                this.setState(entity, KickState.PLAYER_LAUNCHED);

                // Teleport initiator just slightly above the target before they kick up
                entity.func_70634_a(target.func_226277_ct_(), target.func_226278_cu_() + 1.0, target.func_226281_cx_());

                // Follow the target upward
                AbilityHelper.setDeltaMovement(entity, new Vector3d(0.0, 0.5, 0.0));
                // The user rises at 0.5 and the target only at 0.1, so the user closes the gap
                // before the hold phase freezes both.
                AbilityHelper.setDeltaMovement(target, new Vector3d(0.0, 0.1, 0.0));

                entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.GEPPO_SFX.get(), SoundCategory.PLAYERS, 1.0f, 1.2f);
                this.animationComponent.start(entity, ModAnimations.BLUE_KICK_HOVER, 8);
            }
        }
        else if (state == KickState.PLAYER_LAUNCHED)
        {
            // Hover in mid-air briefly after following target upward, then slam down.
            if (ticks >= 16)
            {
                this.setState(entity, KickState.SMASHING);
                // Slam both straight down
                AbilityHelper.setDeltaMovement(entity, new Vector3d(0.0, -3.0, 0.0));
                AbilityHelper.setDeltaMovement(target, new Vector3d(0.0, -3.0, 0.0));

                entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.DASH_ABILITY_SWOOSH_SFX.get(), SoundCategory.PLAYERS, 1.0f, 0.8f);
                this.animationComponent.start(entity, ModAnimations.BLUE_KICK_SLAM, 20);
            }
            else
            {
                // Hold both in place at the peak until the slam phase starts
                AbilityHelper.setDeltaMovement(entity, new Vector3d(0.0, 0.0, 0.0));
                AbilityHelper.setDeltaMovement(target, new Vector3d(0.0, 0.0, 0.0));
            }
        }
        else if (state == KickState.SMASHING)
        {
            // The downward speed is reapplied every SMASHING tick, so both keep falling at -3
            // until contact rather than drifting.
            AbilityHelper.setDeltaMovement(entity, new Vector3d(0.0, -3.0, 0.0));
            AbilityHelper.setDeltaMovement(target, new Vector3d(0.0, -3.0, 0.0));

            // Server side: impact once either entity touches the ground or water
            if (!entity.field_70170_p.field_72995_K && (target.func_233570_aj_() || entity.func_233570_aj_() || target.func_70090_H() || entity.func_70090_H()))
            {
                this.triggerImpact(entity, target, awakened);
                this.continuousComponent.stopContinuity(entity);
            }
        }
    }

    /**
     * Runs however continuity ends, whether by impact, abort or any other stop, so this is the one
     * place gravity and state are restored.
     */
    private void onEndEvent(LivingEntity entity, IAbility ability)
    {
        this.setState(entity, KickState.IDLE);
        this.setTicksActive(entity, 0);
        entity.field_70143_R = 0.0f;
        // Restores the flag saved in startLaunch rather than forcing gravity on, so a user who
        // already had gravity disabled keeps it that way.
        entity.func_189654_d(this.getHadNoGravity(entity));
        this.animationComponent.stop(entity);

        boolean awakened = isAwakened(entity);
        // Awakened users get 40 instead of 55, based on the awakened state at the moment the combo
        // ends.
        float cd = awakened ? AWAKENED_COOLDOWN : COOLDOWN;
        this.cooldownComponent.startCooldown(entity, cd);
    }

    /**
     * The explosion is centred on the target, not the user, and uses static damage: 16 in a 4.5
     * radius, or 24 in a 6.0 radius when awakened.
     */
    private void triggerImpact(LivingEntity entity, LivingEntity target, boolean awakened)
    {
        float radius = awakened ? AWAKENED_IMPACT_RADIUS : IMPACT_RADIUS;
        float damage = awakened ? AWAKENED_IMPACT_DAMAGE : IMPACT_DAMAGE;

        ExplosionAbility explosion = AbilityHelper.newExplosion(entity, entity.field_70170_p, target.func_226277_ct_(), target.func_226278_cu_(), target.func_226281_cx_(), radius);
        explosion.setStaticDamage(damage);
        explosion.setExplosionSound(true);
        explosion.setDestroyBlocks(false);
        // The user is left out of the blast, and no blocks are broken even though fire is placed
        // afterwards.
        explosion.setDamageOwner(false);
        explosion.setDamageEntities(true);
        explosion.setFireAfterExplosion(true);
        explosion.setSmokeParticles(ModParticleEffects.BLUE_FLAMES.get());
        explosion.doExplosion();

        if (target != null && target.func_70089_S())
            target.func_195064_c(new EffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), 20, 0, false, false));

        // Spawn a ring of particles spreading outward around the impact point
        for (int i = 0; i < 24; i++)
        {
            double angle = 2.0 * Math.PI * i / 24.0;
            double px = target.func_226277_ct_() + Math.cos(angle) * (radius * 0.6);
            double pz = target.func_226281_cx_() + Math.sin(angle) * (radius * 0.6);
            ((ServerWorld) entity.field_70170_p).func_195598_a(ParticleTypes.field_239811_B_, px, target.func_226278_cu_() + 0.1, pz, 0, Math.cos(angle) * 0.08, 0.06, Math.sin(angle) * 0.08, 1.0);
        }
    }

    /**
     * Only the single source compared below is zeroed and only while a combo is in progress; every
     * other hit passes through at its full amount.
     */
    private float onDamageTaken(LivingEntity entity, IAbility ability, DamageSource source, float amount)
    {
        // Negate fall damage while the combo is active
        if (this.getState(entity) != KickState.IDLE && source == DamageSource.field_76379_h)
            return 0.0f;
        return amount;
    }
}
