/*
 * Defines a toggle ability that, while active, adds 5.0 to both attack range and reach distance.
 * The constructor wires three components: a continuous component holding the on/off state, a stats
 * component whose modifiers are gated by a predicate reading that state, and a morph requirement
 * naming two giraffe morphs. Each use flips the continuous state, so the stat bonuses follow it
 * without separate bookkeeping. The static core registers the name, category, constructor,
 * description lines and icon.
 */
package com.galvalix.abilities.giraffe;

import java.util.function.Predicate;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.common.ForgeMod;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityAttributeModifier;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChangeStatsComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RequireMorphComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.AttributeHelper;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;

public class GiraffeNeckStrikeAbility extends Ability {
    
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "giraffe_neck_strike", 
        ImmutablePair.of("Toggle ability that extends your head and neck for powerful strikes. " +
            "Replaces punch attacks with devastating neck strikes at extended range.", null)
    );
    
    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/giraffe_neck_strike.png");
    
    /**
     * Must be declared before the two modifiers below, because they pass INSTANCE during static
     * initialization and would otherwise receive null.
     */
    public static final AbilityCore<GiraffeNeckStrikeAbility> INSTANCE = new AbilityCore.Builder<GiraffeNeckStrikeAbility>("Giraffe Neck Strike",
    		AbilityCategory.DEVIL_FRUITS, GiraffeNeckStrikeAbility::new)
        .addDescriptionLine(DESCRIPTION)
        .addDescriptionLine(new AbilityDescriptionLine.IDescriptionLine[] { 
        		AbilityDescriptionLine.NEW_LINE,
                RequireMorphComponent.getTooltip() 
        })
        .addAdvancedDescriptionLine(new AbilityDescriptionLine.IDescriptionLine[] { 
        		AbilityDescriptionLine.NEW_LINE,
                CooldownComponent.getTooltip(10), 
                ContinuousComponent.getTooltip(),
                ChangeStatsComponent.getTooltip()
        })
        .setIcon(ICON_TEXTURE)
        .build();
    
    /**
     * ADDITION adds the amount to the attribute's value, so a value of x becomes x + 5.0 while the
     * modifier is applied.
     */
    private static final AbilityAttributeModifier ATTACK_RANGE_MODIFIER = new AbilityAttributeModifier(AttributeHelper.MORPH_ATTACK_REACH_UUID, INSTANCE,
            "Giraffe Neck Strike Range Modifier", 5.0, AttributeModifier.Operation.ADDITION);
    
    private static final AbilityAttributeModifier REACH_DISTANCE_MODIFIER = new AbilityAttributeModifier(AttributeHelper.MORPH_ATTACK_REACH_UUID, INSTANCE,
            "Giraffe Neck Strike Reach Modifier", 5.0, AttributeModifier.Operation.ADDITION);

    /**
     * Holds the toggle state that both the use event and the modifier predicate read.
     */
    protected final ContinuousComponent continuousComponent;
    protected final ChangeStatsComponent statsComponent;
    private final RequireMorphComponent requireMorphComponent;

    public GiraffeNeckStrikeAbility(AbilityCore<GiraffeNeckStrikeAbility> core) {
        super(core);
        this.isNew = true;
        
        this.continuousComponent = new ContinuousComponent(this);
        this.statsComponent = new ChangeStatsComponent(this);
        // Either of the two giraffe morphs satisfies the requirement passed here.
        this.requireMorphComponent = new RequireMorphComponent(this, ModMorphs.GIRAFFE_HEAVY.get(), ModMorphs.GIRAFFE_WALK.get());

        // Components must be registered with the ability before it is used so the framework drives
        // them.
        this.addComponents(
                this.continuousComponent,
                this.statsComponent,
                this.requireMorphComponent);

        // The entity argument is ignored; the check reads the shared toggle each time it is
        // evaluated, so the modifiers turn on and off with the toggle rather than being fixed at
        // construction.
        Predicate<LivingEntity> isActive = (entity) -> this.continuousComponent.isContinuous();
        this.statsComponent.addAttributeModifier(ModAttributes.ATTACK_RANGE, ATTACK_RANGE_MODIFIER, isActive);
        this.statsComponent.addAttributeModifier(ForgeMod.REACH_DISTANCE, REACH_DISTANCE_MODIFIER, isActive);

        this.addUseEvent(this::onUseEvent);
    }
    
    /**
     * Each use inverts the state: a first use starts continuity and the next use stops it, which
     * in turn flips the predicate that gates both modifiers.
     */
    private void onUseEvent(LivingEntity entity, IAbility ability) {
        if (this.continuousComponent.isContinuous()) { this.continuousComponent.stopContinuity(entity); }
        else { this.continuousComponent.triggerContinuity(entity, -1); }
    }
}
