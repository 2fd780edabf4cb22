/*
 * Passive flight ability tied to PhoenixAwakenedAbility. Flight is permitted only while that
 * ability is equipped and continuous, the entity is neither creative nor spectator, stamina is
 * above zero and no recovery is pending. While flying, stamina drains every 20-tick interval,
 * faster the more health is missing. On the ground it refills in proportion to current health, and
 * the fatigue effect worsens both drain and refill. Reaching zero latches a recovering state that
 * blocks flight until stamina is full again. The recovering, hasLanded and stamina fields persist
 * through save and load, and removal resyncs flight through a registered controller.
 */
package com.galvalix.abilities.phoenix;

import com.galvalix.flight.FlightControllerRegistry;
import com.galvalix.flight.FlightStateHelper;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.math.MathHelper;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.DevilFruitHelper;
import xyz.pixelatedw.mineminenomi.api.util.Interval;
import xyz.pixelatedw.mineminenomi.config.CommonConfig;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

public class PhoenixAwakenedFlightAbility extends PassiveAbility2 {
    /**
     * Stamina stays within 0 to this value because load and alterStamina both clamp to it.
     */
    private static final double MAX_STAMINA = 100;
    /**
     * Passed to DevilFruitHelper.flyingAtMaxHeight unless the config removes the Y restriction.
     */
    private static final int MAX_HEIGHT_DIFFERENCE = 128;
    /**
     * A recovering player within this distance of the floor counts as landed.
     */
    private static final double LANDING_RECOVERY_THRESHOLD = 5.0;

    /**
     * Paces both draining in onDuringPassive and refilling in updateFlightLimits.
     */
    private final Interval staminaInterval = new Interval(20);

    /**
     * recovering is set when stamina hits zero and cleared, along with hasLanded, once stamina is
     * full. hasLanded records that the player came down during recovery, after which
     * onDuringPassive exits early.
     */
    private boolean recovering;
    private boolean hasLanded;
    private double stamina = MAX_STAMINA;

    protected static boolean canUnlock(LivingEntity entity) {
        IDevilFruit devilFruitProps = DevilFruitCapability.get(entity);
        return devilFruitProps.hasAwakenedFruit() && devilFruitProps.hasDevilFruit(ModAbilities.TORI_TORI_NO_MI_PHOENIX);
    }

    public static final AbilityCore<PhoenixAwakenedFlightAbility> INSTANCE = new AbilityCore.Builder<>("Phoenix Awakened Flight",
            AbilityCategory.DEVIL_FRUITS, AbilityType.PASSIVE, PhoenixAwakenedFlightAbility::new)
            .setUnlockCheck(PhoenixAwakenedFlightAbility::canUnlock)
            .build();

    /**
     * Returns null when the player has no ability data. The cast assumes the passive registered
     * under INSTANCE is this class.
     */
    public static PhoenixAwakenedFlightAbility get(PlayerEntity player) {
        IAbilityData abilityData = AbilityDataCapability.get(player);
        if (abilityData == null) return null;

        return (PhoenixAwakenedFlightAbility) abilityData.getPassiveAbility(INSTANCE);
    }

    public PhoenixAwakenedFlightAbility(AbilityCore<PhoenixAwakenedFlightAbility> core) {
        super(core);

        this.addCanUseCheck(this::canFly);
        this.addDuringPassiveEvent(this::onDuringPassive);

        // On removal it asks the registry for the player's flight controller and syncs flight to
        // that controller's answer. It defaults to false when no controller resolves, so another
        // source can keep flight even after this one is gone.
        this.addRemoveEvent((entity, ability) -> {
            if (entity instanceof PlayerEntity) {
                PlayerEntity player = (PlayerEntity) entity;

                boolean allowFlight = FlightControllerRegistry.resolve(player)
                        .map(controller -> controller.canUseFlight(player))
                        .orElse(false);

                FlightStateHelper.syncFlightState(player, allowFlight);
            }
        });
    }

    /**
     * With stamina at 40 but recovering true, meaning it is refilling after exhaustion, this
     * returns false.
     */
    public boolean canUseFlight(PlayerEntity player) {
        return this.canFly(player, this).isSuccess() && !this.recovering && this.stamina > 0.0D;
    }

    public boolean isRecovering() {
        return this.recovering;
    }

    public double getStamina() {
        return this.stamina;
    }

    private void onDuringPassive(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) return;

        PlayerEntity player = (PlayerEntity) entity;

        // Only allow flight if we have awakened phoenix FORM active and Phoenix source
        if (!PhoenixFlightSourceHelper.isAwakenedActive(player)) {
            return;
        }

        // Until a recovering player touches ground or comes within 5 blocks of the floor, the
        // drain and height logic still run. After that the method returns early on every call
        // until recovery clears hasLanded.
        if (this.recovering) {
            if (!this.hasLanded && (player.func_233570_aj_() || DevilFruitHelper.getDifferenceToFloor(player) < LANDING_RECOVERY_THRESHOLD)) {
                this.hasLanded = true;
            }

            if (this.hasLanded) return;
        }

        // Drains only while flying, not recovering, with stamina left and on the ticks where the
        // interval fires.
        if (player.field_71075_bZ.field_75100_b && !this.recovering && this.stamina > 0.0D && this.staminaInterval.canTick())
            this.drainFlightStamina(player);

        // When the Y restriction is in force and flyingAtMaxHeight returns false for
        // MAX_HEIGHT_DIFFERENCE, motion is replaced by a straight downward push of -1 on Y.
        if (player.field_71075_bZ.field_75100_b && !CommonConfig.INSTANCE.hasYRestrictionRemoved() && !DevilFruitHelper.flyingAtMaxHeight(player, MAX_HEIGHT_DIFFERENCE))
            AbilityHelper.setDeltaMovement(player, 0.0D, -1.0D, 0.0D);
        
        // Use hybrid flight system
        if (PhoenixFlightHelper.isPhoenixFlightActive(player)) {
            // Handle flight state
            this.handleFlightState(player);

            // Only particle spawning is limited to the client; the rest of this method runs on
            // whichever side calls it.
            if (player.field_70170_p.field_72995_K) {
                this.handleClientSideEffects(player);
            }
        }
    }

    @Override
    public void tick(LivingEntity entity) {
        super.tick(entity);

        if (!(entity instanceof PlayerEntity))
            return;

        PlayerEntity player = (PlayerEntity) entity;

        if (PhoenixFlightHelper.isPhoenixFlightActive(player))
            player.field_70143_R = 0.0F;
        
        // Update bounded flight system
        if (PhoenixFlightSourceHelper.isAwakenedActive(player))
            this.updateFlightLimits(player);
    }

    /**
     * When speed exceeds 1 while the player is flying and off the ground, it spawns a particle on
     * 30% of calls. The particle sits one velocity step behind the player and 0.5 up, jittered by
     * ±0.25 on each axis.
     */
    private void handleClientSideEffects(PlayerEntity player) {
        // Particles when flying fast
        double speed = player.func_213322_ci().func_72433_c();

        if (speed > 1.0D && player.field_71075_bZ.field_75100_b && !player.func_233570_aj_()) {
            float particleChance = 0.3F;

            if (player.field_70170_p.field_73012_v.nextFloat() < particleChance) {
                double offsetX = (player.field_70170_p.field_73012_v.nextDouble() - 0.5D) * 0.5D;
                double offsetY = (player.field_70170_p.field_73012_v.nextDouble() - 0.5D) * 0.5D;
                double offsetZ = (player.field_70170_p.field_73012_v.nextDouble() - 0.5D) * 0.5D;

                player.field_70170_p.func_195594_a(ParticleTypes.field_197631_x,
                        player.func_226277_ct_() - player.func_213322_ci().field_72450_a + offsetX, player.func_226278_cu_() - player.func_213322_ci().field_72448_b + offsetY + 0.5D, player.func_226281_cx_() - player.func_213322_ci().field_72449_c + offsetZ,
                        0.0D, 0.0D, 0.0D);
            }
        }
    }

    private void handleFlightState(PlayerEntity player) {
        // Only reset falling distance while flying
        if (PhoenixFlightHelper.isPhoenixFlightActive(player)) {
            player.field_70143_R = 0.0F;
        }
    }

    /**
     * Only clears falling distance. PhoenixAwakenedAbility calls it when its continuity ends.
     */
    public void resetElytraPose(PlayerEntity player) {
        player.field_70143_R = 0.0F;
    }

    @Override
    public CompoundNBT save(CompoundNBT nbt) {
        nbt = super.save(nbt);
        // These keys must match the ones read in load.
        nbt.func_74757_a("recovering", this.recovering);
        nbt.func_74757_a("hasLanded", this.hasLanded);
        nbt.func_74780_a("stamina", this.stamina);
        return nbt;
    }

    @Override
    public void load(CompoundNBT nbt) {
        super.load(nbt);
        this.recovering = nbt.func_74767_n("recovering");
        this.hasLanded = nbt.func_74767_n("hasLanded");
        // Clamped, so a stored value outside 0 to 100, such as 150, loads as 100.
        this.stamina = MathHelper.func_151237_a(nbt.func_74769_h("stamina"), 0.0D, MAX_STAMINA);
    }

    /**
     * Fails when ability data is missing or the entity is in creative or spectator mode. Succeeds
     * only when PhoenixAwakenedAbility is equipped and continuous.
     */
    private AbilityUseResult canFly(LivingEntity entity, IAbility ability) {
        IAbilityData props = AbilityDataCapability.get(entity);

        if (props == null || AbilityHelper.isInCreativeOrSpectator(entity))
            return AbilityUseResult.fail(null);

        PhoenixAwakenedAbility phoenixAwakenedAbility = (PhoenixAwakenedAbility) props.getEquippedAbility(PhoenixAwakenedAbility.INSTANCE);

        if (phoenixAwakenedAbility != null && phoenixAwakenedAbility.isContinuous())
            return AbilityUseResult.success();

        return AbilityUseResult.fail(null);
    }

    /**
     * Zero stamina latches recovering. Standing on the ground refills stamina on each interval,
     * and once it is full both flags reset, which re-enables flight.
     */
    private void updateFlightLimits(PlayerEntity player) {
        if (this.stamina <= 0.0D) this.recovering = true;

        if (player.func_233570_aj_() && this.stamina < MAX_STAMINA && this.staminaInterval.canTick()) this.recoverFlightStamina(player);

        if (this.recovering && this.stamina >= MAX_STAMINA) {
            this.recovering = false;
            this.hasLanded = false;
        }
    }

    private void recoverFlightStamina(PlayerEntity player) {
        float maxHealth = player.func_110138_aP();

        if (maxHealth <= 0.0F) return;

        // Refill is 2.5 times the health fraction, divided by the fatigue multiplier. At full
        // health without fatigue it is 2.5, so 0 to 100 takes 40 intervals. At half health with
        // amplifier 1 it is 1.25 / 2 = 0.625.
        double recovery = (player.func_110143_aJ() / maxHealth) * 2.5D;
        recovery /= this.getFatigueMultiplier(player); // Penalty when exhausted
        this.alterStamina(recovery);
    }

    private void drainFlightStamina(PlayerEntity player) {
        float maxHealth = player.func_110138_aP();

        // Guards the division by maxHealth below.
        if (maxHealth <= 0.0F) return;

        // Drain scales with missing health, so at full health it is 0. With 20 max and 10 current
        // health it is -2.5, doubled to -5 by fatigue amplifier 1.
        double drain = ((maxHealth - player.func_110143_aJ()) / maxHealth) * -5.0D;
        drain *= this.getFatigueMultiplier(player); // Accelerate when exhausted
        this.alterStamina(drain);
    }

    private double getFatigueMultiplier(PlayerEntity player) {
        EffectInstance fatigueEffect = player.func_70660_b(ModEffects.FATIGUE_EFFECT.get());

        if (fatigueEffect == null) return 1.0D;

        // The multiplier is 1 without the effect, otherwise 1 plus the amplifier capped at 3.
        // Amplifier 0 gives 1 and amplifier 5 gives 4.
        return 1.0D + Math.min(fatigueEffect.func_76458_c(), 3);
    }

    private void alterStamina(double amount) {
        // Clamps every change into 0 to MAX_STAMINA, so any overshoot is discarded.
        this.stamina = MathHelper.func_151237_a(this.stamina + amount, 0.0F, MAX_STAMINA);
    }
}
