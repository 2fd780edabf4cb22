/*
 * Declares a passive devil-fruit ability called "Zoan Hunger", with an icon and one description
 * line, built through a shared static core. The class holds no hunger logic of its own.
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

public class ZoanHungerPassive extends Ability {

    /**
     * The description is registered under the "galvalix" namespace with key "zoan_hunger_passive",
     * and the pair's second element is left null.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "zoan_hunger_passive",
            ImmutablePair.of("Doubles your max hunger and saturation.", null));

    /**
     * DESCRIPTION has to be initialised first, since static initialisers run top to bottom and a
     * later declaration would be read as null.
     */
    public static final AbilityCore<ZoanHungerPassive> INSTANCE = new AbilityCore.Builder<>("Zoan Hunger", AbilityCategory.DEVIL_FRUITS, AbilityType.PASSIVE, ZoanHungerPassive::new)
            .setIcon(new ResourceLocation("galvalix", "textures/abilities/zoan_hunger.png"))
            .addDescriptionLine(DESCRIPTION)
            .build();

    /**
     * The core's factory reference ZoanHungerPassive::new calls this, so its parameter type must
     * stay AbilityCore<ZoanHungerPassive>.
     */
    public ZoanHungerPassive(AbilityCore<ZoanHungerPassive> core) {
        super(core);
    }

}
