/*
 * Lets an awakened phoenix user mark the living entity their line trace hits within 20 blocks,
 * then heals that user whenever the marked entity takes damage. A static map, shared by every
 * instance, links each marked target's UUID to the caster's UUID and an expiry game tick. useEvent
 * writes the entry, makes the target glow for the same 240 ticks, plays effects and starts the
 * cooldown. onBrandedTargetDamaged, isBranded and cleanupExpiredBrands read that map and drop
 * expired entries. Use is allowed only in a phoenix morph or while the awakened ability runs.
 */
package com.galvalix.abilities.phoenix;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleTypes;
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

import org.apache.commons.lang3.tuple.ImmutablePair;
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
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.init.ModSounds;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class PhoenixBrandAbility extends Ability {

    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
        "galvalix", "phoenix_brand",
        new Pair[]{
            ImmutablePair.of("Mark an enemy with a phoenix flame imprint.", null),
            ImmutablePair.of("§aYou heal for 20%% of all damage dealt to the marked target.§r", null),
            ImmutablePair.of("§7Duration: 12 seconds§r", null)
        });
    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/phoenix_brand.png");
    private static final float COOLDOWN = 220f;
    private static final int RANGE = 20;
    /**
     * 240 ticks at the standard 20 ticks per second gives the 12 seconds shown in the description,
     * and the glow effect uses the same length.
     */
    private static final int BRAND_DURATION = 240;
    /**
     * Heal fraction of the damage taken by the target, e.g. a 10-damage hit heals the caster 2.
     */
    private static final float HEAL_PERCENT = 0.20f;

    /**
     * Both conditions are required: an awakened fruit alone, or the phoenix fruit without
     * awakening, does not unlock this.
     */
    protected static boolean canUnlock(LivingEntity player) {
        IDevilFruit props = DevilFruitCapability.get(player);
        return props.hasAwakenedFruit() && props.hasDevilFruit(ModAbilities.TORI_TORI_NO_MI_PHOENIX);
    }

    public static final AbilityCore<PhoenixBrandAbility> INSTANCE = new AbilityCore.Builder<PhoenixBrandAbility>(
        "Phoenix Brand", AbilityCategory.DEVIL_FRUITS,
        PhoenixBrandAbility::new)
        .addDescriptionLine(DESCRIPTION)
        .addAdvancedDescriptionLine(new AbilityDescriptionLine.IDescriptionLine[]{
            AbilityDescriptionLine.NEW_LINE,
            CooldownComponent.getTooltip(COOLDOWN),
            RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.LINE)
        })
        .setIcon(ICON_TEXTURE)
        .setUnlockCheck(PhoenixBrandAbility::canUnlock)
        .build();

    // Track all currently-branded entities: UUID -> record
    private static final Map<UUID, BrandData> BRANDED_TARGETS = new HashMap<>();

    /**
     * Registered only so the component list matches the LINE range shown in the tooltip; the trace
     * itself uses RANGE directly.
     */
    private final RangeComponent rangeComponent = new RangeComponent(this);

    /**
     * The form check is registered as a can-use check, so useEvent runs only after it passes.
     */
    public PhoenixBrandAbility(AbilityCore<PhoenixBrandAbility> core) {
        super(core);
        this.isNew = true;
        this.addComponents(this.rangeComponent);
        this.addCanUseCheck(this::canUseAbility);
        this.addUseEvent(this::useEvent);
    }

    /**
     * Fails with a translated message unless isInPhoenixForm is true.
     */
    private AbilityUseResult canUseAbility(LivingEntity entity, IAbility iability) {
        if (!this.isInPhoenixForm(entity)) {
            return AbilityUseResult.fail(new TranslationTextComponent(
                "ability.galvalix.requires_phoenix_form"));
        }
        return AbilityUseResult.success();
    }

    /**
     * A miss, a non-living hit or a self-hit returns before startCooldown, so a failed brand costs
     * no cooldown.
     */
    private void useEvent(LivingEntity entity, IAbility iability) {
        RayTraceResult ray = WyHelper.rayTraceBlocksAndEntities(entity, RANGE);
        if (!(ray instanceof EntityRayTraceResult)) return;
        EntityRayTraceResult entityRay = (EntityRayTraceResult) ray;
        if (!(entityRay.func_216348_a() instanceof LivingEntity)) return;

        LivingEntity target = (LivingEntity) entityRay.func_216348_a();
        if (target == entity) return;

        // Register the brand
        long expirationTick = entity.field_70170_p.func_82737_E() + BRAND_DURATION;
        // Keyed only by target, so a second brand on the same target, from any caster, replaces
        // the first and restarts its timer.
        BRANDED_TARGETS.put(target.func_110124_au(),
            new BrandData(entity.func_110124_au(), expirationTick));

        // Apply glowing effect for the brand duration
        target.func_195064_c(new EffectInstance(Effects.field_188423_x, BRAND_DURATION, 0, false, true));

        // Spawn blue flame imprint particles at the marked location on the target
        WyHelper.spawnParticleEffect(ModParticleEffects.BLUE_FLAMES.get(), entity,
            target.func_226277_ct_(), target.func_226278_cu_() + 1.0, target.func_226281_cx_());

        // Visual: phoenix feather ring imprint around target
        for (int i = 0; i < 12; ++i) {
            // Twelve points 30 degrees apart on a 0.9-block circle, each given a small outward
            // velocity along the same angle.
            double angle = 2 * Math.PI * i / 12;
            double x = target.func_226277_ct_() + Math.cos(angle) * 0.9;
            double y = target.func_226278_cu_() + 0.6;
            double z = target.func_226281_cx_() + Math.sin(angle) * 0.9;
            entity.field_70170_p.func_195594_a(ParticleTypes.field_239811_B_,
                x, y, z, Math.cos(angle) * 0.02, 0.02, Math.sin(angle) * 0.02);
        }

        // The sound plays at the target's block position, at 1.5 pitch.
        entity.field_70170_p.func_184133_a(null, target.func_233580_cy_(),
            ModSounds.MERA_SFX.get(), SoundCategory.PLAYERS, 1.0F, 1.5F);

        // Reached only when a brand was actually placed.
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    // =========================================================================
    // Static hook for damage dealt to a branded target
    // =========================================================================

    public static void onBrandedTargetDamaged(LivingEntity target, float damageDealt, World world) {
        // Server side only, because the caster lookup uses the server's player list and the
        // particle calls cast to ServerWorld.
        if (world.func_201670_d()) return;

        UUID targetId = target.func_110124_au();
        BrandData brand = BRANDED_TARGETS.get(targetId);
        if (brand == null) return;

        // Check expiration
        if (world.func_82737_E() > brand.expirationTick) {
            // Expiry is removed lazily here, on the first damage after the deadline.
            BRANDED_TARGETS.remove(targetId);
            return;
        }

        // Find the caster (must be online)
        PlayerEntity caster = world.func_73046_m().func_184103_al().func_177451_a(brand.casterUUID);
        // An offline caster clears the brand even if time remains, so reconnecting does not
        // restore it.
        if (caster == null) {
            BRANDED_TARGETS.remove(targetId);
            return;
        }

        // Heal the caster for 20% of damage dealt
        float healAmount = damageDealt * HEAL_PERCENT;
        // Zero or negative damage heals nothing and spawns no particles.
        if (healAmount > 0) {
            caster.func_70691_i(healAmount);
            // Soft healing particles on caster
            for (int i = 0; i < 5; ++i) {
                // Random offsets within ±0.25 horizontally and 0 to 1.5 upward; with a particle
                // count of 0 the next three arguments act as a motion vector, here a slight upward
                // drift.
                double ox = (caster.field_70170_p.field_73012_v.nextDouble() - 0.5) * 0.5;
                double oy = caster.field_70170_p.field_73012_v.nextDouble() * 1.5;
                double oz = (caster.field_70170_p.field_73012_v.nextDouble() - 0.5) * 0.5;
                ((ServerWorld) caster.field_70170_p).func_195598_a(ParticleTypes.field_197633_z,
                    caster.func_226277_ct_() + ox, caster.func_226278_cu_() + oy,
                    caster.func_226281_cx_() + oz, 0, 0, 0.1, 0, 1.0);
            }

            // Brand burst on target
            for (int i = 0; i < 3; ++i) {
                // Offsets within ±0.3 horizontally and 0.3 to 1.3 upward from the target's feet.
                double tOx = (world.field_73012_v.nextDouble() - 0.5) * 0.6;
                double tOy = world.field_73012_v.nextDouble() * 1.0;
                double tOz = (world.field_73012_v.nextDouble() - 0.5) * 0.6;
                ((ServerWorld) world).func_195598_a(ParticleTypes.field_239811_B_,
                    target.func_226277_ct_() + tOx,
                    target.func_226278_cu_() + tOy + 0.3,
                    target.func_226281_cx_() + tOz,
                    0, 0, 0.02, 0, 1.0);
            }
        }
    }

    /**
     * Applies the same strict expiry rule using the target's own world time, and removes the entry
     * when it has expired.
     */
    public static boolean isBranded(LivingEntity target) {
        BrandData data = BRANDED_TARGETS.get(target.func_110124_au());
        if (data == null) return false;
        if (target.field_70170_p.func_82737_E() > data.expirationTick) {
            BRANDED_TARGETS.remove(target.func_110124_au());
            return false;
        }
        return true;
    }

    /**
     * Bulk prune for a caller that supplies one tick value; the same value is compared against
     * every entry, whatever world it came from.
     */
    public static void cleanupExpiredBrands(long currentTick) {
        BRANDED_TARGETS.entrySet().removeIf(e -> currentTick > e.getValue().expirationTick);
    }

    /**
     * Any one of the two phoenix morphs or the running awakened ability is enough.
     */
    private boolean isInPhoenixForm(LivingEntity player) {
        MorphInfo flyMorph = (MorphInfo) ModMorphs.PHOENIX_FLY.get();
        MorphInfo assaultMorph = (MorphInfo) ModMorphs.PHOENIX_ASSAULT.get();
        return flyMorph.isActive(player)
            || assaultMorph.isActive(player)
            || this.isAwakenedActive(player);
    }

    /**
     * Returns false when there is no ability data or the awakened ability is not equipped;
     * otherwise it reports whether that ability is currently continuous.
     */
    private boolean isAwakenedActive(LivingEntity player) {
        IAbilityData props = AbilityDataCapability.get(player);
        if (props == null) return false;
        PhoenixAwakenedAbility awakened = props.getEquippedAbility(PhoenixAwakenedAbility.INSTANCE);
        return awakened != null && awakened.isContinuous();
    }

    // =========================================================================
    // Inner data class
    // =========================================================================

    private static class BrandData {
        /**
         * Kept as a UUID and resolved through the player list on each damage event, so the entry
         * holds no reference to the entity.
         */
        final UUID casterUUID;
        final long expirationTick;

        BrandData(UUID casterUUID, long expirationTick) {
            this.casterUUID = casterUUID;
            this.expirationTick = expirationTick;
        }
    }
}
