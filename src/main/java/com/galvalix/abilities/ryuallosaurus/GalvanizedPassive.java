/*
 * Declares a passive devil-fruit ability called "Galvanized", with an icon and one description
 * line, built through a shared static core. The class adds no behaviour beyond what the base
 * ability provides.
 */
package com.galvalix.abilities.ryuallosaurus;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

public class GalvanizedPassive extends Ability {

    /**
     * The description is registered under the "galvalix" namespace with key "galvanized", and the
     * pair's second element is left null.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "galvanized",
            ImmutablePair.of("Galvanized bones and muscles reduce ALL internal damage taken by 70%.", null));

    /**
     * This must stay below DESCRIPTION, because static fields initialise in textual order and the
     * builder reads that array here.
     */
    public static final AbilityCore<GalvanizedPassive> INSTANCE = new AbilityCore.Builder<>("Galvanized", AbilityCategory.DEVIL_FRUITS, AbilityType.PASSIVE, GalvanizedPassive::new)
            .setIcon(new ResourceLocation("galvalix", "textures/abilities/galvanized.png"))
            .addDescriptionLine(DESCRIPTION)
            .build();

    /**
     * The core creates instances through GalvanizedPassive::new, so this signature must keep
     * matching the builder's factory.
     */
    public GalvanizedPassive(AbilityCore<GalvanizedPassive> core) {
        super(core);
    }

}
