/*
 * Toggles the titan morph together with five attribute bonuses, paid from the strain meter through
 * StrainPassive. A use passes through canUse, which blocks a start the player cannot afford.
 * onUseEvent then either stops a running form, or pays 150 strain, asks ZoanScalingHelper to stop
 * Brute Form and Hardening, and starts continuity. From there the continuous component drives
 * everything else: its start event begins the morph, its tick event charges 10 strain a second,
 * its end event removes the morph, and one shared predicate ties every modifier to its flag.
 * Payment comes first, so a start that cannot be paid leaves the other forms running.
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
import net.minecraftforge.common.ForgeMod;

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
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;

/**
 * Titan Form - Toggled morph into the giant titan_form body (drawn by MegaRenderer). The strongest
 * and most draining of the forms: huge strength, health and reach.
 */
public class TitanFormAbility extends Ability {

    /**
     * The costs in this text are typed by hand and must match ACTIVATION_COST and COST_PER_SECOND.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
            "galvalix", "titan_form",
            ImmutablePair.of("Grows into a titan: +16 attack damage, +20 max health, +8 armor and +2 reach.", null),
            ImmutablePair.of("§cThe heaviest strain of all forms.§r", null),
            ImmutablePair.of("§6Strain Cost: §f150 §6to transform, §f10 §6per second§r", null),
            ImmutablePair.of("§bUses Strain instead of cooldown§r", null));

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/titan_form.png");

    /**
     * Paid once per start. Sprinter Form pays 40 at the same step.
     */
    private static final float ACTIVATION_COST = 150.0F;
    /**
     * Charged once a second by drainStrain. A player with 300 strain keeps 150 after starting,
     * which covers about 15 seconds before a charge fails, not counting recharge.
     */
    private static final float COST_PER_SECOND = 10.0F;

    /**
     * All five modifiers use ADDITION and add flat amounts. A player's default attack damage of 1
     * becomes 17, or 19 with Perfect Human's +2 also present.
     */
    private static final AttributeModifier STRENGTH_MODIFIER = new AttributeModifier(
            UUID.fromString("7a5e9c13-d2f4-4b61-8c07-5e1b3a9d2f01"), "Titan Form Strength", 16.0D, AttributeModifier.Operation.ADDITION);
    /**
     * The default 20 max health becomes 40, or 44 together with Perfect Human.
     */
    private static final AttributeModifier HEALTH_MODIFIER = new AttributeModifier(
            UUID.fromString("7a5e9c13-d2f4-4b61-8c07-5e1b3a9d2f02"), "Titan Form Health", 20.0D, AttributeModifier.Operation.ADDITION);
    /**
     * A player wearing no armor goes from 0 to 8 armor points, four armor icons.
     */
    private static final AttributeModifier ARMOR_MODIFIER = new AttributeModifier(
            UUID.fromString("7a5e9c13-d2f4-4b61-8c07-5e1b3a9d2f03"), "Titan Form Armor", 8.0D, AttributeModifier.Operation.ADDITION);
    /**
     * The same +2 for attack range and player reach, so both grow with the body.
     */
    private static final AttributeModifier RANGE_MODIFIER = new AttributeModifier(
            UUID.fromString("7a5e9c13-d2f4-4b61-8c07-5e1b3a9d2f04"), "Titan Form Attack Range", 2.0D, AttributeModifier.Operation.ADDITION);
    /**
     * REACH_DISTANCE is Forge's block and entity interaction reach attribute, while ATTACK_RANGE
     * belongs to the ability library.
     */
    private static final AttributeModifier REACH_MODIFIER = new AttributeModifier(
            UUID.fromString("7a5e9c13-d2f4-4b61-8c07-5e1b3a9d2f05"), "Titan Form Reach", 2.0D, AttributeModifier.Operation.ADDITION);

    public static final AbilityCore<TitanFormAbility> INSTANCE = new AbilityCore.Builder<>(
            "Titan Form", AbilityCategory.DEVIL_FRUITS, TitanFormAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, ContinuousComponent.getTooltip(), ChangeStatsComponent.getTooltip())
            .setIcon(ICON_TEXTURE)
            .setSourceHakiNature(SourceHakiNature.HARDENING)
            .setSourceType(SourceType.FIST)
            .build();

    private final ContinuousComponent continuousComponent;
    private final MorphComponent morphComponent;
    private final ChangeStatsComponent changeStatsComponent;

    public TitanFormAbility(AbilityCore<TitanFormAbility> core) {
        super(core);
        this.isNew = true;

        // The morph follows the continuous state, so every way of stopping the form also ends it.
        this.continuousComponent = new ContinuousComponent(this, true)
                .addStartEvent(this::onContinuityStart)
                .addTickEvent(this::onContinuityTick)
                .addEndEvent(this::onContinuityEnd);
        // Within this class, startMorph and stopMorph are called only from the continuity start
        // and end events.
        this.morphComponent = new MorphComponent(this);

        // One predicate instance is shared by all five modifiers, so none of them can be on while
        // the others are off.
        Predicate<LivingEntity> isActive = (entity) -> this.continuousComponent.isContinuous();
        this.changeStatsComponent = new ChangeStatsComponent(this);
        this.changeStatsComponent.addAttributeModifier(Attributes.field_233823_f_, STRENGTH_MODIFIER, isActive); // ATTACK_DAMAGE
        this.changeStatsComponent.addAttributeModifier(Attributes.field_233818_a_, HEALTH_MODIFIER, isActive); // MAX_HEALTH
        this.changeStatsComponent.addAttributeModifier(Attributes.field_233826_i_, ARMOR_MODIFIER, isActive); // ARMOR
        this.changeStatsComponent.addAttributeModifier(ModAttributes.ATTACK_RANGE, RANGE_MODIFIER, isActive);
        this.changeStatsComponent.addAttributeModifier(ForgeMod.REACH_DISTANCE, REACH_MODIFIER, isActive);

        this.addComponents(this.continuousComponent, this.morphComponent, this.changeStatsComponent);
        this.addCanUseCheck(this::canUse);
        this.addUseEvent(this::onUseEvent);
    }

    @Override
    public boolean isContinuous() {
        return this.continuousComponent.isContinuous();
    }

    private AbilityUseResult canUse(LivingEntity entity, IAbility ability) {
        // The same gate as the other Hito forms. hasStrain tests with >=, so exactly 150 strain is
        // enough to start. A stop is never blocked.
        return StrainPassive.checkStartCost(entity, this.continuousComponent, ACTIVATION_COST);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // The off switch. Stopping fires onContinuityEnd, which ends the morph, and no strain is
        // refunded.
        if (this.continuousComponent.isContinuous()) {
            this.continuousComponent.stopContinuity(entity);
            return;
        }
        // On the client this is only a check against the synced meter; the server deducts. A false
        // result returns before any other form is stopped.
        if (!StrainPassive.spendStrain(entity, ACTIVATION_COST)) {
            return;
        }
        // One body at a time: the other Hito morphs end first. HitoHitoFormsEvents ends Martial,
        // Sprinter and Analyst.
        ZoanScalingHelper.stopOtherForms(entity, BruteFormAbility.INSTANCE, HardeningAbility.INSTANCE);
        // Starting fires onContinuityStart, so the titan body appears here, after the other morphs
        // have been asked to end.
        this.continuousComponent.startContinuity(entity, -1);
    }

    private void onContinuityStart(LivingEntity entity, IAbility ability) {
        // Runs once per start, after the 150 strain has already been paid.
        this.morphComponent.startMorph(entity, ModMorphs.TITAN_FORM.get());
    }

    private void onContinuityEnd(LivingEntity entity, IAbility ability) {
        // Also reached when drainStrain stops the form for lack of strain, so the player leaves
        // the titan body at the moment the slowness and weakness apply.
        this.morphComponent.stopMorph(entity);
    }

    private void onContinuityTick(LivingEntity entity, IAbility ability) {
        // Called on every tick while the form runs. drainStrain acts only on the server every 20
        // ticks, charging 10 each time.
        StrainPassive.drainStrain(entity, this.continuousComponent, COST_PER_SECOND);
    }
}
