/*
 * Toggles the brute body. A use while the form is off spends the activation strain, ends the
 * Hardening and Titan forms, and starts the continuous state; a use while it is on only stops that
 * state. The continuous start and end events switch the morph on and off. Each tick of the
 * continuous state drains strain at a per-second rate. Three stat modifiers share one predicate
 * tied to the continuous state, so the morph, the stats and isContinuous all follow that single
 * state.
 */
package com.galvalix.abilities.hito;

import com.galvalix.init.ModMorphs;
import com.galvalix.util.ZoanScalingHelper;

import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.util.ResourceLocation;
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
import xyz.pixelatedw.mineminenomi.api.abilities.components.MorphComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

/**
 * Brute Form - Toggled morph into the bulky brute_form body. While morphed, BruteFormEvents throws
 * punched targets back and deals impact damage (credited to this core) when they hit a wall.
 */
public class BruteFormAbility extends Ability {

    /**
     * The costs in this text are typed by hand and must match ACTIVATION_COST and COST_PER_SECOND.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
            "galvalix", "brute_form",
            ImmutablePair.of("Bulks the body into a brute: +8 attack damage and +4 armor, 10% slower.", null),
            ImmutablePair.of("Punches throw targets back; targets thrown into a wall take impact damage.", null),
            ImmutablePair.of("§6Strain Cost: §f80 §6to transform, §f5 §6per second§r", null),
            ImmutablePair.of("§bUses Strain instead of cooldown§r", null));

    /**
     * Icon texture is looked up under the mod's namespace.
     */
    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/brute_form.png");

    /**
     * Spent once, in onUseEvent, after the can-use check has passed. It is also the threshold
     * handed to that check.
     */
    private static final float ACTIVATION_COST = 80.0F;
    /**
     * Handed to drainStrain on every continuous tick; the tooltip text above gives it as a
     * per-second value.
     */
    private static final float COST_PER_SECOND = 5.0F;

    /**
     * A fixed UUID identifies each modifier on its attribute, so the same one can be found and
     * taken off again. Each of the three modifiers has its own UUID, separate from those in
     * HardeningAbility.
     */
    private static final AttributeModifier STRENGTH_MODIFIER = new AttributeModifier(
            UUID.fromString("b41c7e20-5f3a-4d89-a6e2-3c8d1f0b9e01"), "Brute Form Strength", 8.0D, AttributeModifier.Operation.ADDITION);
    private static final AttributeModifier ARMOR_MODIFIER = new AttributeModifier(
            UUID.fromString("b41c7e20-5f3a-4d89-a6e2-3c8d1f0b9e02"), "Brute Form Armor", 4.0D, AttributeModifier.Operation.ADDITION);
    /**
     * MULTIPLY_TOTAL by -0.1 scales the final speed by 0.9, so a speed of 0.1 becomes 0.09.
     */
    private static final AttributeModifier SPEED_MODIFIER = new AttributeModifier(
            UUID.fromString("b41c7e20-5f3a-4d89-a6e2-3c8d1f0b9e03"), "Brute Form Speed", -0.1D, AttributeModifier.Operation.MULTIPLY_TOTAL);

    /**
     * The Hardening haki nature is set on this core, which the Hardening form's core does not set.
     */
    public static final AbilityCore<BruteFormAbility> INSTANCE = new AbilityCore.Builder<>(
            "Brute Form", AbilityCategory.DEVIL_FRUITS, BruteFormAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, ContinuousComponent.getTooltip(), ChangeStatsComponent.getTooltip())
            .setIcon(ICON_TEXTURE)
            .setSourceHakiNature(SourceHakiNature.HARDENING)
            .build();

    /**
     * The continuous component holds the on/off state that the morph, the stats and isContinuous
     * all read.
     */
    private final ContinuousComponent continuousComponent;
    private final MorphComponent morphComponent;
    private final ChangeStatsComponent changeStatsComponent;

    public BruteFormAbility(AbilityCore<BruteFormAbility> core) {
        super(core);
        this.isNew = true;

        // The morph follows the continuous state, so every way of stopping the form also ends it.
        this.continuousComponent = new ContinuousComponent(this, true)
                .addStartEvent(this::onContinuityStart)
                .addTickEvent(this::onContinuityTick)
                .addEndEvent(this::onContinuityEnd);
        this.morphComponent = new MorphComponent(this);

        // The predicate ties every stat modifier to the continuous state, so ending the form by
        // any route also stops the stat changes.
        Predicate<LivingEntity> isActive = (entity) -> this.continuousComponent.isContinuous();
        this.changeStatsComponent = new ChangeStatsComponent(this);
        this.changeStatsComponent.addAttributeModifier(Attributes.field_233823_f_, STRENGTH_MODIFIER, isActive); // ATTACK_DAMAGE
        this.changeStatsComponent.addAttributeModifier(Attributes.field_233826_i_, ARMOR_MODIFIER, isActive); // ARMOR
        this.changeStatsComponent.addAttributeModifier(Attributes.field_233821_d_, SPEED_MODIFIER, isActive); // MOVEMENT_SPEED

        this.addComponents(this.continuousComponent, this.morphComponent, this.changeStatsComponent);
        // The strain check runs before the use event; the continuous component is passed to it
        // together with the cost.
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
        // A use while the form is active only turns it off; no strain is checked or spent on this
        // path.
        if (this.continuousComponent.isContinuous()) {
            this.continuousComponent.stopContinuity(entity);
            return;
        }
        // If the strain cannot be spent, the method returns before any other form is stopped or
        // this one is started.
        if (!StrainPassive.spendStrain(entity, ACTIVATION_COST)) {
            return;
        }
        // One body at a time: the other Hito morphs end first. HitoHitoFormsEvents ends Martial,
        // Sprinter and Analyst.
        ZoanScalingHelper.stopOtherForms(entity, HardeningAbility.INSTANCE, TitanFormAbility.INSTANCE);
        // Starting the continuous state fires the start event, which applies the morph.
        this.continuousComponent.startContinuity(entity, -1);
    }

    private void onContinuityStart(LivingEntity entity, IAbility ability) {
        // The morph is switched on here and not in onUseEvent, so every start of the continuous
        // state sets the body.
        this.morphComponent.startMorph(entity, ModMorphs.BRUTE_FORM.get());
    }

    private void onContinuityEnd(LivingEntity entity, IAbility ability) {
        // Any end of the continuous state removes the morph, whether it came from a second use or
        // from strain running out in drainStrain.
        this.morphComponent.stopMorph(entity);
    }

    private void onContinuityTick(LivingEntity entity, IAbility ability) {
        // Strain is drained on each tick the form stays on, and drainStrain is given the component
        // so it can end the form.
        StrainPassive.drainStrain(entity, this.continuousComponent, COST_PER_SECOND);
    }
}
