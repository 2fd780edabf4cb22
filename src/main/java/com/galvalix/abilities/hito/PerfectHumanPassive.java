/*
 * Gives its holder a lasting bonus to max health, attack damage and movement speed. The
 * constructor builds one ChangeStatsComponent holding three attribute modifiers, each gated by a
 * predicate that returns true for every entity, so nothing is toggled, paid or timed. The core
 * marks it as a passive devil fruit ability. The modifiers carry UUIDs of their own, different
 * from those in SprinterFormAbility and TitanFormAbility, so all of them can sit on the same
 * attributes at once.
 */
package com.galvalix.abilities.hito;

import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChangeStatsComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

/**
 * A human who eats the Human Human fruit becomes a perfect human: a lasting boost to health,
 * strength and speed, with no cost and no form to hold.
 */
public class PerfectHumanPassive extends PassiveAbility2 {

    /**
     * The numbers in the second tooltip line are typed by hand and must match the 4.0, 2.0 and
     * 0.05 amounts of the modifiers below.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
            "galvalix", "perfect_human",
            ImmutablePair.of("The fruit perfects the human body.", null),
            ImmutablePair.of("§a+4 max health, +2 attack damage and +5% speed at all times§r", null));

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/perfect_human.png");

    /**
     * Fixed UUIDs, distinct from the forms' modifiers, so the bonuses stack with any form.
     */
    private static final AttributeModifier HEALTH_MODIFIER = new AttributeModifier(
            UUID.fromString("5e1a2c44-7b0d-4f3e-9a61-0c2d8e4f7a10"), "Perfect Human Health", 4.0D, AttributeModifier.Operation.ADDITION);
    /**
     * ADDITION adds a flat amount to the attribute, so a player's default attack damage of 1
     * becomes 3.
     */
    private static final AttributeModifier STRENGTH_MODIFIER = new AttributeModifier(
            UUID.fromString("5e1a2c44-7b0d-4f3e-9a61-0c2d8e4f7a11"), "Perfect Human Strength", 2.0D, AttributeModifier.Operation.ADDITION);
    /**
     * MULTIPLY_TOTAL scales the final value by 1 + 0.05, so a default player speed of 0.1 becomes
     * 0.105. With Sprinter Form's 0.5 total multiplier also active the two multiply: 0.1 × 1.05 ×
     * 1.5 = 0.1575.
     */
    private static final AttributeModifier SPEED_MODIFIER = new AttributeModifier(
            UUID.fromString("5e1a2c44-7b0d-4f3e-9a61-0c2d8e4f7a12"), "Perfect Human Speed", 0.05D, AttributeModifier.Operation.MULTIPLY_TOTAL);

    /**
     * Unlike the form cores in this package, this one passes AbilityType.PASSIVE.
     */
    public static final AbilityCore<PerfectHumanPassive> INSTANCE = new AbilityCore.Builder<>(
            "Perfect Human", AbilityCategory.DEVIL_FRUITS, AbilityType.PASSIVE, PerfectHumanPassive::new)
            .addDescriptionLine(DESCRIPTION)
            .setIcon(ICON_TEXTURE)
            .build();

    private final ChangeStatsComponent changeStatsComponent;

    public PerfectHumanPassive(AbilityCore<PerfectHumanPassive> core) {
        super(core);
        this.isNew = true;

        // Always on while the passive is held.
        Predicate<LivingEntity> always = (entity) -> true;
        this.changeStatsComponent = new ChangeStatsComponent(this);
        // A player with the default 20 max health ends up with 24, two extra hearts.
        this.changeStatsComponent.addAttributeModifier(Attributes.field_233818_a_, HEALTH_MODIFIER, always); // MAX_HEALTH
        this.changeStatsComponent.addAttributeModifier(Attributes.field_233823_f_, STRENGTH_MODIFIER, always); // ATTACK_DAMAGE
        this.changeStatsComponent.addAttributeModifier(Attributes.field_233821_d_, SPEED_MODIFIER, always); // MOVEMENT_SPEED

        // Attaches the component to this ability, since building it alone does not.
        this.addComponents(this.changeStatsComponent);
    }
}
