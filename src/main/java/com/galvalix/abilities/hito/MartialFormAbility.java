package com.galvalix.abilities.hito;

import com.galvalix.util.MartialFormComboTracker;

import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChangeStatsComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.HitTriggerComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

/**
 * Martial Form - Toggle. Trained arms for hand-to-hand fighting: stronger, faster punches, and
 * every third swing of a combo (MartialFormComboTracker) is a finisher that knocks the target back
 * and stuns it. MartialFormHeadbandLayer draws the headband while it is on.
 */
public class MartialFormAbility extends Ability {

    /**
     * The costs in this text are typed by hand and must match ACTIVATION_COST and COST_PER_SECOND.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
            "galvalix", "martial_form",
            ImmutablePair.of("Trains the arms for martial arts: +5 attack damage and faster punches.", null),
            ImmutablePair.of("The §e3rd punch§r of a combo knocks the target back and stuns it.", null),
            ImmutablePair.of("§6Strain Cost: §f50 §6to transform, §f3 §6per second§r", null),
            ImmutablePair.of("§bUses Strain instead of cooldown§r", null));

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/martial_form.png");

    private static final float ACTIVATION_COST = 50.0F;
    private static final float COST_PER_SECOND = 3.0F;
    private static final double FINISHER_KNOCKBACK = 1.6D;
    private static final int FINISHER_WINDOW = 3;

    private static final AttributeModifier STRENGTH_MODIFIER = new AttributeModifier(
            UUID.fromString("2d7e4a91-c3b5-4f08-8e26-1a9f5b3c7d01"), "Martial Form Strength", 5.0D, AttributeModifier.Operation.ADDITION);
    private static final AttributeModifier ATTACK_SPEED_MODIFIER = new AttributeModifier(
            UUID.fromString("2d7e4a91-c3b5-4f08-8e26-1a9f5b3c7d02"), "Martial Form Attack Speed", 1.0D, AttributeModifier.Operation.ADDITION);

    public static final AbilityCore<MartialFormAbility> INSTANCE = new AbilityCore.Builder<>(
            "Martial Form", AbilityCategory.DEVIL_FRUITS, MartialFormAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, ContinuousComponent.getTooltip(), ChangeStatsComponent.getTooltip())
            .setIcon(ICON_TEXTURE)
            .setSourceHakiNature(SourceHakiNature.HARDENING)
            .setSourceType(SourceType.FIST)
            .build();

    private final ContinuousComponent continuousComponent;
    private final ChangeStatsComponent changeStatsComponent;
    private final HitTriggerComponent hitTriggerComponent;

    // Combo state on the server: the last count read from the tracker, when it reached 3, and the
    // last target hit.
    private int seenCount = 0;
    private long finisherTime = -1000L;
    private long hitTime = -2000L;
    private LivingEntity lastTarget;

    public MartialFormAbility(AbilityCore<MartialFormAbility> core) {
        super(core);
        this.isNew = true;

        this.continuousComponent = new ContinuousComponent(this, true)
                .addTickEvent(this::onContinuityTick);

        Predicate<LivingEntity> isActive = (entity) -> this.continuousComponent.isContinuous();
        this.changeStatsComponent = new ChangeStatsComponent(this);
        this.changeStatsComponent.addAttributeModifier(Attributes.field_233823_f_, STRENGTH_MODIFIER, isActive); // ATTACK_DAMAGE
        this.changeStatsComponent.addAttributeModifier(Attributes.field_233825_h_, ATTACK_SPEED_MODIFIER, isActive); // ATTACK_SPEED

        this.hitTriggerComponent = new HitTriggerComponent(this)
                .addTryHitEvent(this::tryHitEvent)
                .addOnHitEvent(this::onHitEvent);

        this.addComponents(this.continuousComponent, this.changeStatsComponent, this.hitTriggerComponent);
        this.addCanUseCheck(this::canUse);
        this.addUseEvent(this::onUseEvent);
    }

    @Override
    public boolean isContinuous() {
        return this.continuousComponent.isContinuous();
    }

    private AbilityUseResult canUse(LivingEntity entity, IAbility ability) {
        return StrainPassive.checkStartCost(entity, this.continuousComponent, ACTIVATION_COST);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        if (this.continuousComponent.isContinuous()) {
            this.continuousComponent.stopContinuity(entity);
            return;
        }
        if (!StrainPassive.spendStrain(entity, ACTIVATION_COST)) {
            return;
        }
        this.continuousComponent.startContinuity(entity, -1);
    }

    private void onContinuityTick(LivingEntity entity, IAbility ability) {
        if (entity.field_70170_p.field_72995_K) {
            return;
        }
        // The tracker counts swings on their rising edge, so it is fed every tick.
        this.feedCombo(entity);

        // Strain drain and form break, shared with the other forms.
        StrainPassive.drainStrain(entity, this.continuousComponent, COST_PER_SECOND);
    }

    private HitTriggerComponent.HitResult tryHitEvent(LivingEntity entity, LivingEntity target, ModDamageSource source, IAbility ability) {
        return this.continuousComponent.isContinuous() ? HitTriggerComponent.HitResult.HIT : HitTriggerComponent.HitResult.PASS;
    }

    /**
     * The punch keeps its own damage, raised by the strength modifier. The hit is remembered so
     * the finisher can land on it.
     */
    private boolean onHitEvent(LivingEntity entity, LivingEntity target, ModDamageSource source, IAbility ability) {
        if (!this.continuousComponent.isContinuous() || entity.field_70170_p.field_72995_K) {
            return true;
        }
        this.lastTarget = target;
        this.hitTime = entity.field_70170_p.func_82737_E();
        this.feedCombo(entity);
        return true;
    }

    /**
     * A swing can be counted just before or just after its hit (the server sees the attack before
     * the swing animation starts, and the swing progress only leaves 0 on the third tick after
     * it), so the finisher fires when the third swing and a hit are at most FINISHER_WINDOW ticks
     * apart, in either order.
     */
    private void feedCombo(LivingEntity entity) {
        MartialFormComboTracker.update(entity);
        int count = MartialFormComboTracker.getComboCount(entity);
        long now = entity.field_70170_p.func_82737_E();
        if (count != this.seenCount) {
            this.seenCount = count;
            if (count == 3) {
                this.finisherTime = now;
            }
        }

        if (this.lastTarget != null && Math.abs(this.finisherTime - this.hitTime) <= FINISHER_WINDOW) {
            LivingEntity target = this.lastTarget;
            this.lastTarget = null;
            this.finisherTime = -1000L;
            if (target.func_70089_S()) {
                // Thrown back along the user's facing and stunned for 1 second. Slowness V, as the
                // movement-blocked effect would cancel the throw.
                Vector3d push = entity.func_70040_Z().func_216372_d(FINISHER_KNOCKBACK, 0, FINISHER_KNOCKBACK).func_72441_c(0, 0.35D, 0);
                AbilityHelper.setDeltaMovement(target, target.func_213322_ci().func_178787_e(push));
                target.func_195064_c(new EffectInstance(Effects.field_76421_d, 20, 4, false, false));
            }
        }
    }
}
