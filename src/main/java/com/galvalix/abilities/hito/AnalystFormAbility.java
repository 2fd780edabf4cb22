package com.galvalix.abilities.hito;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.MorphComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

/**
 * Analyst Form - Toggle. The mind is sharpened to read opponents: while it is on, AnalystFormEvents
 * and AnalystFormAbilityLayer show the abilities of the entities the user hits, and those used
 * nearby, as icons above them. The body does not change, so no morph is queued: the morph component
 * only reports the form as morphed while it is on, which is what AnalystFormEvents reads.
 */
public class AnalystFormAbility extends Ability {

    /**
     * The costs in this text are typed by hand and must match ACTIVATION_COST and COST_PER_SECOND.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
            "galvalix", "analyst_form",
            ImmutablePair.of("Sharpens the mind to analyse opponents.", null),
            ImmutablePair.of("Hitting a target reveals its abilities above it; abilities used nearby show too.", null),
            ImmutablePair.of("§6Strain Cost: §f30 §6to transform, §f1 §6per second§r", null),
            ImmutablePair.of("§bUses Strain instead of cooldown§r", null));

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/analyst_form.png");

    private static final float ACTIVATION_COST = 30.0F;
    private static final float COST_PER_SECOND = 1.0F;

    public static final AbilityCore<AnalystFormAbility> INSTANCE = new AbilityCore.Builder<>(
            "Analyst Form", AbilityCategory.DEVIL_FRUITS, AnalystFormAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, ContinuousComponent.getTooltip())
            .setIcon(ICON_TEXTURE)
            .build();

    private final ContinuousComponent continuousComponent;
    private final MorphComponent morphComponent;

    /**
     * Game time of the last stop. Having a MORPH component, this form is itself stopped by
     * HitoHitoFormsEvents before its own use event runs, so a stop in the same tick as a use was
     * that use turning it off.
     */
    private long stoppedAt = -1L;

    public AnalystFormAbility(AbilityCore<AnalystFormAbility> core) {
        super(core);
        this.isNew = true;

        this.continuousComponent = new ContinuousComponent(this, true)
                .addTickEvent(this::onContinuityTick)
                .addEndEvent(this::onContinuityEnd);
        this.morphComponent = new MorphComponent(this) {
            @Override
            public boolean isMorphed() {
                return AnalystFormAbility.this.continuousComponent.isContinuous();
            }
        };

        this.addComponents(this.continuousComponent, this.morphComponent);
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
        if (this.stoppedAt == entity.field_70170_p.func_82737_E()) {
            return;
        }
        if (!StrainPassive.spendStrain(entity, ACTIVATION_COST)) {
            return;
        }
        this.continuousComponent.startContinuity(entity, -1);
    }

    private void onContinuityEnd(LivingEntity entity, IAbility ability) {
        this.stoppedAt = entity.field_70170_p.func_82737_E();
    }

    private void onContinuityTick(LivingEntity entity, IAbility ability) {
        StrainPassive.drainStrain(entity, this.continuousComponent, COST_PER_SECOND);
    }
}
