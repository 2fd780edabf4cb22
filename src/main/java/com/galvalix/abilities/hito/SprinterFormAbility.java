/*
 * Toggles a running form that raises movement speed and step height, paid from the strain meter
 * through StrainPassive's static helpers. The can-use check calls checkStartCost, which lets a
 * stop through but blocks a start the player cannot afford. The use event then either stops a
 * running form, or pays 40 strain and starts continuity. While the form is continuous, the tick
 * event has drainStrain charge 3 strain every 20 server ticks, and a charge that cannot be paid
 * stops the form. Both modifiers read the continuous flag through one predicate, so they follow
 * start and stop with no code of their own.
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

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChangeStatsComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;

/**
 * Sprinter Form - Toggle. The body is reshaped for running: faster, and able to step up whole
 * blocks. Paid from the strain meter; HitoHitoFormsEvents ends it when a morph form is used.
 */
public class SprinterFormAbility extends Ability {

    /**
     * The costs in this text are typed by hand and must match ACTIVATION_COST and COST_PER_SECOND.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
            "galvalix", "sprinter_form",
            ImmutablePair.of("Shapes the body for speed: +50% movement speed and a full block step.", null),
            ImmutablePair.of("§6Strain Cost: §f40 §6to transform, §f3 §6per second§r", null),
            ImmutablePair.of("§bUses Strain instead of cooldown§r", null));

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/sprinter_form.png");

    /**
     * Charged once per start by onUseEvent. A stop costs nothing and refunds nothing.
     */
    private static final float ACTIVATION_COST = 40.0F;
    /**
     * drainStrain charges this every 20 ticks, once a second. A player with 100 strain keeps 60
     * after starting, enough for about 20 seconds of running before a charge fails, not counting
     * recharge.
     */
    private static final float COST_PER_SECOND = 3.0F;

    /**
     * MULTIPLY_TOTAL scales the final speed by 1.5, so a default player speed of 0.1 becomes 0.15.
     */
    private static final AttributeModifier SPEED_MODIFIER = new AttributeModifier(
            UUID.fromString("8c3f1d52-2a6e-4b7f-9d10-6e4a2b5c8d01"), "Sprinter Form Speed", 0.5D, AttributeModifier.Operation.MULTIPLY_TOTAL);
    /**
     * ADDITION adds a flat 0.5 to whatever step height the attribute already holds.
     */
    private static final AttributeModifier STEP_MODIFIER = new AttributeModifier(
            UUID.fromString("8c3f1d52-2a6e-4b7f-9d10-6e4a2b5c8d02"), "Sprinter Form Step", 0.5D, AttributeModifier.Operation.ADDITION);

    public static final AbilityCore<SprinterFormAbility> INSTANCE = new AbilityCore.Builder<>(
            "Sprinter Form", AbilityCategory.DEVIL_FRUITS, SprinterFormAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, ContinuousComponent.getTooltip(), ChangeStatsComponent.getTooltip())
            .setIcon(ICON_TEXTURE)
            .build();

    private final ContinuousComponent continuousComponent;
    private final ChangeStatsComponent changeStatsComponent;

    public SprinterFormAbility(AbilityCore<SprinterFormAbility> core) {
        super(core);
        this.isNew = true;

        // The tick event is how the per-second cost gets charged. drainStrain itself filters down
        // to the server and every twentieth tick.
        this.continuousComponent = new ContinuousComponent(this, true)
                .addTickEvent(this::onContinuityTick);

        // Both modifiers follow the continuous state, so stopping the form removes them.
        Predicate<LivingEntity> isActive = (entity) -> this.continuousComponent.isContinuous();
        this.changeStatsComponent = new ChangeStatsComponent(this);
        this.changeStatsComponent.addAttributeModifier(Attributes.field_233821_d_, SPEED_MODIFIER, isActive); // MOVEMENT_SPEED
        this.changeStatsComponent.addAttributeModifier(ModAttributes.STEP_HEIGHT, STEP_MODIFIER, isActive);

        this.addComponents(this.continuousComponent, this.changeStatsComponent);
        this.addCanUseCheck(this::canUse);
        this.addUseEvent(this::onUseEvent);
    }

    /**
     * Reports the component's continuity as the ability's own state, so callers outside the
     * component see the form as running.
     */
    @Override
    public boolean isContinuous() {
        return this.continuousComponent.isContinuous();
    }

    /**
     * Runs before onUseEvent. checkStartCost reads the same continuous flag, so a running form can
     * always be turned off, even at zero strain.
     */
    private AbilityUseResult canUse(LivingEntity entity, IAbility ability) {
        return StrainPassive.checkStartCost(entity, this.continuousComponent, ACTIVATION_COST);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // A second use while the form is active is the off switch. The return keeps the stop from
        // falling through into paying and starting again.
        if (this.continuousComponent.isContinuous()) {
            this.continuousComponent.stopContinuity(entity);
            return;
        }
        // On the client spendStrain only compares against the synced value, while the server
        // deducts. Either way, a false result leaves the form off, because payment comes before
        // continuity starts.
        if (!StrainPassive.spendStrain(entity, ACTIVATION_COST)) {
            return;
        }
        // The form ends here on a second use, or when drainStrain cannot collect its per-second
        // cost.
        this.continuousComponent.startContinuity(entity, -1);
    }

    /**
     * Called on every tick while the form is continuous. When a charge fails, drainStrain stops
     * continuity, which also drops both modifiers through the predicate, and applies 5 seconds of
     * slowness and weakness.
     */
    private void onContinuityTick(LivingEntity entity, IAbility ability) {
        StrainPassive.drainStrain(entity, this.continuousComponent, COST_PER_SECOND);
    }
}
