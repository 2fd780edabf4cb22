/*
 * Grants a one-shot protective shield while the caster is in a phoenix morph or has the awakened
 * ability running. A use picks the target: the caster when func_213453_ef is true, otherwise a
 * friendly living entity hit by a ray trace within RANGE, and the caster as a fallback.
 * applyShield records a ShieldData entry in the static map keyed by the target's UUID, removes a
 * fixed set of effects, adds two effects, and plays particles and sound before the cooldown
 * starts. The public static methods all read or change that same map, and onShieldedTargetDamaged
 * uses up the shield pool hit by hit. Expiry is compared against the world's func_82737_E value.
 */
package com.galvalix.abilities.phoenix;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.LivingEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.EntityRayTraceResult;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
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

public class HooinAbility extends Ability {

    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "hooin",
            Pair.of("Wrap an ally in protective phoenix flames.", null),
            Pair.of("§aAbsorbs up to 50 damage before breaking.§r", null),
            Pair.of("§aCleanse all negative effects on application.§r", null),
            Pair.of("§7Duration: 15 seconds or until shield breaks§r", null));

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/hooin.png");

    /**
     * Used both for the tooltip and in useEvent, so they stay in step.
     */
    private static final float COOLDOWN = 300;
    /**
     * Used as both the ray trace distance and the tooltip range.
     */
    private static final int RANGE = 15;
    /**
     * Starting pool for each shield entry; onShieldedTargetDamaged subtracts every absorbed hit
     * from it.
     */
    private static final float SHIELD_AMOUNT = 70.0F;
    /**
     * Used both as the expiry offset of the map entry and as the length of the first effect
     * applied, so both end on the same tick.
     */
    private static final int SHIELD_DURATION = 360; // 18 seconds in ticks

    // Shielded entities tracking: entity UUID -> shield data
    private static final Map<UUID, ShieldData> SHIELDED_TARGETS = new HashMap<>();

    /**
     * Used only to accept a ray-traced entity as the shield target.
     */
    private static final TargetsPredicate FRIENDLY_CHECK = new TargetsPredicate().testFriendlyFaction();

    /**
     * Requires both an awakened fruit and the phoenix fruit.
     */
    protected static boolean canUnlock(LivingEntity user) {
        IDevilFruit devilFruitData = DevilFruitCapability.get(user);
        return devilFruitData.hasAwakenedFruit() && devilFruitData.hasDevilFruit(ModAbilities.TORI_TORI_NO_MI_PHOENIX);
    }

    public static final AbilityCore<HooinAbility> INSTANCE = new AbilityCore.Builder<HooinAbility>("Hoo-in", AbilityCategory.DEVIL_FRUITS, HooinAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(COOLDOWN), RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.LINE))
            .setIcon(ICON_TEXTURE)
            .setUnlockCheck(HooinAbility::canUnlock)
            .build();

    private final RangeComponent rangeComponent = new RangeComponent(this);

    public HooinAbility(AbilityCore<HooinAbility> core) {
        super(core);
        this.isNew = true;

        this.addComponents(this.rangeComponent);

        this.addCanUseCheck(this::canUseAbility);
        this.addUseEvent(this::useEvent);
    }

    /**
     * Fails with a translatable message when no phoenix morph is active and the awakened ability
     * is not running.
     */
    private AbilityUseResult canUseAbility(LivingEntity entity, IAbility ability) {
        if (this.isInPhoenixForm(entity)) {
            return AbilityUseResult.success();
        }
        return AbilityUseResult.fail(new TranslationTextComponent("ability.galvalix.requires_phoenix_form"));
    }

    /**
     * Every branch sets a target, so each use applies a shield and starts the cooldown, even when
     * it falls back to the caster.
     */
    private void useEvent(LivingEntity entity, IAbility ability) {
        LivingEntity target;

        // Check if sneaking = self-target
        if (entity.func_213453_ef()) {
            target = entity;
        } else {
            // Find ally target
            RayTraceResult result = WyHelper.rayTraceBlocksAndEntities(entity, RANGE);
            // A block hit or a miss falls back to the caster.
            if (result instanceof EntityRayTraceResult) {
                EntityRayTraceResult entityResult = (EntityRayTraceResult) result;
                if (entityResult.func_216348_a() instanceof LivingEntity) {
                    LivingEntity hitTarget = (LivingEntity) entityResult.func_216348_a();
                    // The caster itself and anything that fails the friendly check fall back to
                    // the caster.
                    if (hitTarget != entity && FRIENDLY_CHECK.test(entity, hitTarget)) {
                        target = hitTarget;
                    } else {
                        target = entity; // fallback to self
                    }
                } else {
                    target = entity;
                }
            } else {
                target = entity;
            }
        }

        this.applyShield(entity, target);
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    /**
     * Expiry is the current func_82737_E value plus 360, e.g. 1000 gives 1360. The put replaces
     * any earlier entry for the target, so recasting resets the pool to 70 and restarts the expiry
     * instead of stacking.
     */
    private void applyShield(LivingEntity caster, LivingEntity target) {
        long expirationTick = caster.field_70170_p.func_82737_E() + SHIELD_DURATION;

        // Store shield data
        SHIELDED_TARGETS.put(target.func_110124_au(), new ShieldData(caster.func_110124_au(), SHIELD_AMOUNT, expirationTick));

        // Cleanse negative effects immediately
        cleanseNegativeEffects(target);

        // Apply absorption effect
        target.func_195064_c(new EffectInstance(Effects.field_76444_x, SHIELD_DURATION, 1, false, true)); // Absorption II

        // Short regeneration
        target.func_195064_c(new EffectInstance(Effects.field_76428_l, 80, 1, false, true)); // Regeneration II for 4 seconds

        // Visual effects: blue flames around target
        WyHelper.spawnParticleEffect(ModParticleEffects.BLUE_FLAMES.get(), caster, target.func_226277_ct_(), target.func_226278_cu_() + 1.0, target.func_226281_cx_());

        // Rising spiral of flame particles around the target
        for (int i = 0; i < 20; i++) {
            // Twenty points spaced 18 degrees apart on a circle of radius 1.5; each point rises
            // 0.1, so the last one sits 2.4 above the target's base y.
            double angle = 2 * Math.PI * i / 20.0;
            double x = target.func_226277_ct_() + Math.cos(angle) * 1.5;
            double z = target.func_226281_cx_() + Math.sin(angle) * 1.5;
            double y = target.func_226278_cu_() + 0.5 + i * 0.1;

            caster.field_70170_p.func_195594_a(ParticleTypes.field_239811_B_, x, y, z, 0, 0.05, 0);
        }

        // Sound effect
        caster.field_70170_p.func_184133_a(null, target.func_233580_cy_(), ModSounds.MERA_SFX.get(), SoundCategory.PLAYERS, 1.0F, 1.3F);
    }

    /**
     * The effects are copied into an array first, so removing them does not change the collection
     * being looped over.
     */
    private void cleanseNegativeEffects(LivingEntity target) {
        Collection<EffectInstance> effects = target.func_70651_bq();
        EffectInstance[] effectsArray = effects.toArray(new EffectInstance[0]);

        for (EffectInstance effect : effectsArray) {
            Effect effectType = effect.func_188419_a();

            // Remove common negative effects
            if (effectType == Effects.field_76436_u || // Poison
                effectType == Effects.field_82731_v || // Wither
                effectType == Effects.field_76437_t || // Weakness
                effectType == Effects.field_76421_d || // Slowness
                effectType == Effects.field_76419_f || // Mining Fatigue
                effectType == Effects.field_76440_q || // Blindness
                effectType == Effects.field_76438_s || // Hunger
                effectType == Effects.field_76431_k || // Nausea
                effectType == Effects.field_188424_y || // Levitation
                effectType == Effects.field_189112_A || // Bad Luck
                effectType == Effects.field_220309_E) { // Bad Omen
                // Effects are removed by type, so the whole instance of a matching effect goes.
                target.func_195063_d(effectType);
            }
        }

        // Clear burning
        if (target.func_70027_ad()) {
            // func_70066_B is called only when func_70027_ad reports true.
            target.func_70066_B();
        }
    }

    // Static method to apply damage reduction to shielded targets
    public static float onShieldedTargetDamaged(LivingEntity target, float damage, World world) {
        // Damage passes through unchanged when func_201670_d is true; past this guard the world is
        // cast to ServerWorld for particles.
        if (world.func_201670_d()) return damage;

        UUID targetId = target.func_110124_au();
        ShieldData shieldData = SHIELDED_TARGETS.get(targetId);

        // Entities without an entry take full damage.
        if (shieldData == null) return damage;

        // Check if shield expired
        if (world.func_82737_E() > shieldData.expirationTick) {
            // Expired entries are removed lazily here. The strict comparison keeps the shield
            // working on its exact expiry tick.
            SHIELDED_TARGETS.remove(targetId);
            return damage;
        }

        // Absorb damage
        float absorbed = Math.min(damage, shieldData.remainingShield);
        // Example: with 70 left, a hit of 30 absorbs 30, leaves 40 and returns 0; a following hit
        // of 55 absorbs 40, leaves 0 and returns 15.
        shieldData.remainingShield -= absorbed;
        damage -= absorbed;

        // Visual feedback when hit
        for (int i = 0; i < 5; i++) {
            // The offsets spread each particle within 0.25 horizontally and up to 1.5 above the
            // target's base.
            double offsetX = (world.field_73012_v.nextDouble() - 0.5) * 0.5;
            double offsetY = world.field_73012_v.nextDouble() * 1.5;
            double offsetZ = (world.field_73012_v.nextDouble() - 0.5) * 0.5;
            ((ServerWorld) world).func_195598_a(ParticleTypes.field_239811_B_,
                    target.func_226277_ct_() + offsetX,
                    target.func_226278_cu_() + offsetY,
                    target.func_226281_cx_() + offsetZ,
                    0, 0, 0.1, 0, 1.0);
        }

        // Shield broken
        if (shieldData.remainingShield <= 0) {
            // Once the pool reaches zero, the entry and the first effect are removed, so the next
            // hit passes through in full.
            SHIELDED_TARGETS.remove(targetId);

            // Remove absorption effect
            target.func_195063_d(Effects.field_76444_x);

            // Break effect
            for (int i = 0; i < 15; i++) {
                // Fifteen points on a circle of radius 1 at height +1, each given an outward
                // velocity along its own angle.
                double angle = 2 * Math.PI * i / 15.0;
                double x = target.func_226277_ct_() + Math.cos(angle) * 1.0;
                double z = target.func_226281_cx_() + Math.sin(angle) * 1.0;
                ((ServerWorld) world).func_195598_a(ParticleTypes.field_239812_C_,
                        x, target.func_226278_cu_() + 1.0, z,
                        0, Math.cos(angle) * 0.1, 0.1, Math.sin(angle) * 0.1, 1.0);
            }

            world.func_184133_a(null, target.func_233580_cy_(), ModSounds.MERA_SFX.get(),
                    net.minecraft.util.SoundCategory.PLAYERS, 0.6F, 0.9F);
        }

        // The caller receives only the damage the pool could not absorb.
        return damage;
    }

    // Check if entity has active shield
    public static boolean hasShield(LivingEntity target) {
        // Expiry is checked against the target's own world time and its entry is removed once
        // past; an entry that is still present counts only while its pool is positive.
        ShieldData data = SHIELDED_TARGETS.get(target.func_110124_au());
        if (data == null) return false;

        // Check expiration
        if (target.field_70170_p.func_82737_E() > data.expirationTick) {
            SHIELDED_TARGETS.remove(target.func_110124_au());
            return false;
        }

        return data.remainingShield > 0;
    }

    // Get remaining shield amount
    public static float getRemainingShield(LivingEntity target) {
        // No expiry check is done here, so an expired entry still reports its pool until another
        // method removes it.
        ShieldData data = SHIELDED_TARGETS.get(target.func_110124_au());
        return data == null ? 0 : data.remainingShield;
    }

    // Remove expired or depleted shields
    public static void cleanupExpiredShields(long currentTick) {
        // One tick value is compared against every entry, and entries that are either expired or
        // used up are dropped.
        SHIELDED_TARGETS.entrySet().removeIf(entry ->
                currentTick > entry.getValue().expirationTick || entry.getValue().remainingShield <= 0);
    }

    /**
     * Passes when either phoenix morph is active, or when the awakened ability is equipped and
     * continuous.
     */
    private boolean isInPhoenixForm(LivingEntity entity) {
        MorphInfo flyPoint = ModMorphs.PHOENIX_FLY.get();
        MorphInfo assaultPoint = ModMorphs.PHOENIX_ASSAULT.get();

        return flyPoint.isActive(entity) || assaultPoint.isActive(entity) || this.isAwakenedActive(entity);
    }

    private boolean isAwakenedActive(LivingEntity entity) {
        IAbilityData abilityData = AbilityDataCapability.get(entity);
        if (abilityData == null) return false;
        PhoenixAwakenedAbility awakened = abilityData.getEquippedAbility(PhoenixAwakenedAbility.INSTANCE);
        return awakened != null && awakened.isContinuous();
    }

    // Shield data structure
    private static class ShieldData {
        final UUID casterUUID;
        /**
         * Mutable, unlike the other fields; onShieldedTargetDamaged decreases it in place on the
         * shared map entry.
         */
        float remainingShield;
        final long expirationTick;

        ShieldData(UUID casterUUID, float shieldAmount, long expirationTick) {
            this.casterUUID = casterUUID;
            this.remainingShield = shieldAmount;
            this.expirationTick = expirationTick;
        }
    }
}
