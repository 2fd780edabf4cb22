/*
 * Runs a timed zone around where the user stood at activation: a ring of blue flame particles that
 * drifts after the user and, every eighth tick, affects the living entities inside a box around
 * its centre. The user and entities that pass the friendly-faction test get healing and a short
 * effect, while all others take damage, fire and a slowing effect. Use is allowed only while a
 * phoenix morph or the awakened phoenix ability is active. useEvent starts the continuous
 * component, onStart fixes the zone centre, onTick moves it and applies each pulse, and onEnd
 * starts the cooldown.
 */
package com.galvalix.abilities.phoenix;

import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.server.ServerWorld;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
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
import xyz.pixelatedw.mineminenomi.init.ModMorphs;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.init.ModSounds;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class NagiAbility extends Ability {

    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "nagi",
            ImmutablePair.of("Create a zone of tranquil blue flames.", null),
            ImmutablePair.of("§aAllies inside heal over time.§r", null),
            ImmutablePair.of("§cEnemies inside take damage over time.§r", null),
            ImmutablePair.of("§7Duration: 8 seconds | Radius: 8 blocks§r", null));

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/nagi.png");

    /**
     * These are tick counts: 300 ticks at 20 per second is 15 seconds, and the INSTANCE tooltip is
     * built from this same constant.
     */
    private static final float COOLDOWN = 300.0F; // 15 second cooldown
    private static final float DURATION = 180.0F; // 9 second duration
    /**
     * Serves as the box half-width, the particle ring radius, the spread of the scattered
     * particles and the distance beyond which the zone stops following the user.
     */
    private static final float RADIUS = 9.0F;
    /**
     * Each pulse multiplies this by 8, so a target gets 4.8 per pulse rather than 0.6.
     */
    private static final float HEAL_PER_TICK = 0.6F;
    private static final float DAMAGE_PER_SECOND = 5.0F;
    /**
     * Sets the pulse period and also scales the damage, so changing it keeps damage per second at
     * DAMAGE_PER_SECOND.
     */
    private static final int TICK_INTERVAL = 8;

    /**
     * Zone centre for the current activation, written by onStart, moved by updateZonePosition and
     * read by the pulse box and the particle code.
     */
    private double zoneX;
    private double zoneY;
    private double zoneZ;
    /**
     * Counts onTick calls since onStart and drives both the particle period and the pulse period.
     */
    private int tickCounter = 0;

    /**
     * Built once and shared by every instance; pulses use it only to split non-user targets into
     * the heal branch and the damage branch.
     */
    private static final TargetsPredicate FRIENDLY_CHECK = new TargetsPredicate().testFriendlyFaction();

    /**
     * Unlocking needs both an awakened fruit and the phoenix fruit; either one alone gives false.
     */
    protected static boolean canUnlock(LivingEntity user) {
        IDevilFruit devilFruitData = DevilFruitCapability.get(user);
        return devilFruitData.hasAwakenedFruit() && devilFruitData.hasDevilFruit(ModAbilities.TORI_TORI_NO_MI_PHOENIX);
    }

    public static final AbilityCore<NagiAbility> INSTANCE = new AbilityCore.Builder("Nagi",
            AbilityCategory.DEVIL_FRUITS,
            NagiAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(COOLDOWN),
                    ContinuousComponent.getTooltip(), RangeComponent.getTooltip(RADIUS, RangeComponent.RangeType.AOE))
            .setIcon(ICON_TEXTURE)
            .setUnlockCheck(NagiAbility::canUnlock)
            .build();

    private final ContinuousComponent continuousComponent;

    public NagiAbility(AbilityCore<NagiAbility> core) {
        super(core);
        this.isNew = true;

        // The start, tick and end events are all tied to the continuous component, so the zone
        // exists only while continuity runs.
        this.continuousComponent = new ContinuousComponent(this)
                .addStartEvent(this::onStart)
                .addTickEvent(this::onTick)
                .addEndEvent(this::onEnd);

        this.addComponents(this.continuousComponent);
        // The check gates use, so useEvent never starts the zone outside phoenix form.
        this.addCanUseCheck(this::canUseAbility);
        this.addUseEvent(this::useEvent);
    }

    private AbilityUseResult canUseAbility(LivingEntity entity, IAbility ability) {
        if (isInPhoenixForm(entity)) {
            return AbilityUseResult.success();
        }

        return AbilityUseResult.fail(new TranslationTextComponent("ability.galvalix.requires_phoenix_form"));
    }

    private void useEvent(LivingEntity entity, IAbility ability) {
        // The length is 180 ticks; at one onTick per tick that is 22 pulses (8, 16, ... 176),
        // since 180 / 8 = 22.5.
        this.continuousComponent.startContinuity(entity, DURATION);
    }

    private void onStart(LivingEntity entity, IAbility ability) {
        // The centre is taken from the user's position at this moment, and the counter reset makes
        // each activation's first pulse fall on its eighth tick.
        this.zoneX = entity.func_226277_ct_();
        this.zoneY = entity.func_226278_cu_();
        this.zoneZ = entity.func_226281_cx_();
        this.tickCounter = 0;

        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.MERA_SFX.get(), SoundCategory.PLAYERS, 1.0F, 0.8F);

        spawnZoneParticles(entity);
    }

    private void onTick(LivingEntity entity, IAbility ability) {
        // Everything below runs only when this check is false, and the unconditional ServerWorld
        // casts later in this method depend on that.
        if (entity.field_70170_p.func_201670_d()) {
            return;
        }

        this.tickCounter++;

        // The drift runs before the pulse, so the box below uses the centre as moved on this tick.
        updateZonePosition(entity);

        // The ring is redrawn every 5 ticks, e.g. ticks 5, 10 and 15, independent of the pulse
        // period.
        if (this.tickCounter % 5 == 0) {
            spawnZoneParticles(entity);
        }

        if (this.tickCounter % TICK_INTERVAL != 0) {
            return;
        }

        // The box is 18 by 18 blocks around the centre and spans from 2 below to 4 above it; being
        // square, its corners reach about 12.7 blocks (9 times the square root of 2) from the
        // centre horizontally.
        AxisAlignedBB zone = new AxisAlignedBB(
                this.zoneX - RADIUS, this.zoneY - 2, this.zoneZ - RADIUS,
                this.zoneX + RADIUS, this.zoneY + 4, this.zoneZ + RADIUS
        );

        List<LivingEntity> entitiesInZone = entity.field_70170_p.func_175647_a(LivingEntity.class, zone,
                e -> e != null && e.func_70089_S());

        for (LivingEntity target : entitiesInZone) {
            // The user is handled first and skips the faction test, so it is healed in every pulse
            // it stands inside.
            if (target == entity) {
                target.func_70691_i(HEAL_PER_TICK * 8);
                continue;
            }

            boolean isAlly = FRIENDLY_CHECK.test(entity, target);

            if (isAlly) {
                target.func_70691_i(HEAL_PER_TICK * 8);
                // The 40-tick effect is reapplied every 8 ticks, so it lasts while the ally stays
                // in the zone and for up to 40 ticks after leaving.
                target.func_195064_c(new EffectInstance(Effects.field_76428_l, 40, 0, false, true));

                // Three particles per ally per pulse, offset by up to 0.25 blocks on each
                // horizontal axis and up to 1.5 blocks upward.
                for (int i = 0; i < 3; i++) {
                    double offsetX = (entity.field_70170_p.field_73012_v.nextDouble() - 0.5) * 0.5;
                    double offsetY = entity.field_70170_p.field_73012_v.nextDouble() * 1.5;
                    double offsetZ = (entity.field_70170_p.field_73012_v.nextDouble() - 0.5) * 0.5;
                    ((ServerWorld) entity.field_70170_p).func_195598_a(ParticleTypes.field_197633_z,
                            target.func_226277_ct_() + offsetX, target.func_226278_cu_() + offsetY, target.func_226281_cx_() + offsetZ,
                            0, 0, 0.05, 0, 1.0);
                }
            } else {
                // With 5 per second and an 8-tick period this is 5 * (8 / 20) = 2.0 per pulse.
                float damage = DAMAGE_PER_SECOND * (TICK_INTERVAL / 20.0F);
                target.func_70097_a(DamageSource.field_76376_m, damage);
                // A fire value of 2 and a 30-tick effect are set on each pulse, so both are
                // renewed every 8 ticks while the enemy remains inside.
                target.func_70015_d(2);
                target.func_195064_c(new EffectInstance(Effects.field_76421_d, 30, 0, false, true));
            }
        }
    }

    private void onEnd(LivingEntity entity, IAbility ability) {
        // The cooldown begins only when continuity ends, not when the ability is used.
        cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    private void spawnZoneParticles(LivingEntity entity) {
        // 28 evenly spaced points at half a block above the centre, about 12.9 degrees apart.
        for (int i = 0; i < 28; i++) {
            double angle = 2 * Math.PI * i / 28;
            double x = this.zoneX + Math.cos(angle) * RADIUS;
            double z = this.zoneZ + Math.sin(angle) * RADIUS;

            WyHelper.spawnParticleEffect(ModParticleEffects.BLUE_FLAMES.get(), entity, x, this.zoneY + 0.5, z);
        }

        // 16 points scattered within the 18 by 18 square and up to 2 blocks above the centre.
        for (int i = 0; i < 16; i++) {
            double x = this.zoneX + (entity.field_70170_p.field_73012_v.nextDouble() - 0.5) * RADIUS * 2;
            double z = this.zoneZ + (entity.field_70170_p.field_73012_v.nextDouble() - 0.5) * RADIUS * 2;
            double y = this.zoneY + entity.field_70170_p.field_73012_v.nextDouble() * 2;
            // onStart calls this without a side check, so both world kinds are handled here.
            if (entity.field_70170_p instanceof ServerWorld) {
                ((ServerWorld) entity.field_70170_p).func_195598_a(ParticleTypes.field_239811_B_, x, y, z, 0, 0, 0.02, 0, 1.0);
            } else {
                entity.field_70170_p.func_195594_a(ParticleTypes.field_239811_B_, x, y, z, 0, 0.02, 0);
            }
        }
    }

    // Drifts the zone toward the user while they stay within its radius
    private void updateZonePosition(LivingEntity entity) {
        double dx = entity.func_226277_ct_() - this.zoneX;
        double dy = entity.func_226278_cu_() - this.zoneY;
        double dz = entity.func_226281_cx_() - this.zoneZ;

        // Comparing squared lengths against 81 avoids a square root; the vertical offset counts
        // too, so a user 10 blocks straight above is out of reach.
        double distSq = dx * dx + dy * dy + dz * dz;
        
        if (distSq > RADIUS * RADIUS) {
            return;
        }

        // Each call closes a quarter of the horizontal gap: a user 4 blocks east moves the centre
        // 1 block east.
        double step = 0.25;
        this.zoneX += dx * step;
        // Vertical movement uses 0.25 * 0.6 = 0.15, so a 2-block rise moves the centre 0.3 blocks
        // up.
        this.zoneY += dy * step * 0.6;
        this.zoneZ += dz * step;
    }

    private boolean isInPhoenixForm(LivingEntity entity) {
        MorphInfo flyPoint = ModMorphs.PHOENIX_FLY.get();
        MorphInfo assaultPoint = ModMorphs.PHOENIX_ASSAULT.get();
        // Any one of the two morphs or the awakened ability is enough.
        return flyPoint.isActive(entity) || assaultPoint.isActive(entity) || isAwakenedActive(entity);
    }

    private boolean isAwakenedActive(LivingEntity entity) {
        IAbilityData abilityData = AbilityDataCapability.get(entity);
        // A missing capability counts as not awakened instead of failing.
        if (abilityData == null) {
            return false;
        }

        PhoenixAwakenedAbility awakened = (PhoenixAwakenedAbility) abilityData.getEquippedAbility(PhoenixAwakenedAbility.INSTANCE);
        // The awakened ability must be equipped and currently continuous; merely having it
        // equipped is not enough.
        return awakened != null && awakened.isContinuous();
    }
}
