/*
 * Defines a single-use punch whose hit pushes the target away, and pushes harder and slows the
 * target while the user's Diamond Body toggle is running. INSTANCE builds the tooltips from the
 * same constants that the getters at the bottom return. When the punch lands, onHitEffect asks
 * isDiamondBodyActive. That method finds the user's equipped DiamondBodyReworkAbility through the
 * ability data capability. onHitEffect then picks the push strength, may apply the effect, plays a
 * sound and spawns particles. The punch can be armed only while its continuous component runs and
 * the fist check passes.
 */
package com.galvalix.abilities.kira;

import java.util.function.Predicate;

import net.minecraft.entity.LivingEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.server.ServerWorld;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.PunchAbility2;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

/**
 * Brilliant Punk - One diamond punch that throws the target back. With Diamond Body on, the target
 * flies further and is stunned for a moment.
 */
public class BrilliantPunkReworkAbility extends PunchAbility2 {

    /**
     * Two localized lines registered under the galvalix namespace. The second wraps its text in
     * section-sign colour codes and ends with a reset so the colour does not run on.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
            "galvalix", "brilliant_punk_rework",
            ImmutablePair.of("Hardens the fist into diamond and smashes the target away.", null),
            ImmutablePair.of("§bWith Diamond Body on, the target flies further and is stunned§r", null));

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/brilliant_punk_rework.png");

    /**
     * Hold time, cooldown and damage feed both the tooltips in INSTANCE and the getters below, so
     * changing a value here changes both.
     */
    private static final float HOLD_TIME = 100.0F;
    private static final float COOLDOWN = 160.0F;
    private static final float DAMAGE = 25.0F;
    private static final double KNOCKBACK = 2.0D;
    /**
     * Used instead of KNOCKBACK while Diamond Body is running: each horizontal axis of the push is
     * scaled by 3.5 rather than 2.0.
     */
    private static final double DIAMOND_KNOCKBACK = 3.5D;
    /**
     * Length of the effect given on a Diamond Body hit, passed straight into the EffectInstance
     * with amplifier 4.
     */
    private static final int STUN_TIME = 30;

    public static final AbilityCore<BrilliantPunkReworkAbility> INSTANCE = new AbilityCore.Builder<>(
            "Brilliant Punk", AbilityCategory.DEVIL_FRUITS, BrilliantPunkReworkAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(COOLDOWN), ContinuousComponent.getTooltip(HOLD_TIME), DealDamageComponent.getTooltip(DAMAGE))
            .setIcon(ICON_TEXTURE)
            .setSourceHakiNature(SourceHakiNature.HARDENING)
            .setSourceType(SourceType.FIST)
            .build();

    public BrilliantPunkReworkAbility(AbilityCore<BrilliantPunkReworkAbility> core) {
        super(core);
        this.isNew = true;
    }

    @Override
    public boolean onHitEffect(LivingEntity entity, LivingEntity target, ModDamageSource source) {
        // Read once per hit, so the push strength and the extra effect always agree for that hit.
        boolean diamond = isDiamondBodyActive(entity);
        double strength = diamond ? DIAMOND_KNOCKBACK : KNOCKBACK;

        // Horizontal push away from the user, with a small lift.
        Vector3d direction = new Vector3d(target.func_226277_ct_() - entity.func_226277_ct_(), 0, target.func_226281_cx_() - entity.func_226281_cx_()).func_72432_b();
        // The direction is scaled by the chosen strength on its first and third axes, and its
        // middle axis is zeroed before 0.4 is added. With Diamond Body on, a direction of (1, 0,
        // 0) becomes a movement of (3.5, 0.4, 0), and (2.0, 0.4, 0) without it.
        AbilityHelper.setDeltaMovement(target, direction.func_216372_d(strength, 0, strength).func_72441_c(0, 0.4D, 0));

        if (diamond) {
            target.func_195064_c(new EffectInstance(Effects.field_76421_d, STUN_TIME, 4)); // SLOWNESS: a movement block would cancel the flight
        }

        entity.field_70170_p.func_184133_a(null, target.func_233580_cy_(), SoundEvents.field_187767_eL, SoundCategory.PLAYERS, 1.0F, 0.9F);
        // The particle call needs the world cast to ServerWorld, so it runs only when this flag is
        // false. The sound above plays either way.
        if (!entity.field_70170_p.field_72995_K) {
            ((ServerWorld) entity.field_70170_p).func_195598_a(ParticleTypes.field_197624_q,
                    target.func_226277_ct_(), target.func_226278_cu_() + target.func_213302_cg() * 0.5, target.func_226281_cx_(),
                    12, 0.3D, 0.3D, 0.3D, 0.1D);
        }
        // Returns true on every hit; neither branch changes the result.
        return true;
    }

    /**
     * Returns false when the user has no ability data or has no Diamond Body equipped. Only an
     * equipped instance whose continuity is running counts, so merely owning the ability is not
     * enough.
     */
    private static boolean isDiamondBodyActive(LivingEntity entity) {
        IAbilityData abilityData = AbilityDataCapability.get(entity);
        if (abilityData == null) {
            return false;
        }
        DiamondBodyReworkAbility diamondBody = (DiamondBodyReworkAbility) abilityData.getEquippedAbility(DiamondBodyReworkAbility.INSTANCE);
        return diamondBody != null && diamondBody.isContinuous();
    }

    /**
     * A bare fist is needed, as with the other punches.
     */
    @Override
    public Predicate<LivingEntity> canActivate() {
        // Evaluated on each activation check: the punch's own continuous component must be running
        // and the fist test must pass, otherwise activation is refused.
        return (entity) -> this.continuousComponent.isContinuous() && entity.func_184614_ca().func_190926_b();
    }

    // One punch per use
    @Override
    public int getUseLimit() { return 1; }

    @Override
    public float getPunchHoldTime() { return HOLD_TIME; }

    @Override
    public float getPunchDamage() { return DAMAGE; }

    @Override
    public float getPunchCooldown() { return COOLDOWN; }
}
