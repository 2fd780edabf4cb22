/*
 * Toggles the hardened body. It follows the same path as the brute form but applies different
 * stats. A use while the form is off spends the activation strain, ends the Brute and Titan forms,
 * and starts the continuous state, whose start and end events switch the morph on and off. While
 * the form is on, strain drains every tick, and three modifiers (armor, armor toughness and a
 * speed cut) are gated on the same continuous state. A second use only stops the form.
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
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

/**
 * Hardening - Toggled morph into the hardening body: the skin sets hard as a shield. Heavy armor
 * and a firm stance at the cost of speed.
 */
public class HardeningAbility extends Ability {

    /**
     * The costs in this text are typed by hand and must match ACTIVATION_COST and COST_PER_SECOND.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
            "galvalix", "hardening",
            ImmutablePair.of("Hardens the body into a living shield: +10 armor and +6 armor toughness.", null),
            ImmutablePair.of("The heavy body is 25% slower.", null),
            ImmutablePair.of("§6Strain Cost: §f60 §6to transform, §f4 §6per second§r", null),
            ImmutablePair.of("§bUses Strain instead of cooldown§r", null));

    /**
     * Icon texture is looked up under the mod's namespace.
     */
    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/hardening.png");

    /**
     * Spent once per activation after the can-use check passes, and also handed to that check as
     * the threshold.
     */
    private static final float ACTIVATION_COST = 60.0F;
    /**
     * Rate handed to drainStrain on each tick of the continuous state.
     */
    private static final float COST_PER_SECOND = 4.0F;

    /**
     * Each modifier has a fixed UUID of its own so it can be identified on its attribute and
     * removed again. These UUIDs differ from the brute form's, so the two sets of modifiers are
     * kept apart.
     */
    private static final AttributeModifier ARMOR_MODIFIER = new AttributeModifier(
            UUID.fromString("e6a0d3f7-1b48-4c2e-b95d-7f2a8c4e0d01"), "Hardening Armor", 10.0D, AttributeModifier.Operation.ADDITION);
    /**
     * Adds 6 points of armor toughness, and is gated on the same state as the armor bonus.
     */
    private static final AttributeModifier TOUGHNESS_MODIFIER = new AttributeModifier(
            UUID.fromString("e6a0d3f7-1b48-4c2e-b95d-7f2a8c4e0d02"), "Hardening Toughness", 6.0D, AttributeModifier.Operation.ADDITION);
    /**
     * MULTIPLY_TOTAL by -0.25 scales the final speed by 0.75, so a speed of 0.1 becomes 0.075.
     */
    private static final AttributeModifier SPEED_MODIFIER = new AttributeModifier(
            UUID.fromString("e6a0d3f7-1b48-4c2e-b95d-7f2a8c4e0d03"), "Hardening Speed", -0.25D, AttributeModifier.Operation.MULTIPLY_TOTAL);

    /**
     * Unlike the brute form, this core sets no haki nature.
     */
    public static final AbilityCore<HardeningAbility> INSTANCE = new AbilityCore.Builder<>(
            "Hardening", AbilityCategory.DEVIL_FRUITS, HardeningAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, ContinuousComponent.getTooltip(), ChangeStatsComponent.getTooltip())
            .setIcon(ICON_TEXTURE)
            .build();

    /**
     * The continuous component is the single on/off state behind the morph, the three modifiers
     * and isContinuous.
     */
    private final ContinuousComponent continuousComponent;
    private final MorphComponent morphComponent;
    private final ChangeStatsComponent changeStatsComponent;

    public HardeningAbility(AbilityCore<HardeningAbility> core) {
        super(core);
        this.isNew = true;

        // The morph follows the continuous state, so every way of stopping the form also ends it.
        this.continuousComponent = new ContinuousComponent(this, true)
                .addStartEvent(this::onContinuityStart)
                .addTickEvent(this::onContinuityTick)
                .addEndEvent(this::onContinuityEnd);
        // The morph component is driven only by the continuous start and end events below.
        this.morphComponent = new MorphComponent(this);

        // Each modifier checks this predicate, so it stays on exactly while the continuous state
        // is on.
        Predicate<LivingEntity> isActive = (entity) -> this.continuousComponent.isContinuous();
        this.changeStatsComponent = new ChangeStatsComponent(this);
        this.changeStatsComponent.addAttributeModifier(Attributes.field_233826_i_, ARMOR_MODIFIER, isActive); // ARMOR
        this.changeStatsComponent.addAttributeModifier(Attributes.field_233827_j_, TOUGHNESS_MODIFIER, isActive); // ARMOR_TOUGHNESS
        this.changeStatsComponent.addAttributeModifier(Attributes.field_233821_d_, SPEED_MODIFIER, isActive); // MOVEMENT_SPEED

        this.addComponents(this.continuousComponent, this.morphComponent, this.changeStatsComponent);
        // The strain check runs before onUseEvent and receives the continuous component as well as
        // the cost.
        this.addCanUseCheck(this::canUse);
        this.addUseEvent(this::onUseEvent);
    }

    @Override
    public boolean isContinuous() {
        // The framework sees the continuous component's state as the state of this ability.
        return this.continuousComponent.isContinuous();
    }

    private AbilityUseResult canUse(LivingEntity entity, IAbility ability) {
        // The threshold passed here is the same cost that onUseEvent spends.
        return StrainPassive.checkStartCost(entity, this.continuousComponent, ACTIVATION_COST);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        if (this.continuousComponent.isContinuous()) {
            // Turning the form off costs nothing; the end event then removes the morph.
            this.continuousComponent.stopContinuity(entity);
            return;
        }
        // If spending fails, the method returns before the Brute and Titan forms are touched.
        if (!StrainPassive.spendStrain(entity, ACTIVATION_COST)) {
            return;
        }
        // One body at a time: the other Hito morphs end first. HitoHitoFormsEvents ends Martial,
        // Sprinter and Analyst.
        ZoanScalingHelper.stopOtherForms(entity, BruteFormAbility.INSTANCE, TitanFormAbility.INSTANCE);
        // Starting the continuous state triggers onContinuityStart, which sets the hardening
        // morph.
        this.continuousComponent.startContinuity(entity, -1);
    }

    private void onContinuityStart(LivingEntity entity, IAbility ability) {
        // The body is set here, in the continuous start event, and not in onUseEvent.
        this.morphComponent.startMorph(entity, ModMorphs.HARDENING.get());
    }

    private void onContinuityEnd(LivingEntity entity, IAbility ability) {
        // The morph is removed on any end of the continuous state, including one caused by strain
        // running out.
        this.morphComponent.stopMorph(entity);
    }

    private void onContinuityTick(LivingEntity entity, IAbility ability) {
        // Each tick of the form drains strain at COST_PER_SECOND, and drainStrain can use the
        // component to stop the form.
        StrainPassive.drainStrain(entity, this.continuousComponent, COST_PER_SECOND);
    }
}
