/*
 * Supplies a fixed immunity table to the library's effect-immunity base class and registers it as
 * a hidden passive ability. The table lists three effects, each paired with a resistance number;
 * the base class decides how those numbers are applied.
 */
package com.galvalix.abilities.gura;

import net.minecraft.util.ResourceLocation;

import xyz.pixelatedw.mineminenomi.abilities.EffectImmunityAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/**
 * Gura Immunities
 * Hidden ability that grants resistance to certain effects
 */
public class GuraImmunityReworkAbility extends EffectImmunityAbility {

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/gura_immunity_rework.png");

    public static final AbilityCore<GuraImmunityReworkAbility> INSTANCE = new AbilityCore.Builder<>("Gura Immunities Rework", AbilityCategory.DEVIL_FRUITS, AbilityType.PASSIVE, GuraImmunityReworkAbility::new)
            .setIcon(ICON_TEXTURE)
            .setHidden()
            .build();

    /**
     * Built once and shared by every instance, because it is static and handed to each constructor
     * through the super call.
     */
    private static final EffectImmunityAbility.ImmunityInfo IMMUNITY_INFO = new EffectImmunityAbility.ImmunityInfo()
            .addResistanceEffect(ModEffects.CANDLE_LOCK, 5)
            .addResistanceEffect(ModEffects.CANDY_STUCK, 8)
            .addResistanceEffect(ModEffects.FROZEN, 8);

    public GuraImmunityReworkAbility(AbilityCore core)
    {
        super(core, IMMUNITY_INFO);
    }
}
