package com.galvalix.abilities.suna;

import net.minecraft.util.ResourceLocation;

import xyz.pixelatedw.mineminenomi.abilities.EffectImmunityAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/**
 * Suna Immunities
 * Hidden ability that grants resistance to certain effects
 */
public class SunaImmunityReworkAbility extends EffectImmunityAbility {

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/suna_immunity_rework.png");

    /**
     * Passive and hidden, so players get its effect without it appearing as a usable ability.
     */
    public static final AbilityCore<SunaImmunityReworkAbility> INSTANCE = new AbilityCore.Builder<>("Suna Immunities Rework", AbilityCategory.DEVIL_FRUITS, AbilityType.PASSIVE, SunaImmunityReworkAbility::new)
            .setIcon(ICON_TEXTURE)
            .setHidden()
            .build();

    /**
     * A body of dry sand barely feels dehydration, and loose grains slip out of candy and wax
     * binds. CANDLE_LOCK hardens around the sand, so it gets the lowest value, as for Gura.
     */
    private static final EffectImmunityAbility.ImmunityInfo IMMUNITY_INFO = new EffectImmunityAbility.ImmunityInfo()
            .addResistanceEffect(ModEffects.CANDLE_LOCK, 5)
            .addResistanceEffect(ModEffects.CANDY_STUCK, 8)
            .addResistanceEffect(ModEffects.DEHYDRATION, 10);

    public SunaImmunityReworkAbility(AbilityCore<SunaImmunityReworkAbility> core)
    {
        super(core, IMMUNITY_INFO);
        this.isNew = true;
    }
}
