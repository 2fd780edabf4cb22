/*
 * Toggles the user into the full allosaurus walk morph and back, the counterpart of the heavy
 * form. A use while the form is held ends it; otherwise the heavy form is asked to stop before
 * this one starts. The continuous component's start and end events hand the morph component and
 * the shared base-stat map to ZoanScalingHelper, and the end event also starts the cooldown. The
 * static map holds four entries, filled once and read by every instance, the tooltip and the
 * constructor.
 */
package com.galvalix.abilities.ryuallosaurus;

import com.galvalix.util.ZoanScalingHelper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChangeStatsComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.MorphComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;

/**
 * Allosaurus Walk - Toggled morph into the host's full allosaurus body. The base
 * bonuses come with the form and ZoanScalingHelper adds a doriki-scaled part on top.
 */
public class AllosaurusWalkReworkAbility extends Ability {

    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
            "galvalix", "allosaurus_walk_rework",
            ImmutablePair.of("Transforms into a full allosaurus, a fast and sturdy hunter.", null),
            ImmutablePair.of("§aIts bonuses grow with your Doriki§r", null));

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/allosaurus_walk_rework.png");

    /**
     * Applied from onContinuityEnd, so the wait starts when the form ends, not when it begins.
     */
    private static final float COOLDOWN = 60.0F;

    /**
     * Base bonus of each stat. Filled on first use, as the host's attributes are registry objects;
     * the tooltip reads the same map, so it always matches what is applied.
     */
    private static final Map<Attribute, Double> BASE_STATS = new LinkedHashMap<>();

    /**
     * Created when the class initialises, before getBaseStats has put anything into BASE_STATS.
     */
    public static final AbilityCore<AllosaurusWalkReworkAbility> INSTANCE = new AbilityCore.Builder<>(
            "Allosaurus Walk", AbilityCategory.DEVIL_FRUITS, AllosaurusWalkReworkAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(COOLDOWN), ContinuousComponent.getTooltip())
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, ZoanScalingHelper.getDynamicTooltip(BASE_STATS))
            .setIcon(ICON_TEXTURE)
            .build();

    private final ContinuousComponent continuousComponent;
    private final MorphComponent morphComponent;
    private final ChangeStatsComponent changeStatsComponent;

    public AllosaurusWalkReworkAbility(AbilityCore<AllosaurusWalkReworkAbility> core) {
        super(core);
        this.isNew = true;

        // The morph and the doriki part follow the continuous state.
        this.continuousComponent = new ContinuousComponent(this, true)
                .addStartEvent(this::onContinuityStart)
                .addEndEvent(this::onContinuityEnd);
        this.morphComponent = new MorphComponent(this);

        // Evaluated on each test, so this single predicate tracks every toggle for all four
        // modifiers.
        Predicate<LivingEntity> isActive = (entity) -> this.continuousComponent.isContinuous();
        this.changeStatsComponent = new ChangeStatsComponent(this);
        // The first instance fills the map here; insertion order is kept, so movement speed is
        // handled first and punch damage last.
        for (Map.Entry<Attribute, Double> stat : getBaseStats().entrySet()) {
            // Every call shares the same id string and name; only the attribute and amount change
            // per stat.
            AttributeModifier modifier = ZoanScalingHelper.baseModifier("allosaurus_walk_rework", "Allosaurus Walk", stat.getKey(), stat.getValue());
            this.changeStatsComponent.addAttributeModifier(stat.getKey(), modifier, isActive);
        }

        this.addComponents(this.continuousComponent, this.morphComponent, this.changeStatsComponent);
        this.addUseEvent(this::onUseEvent);
    }

    /**
     * Reports the component's state, the same value isActive reads for the modifiers.
     */
    @Override
    public boolean isContinuous() {
        return this.continuousComponent.isContinuous();
    }

    // Synchronized, as the client and server threads may both build the first instance.
    private static synchronized Map<Attribute, Double> getBaseStats() {
        // Checked under the class lock, so only the first caller performs the puts and later
        // callers get the filled map.
        if (BASE_STATS.isEmpty()) {
            BASE_STATS.put(Attributes.field_233821_d_, 0.35D); // MOVEMENT_SPEED
            BASE_STATS.put(Attributes.field_233826_i_, 4.0D); // ARMOR
            BASE_STATS.put(Attributes.field_233818_a_, 6.0D); // MAX_HEALTH
            BASE_STATS.put(ModAttributes.PUNCH_DAMAGE.get(), 4.0D);
        }
        // Hands back the shared map itself rather than a copy.
        return BASE_STATS;
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // Toggle off: the form stops and the method returns before touching the heavy form.
        if (this.continuousComponent.isContinuous()) {
            this.continuousComponent.stopContinuity(entity);
            return;
        }
        // One allosaurus form at a time: the other point ends first.
        ZoanScalingHelper.stopOtherForms(entity, AllosaurusHeavyReworkAbility.INSTANCE);
        this.continuousComponent.startContinuity(entity, -1);
    }

    private void onContinuityStart(LivingEntity entity, IAbility ability) {
        // Morph and base-stat map are passed together, so startForm sees the values the modifiers
        // were built from.
        ZoanScalingHelper.startForm(entity, this.morphComponent, ModMorphs.ALLOSAURUS_WALK.get(), "Allosaurus Walk", getBaseStats());
    }

    private void onContinuityEnd(LivingEntity entity, IAbility ability) {
        // The same map goes to endForm as went to startForm, keeping both ends of the form on
        // identical stats.
        ZoanScalingHelper.endForm(entity, this.morphComponent, getBaseStats());
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
