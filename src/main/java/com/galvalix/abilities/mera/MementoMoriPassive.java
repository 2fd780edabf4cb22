/*
 * Declares a passive ability in the devil-fruit category. It has one registered description line,
 * an icon, hardening haki nature and the fire element. The class adds no behaviour of its own
 * beyond passing its core to PassiveAbility2.
 */
package com.galvalix.abilities.mera;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

public class MementoMoriPassive extends PassiveAbility2 {

    /**
     * A single pair whose second element is null is registered under the galvalix namespace and
     * the memento_mori key. The returned array becomes the description line of INSTANCE.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
            "galvalix",
            "memento_mori",
            ImmutablePair.of(
                    "Melee and Projectiles burn on contact",
                    null));

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation(
            "galvalix",
            "textures/abilities/memento_mori.png");

    /**
     * INSTANCE is the core that builds this ability, through the MementoMoriPassive::new
     * constructor reference, with the description, icon, haki nature and element attached.
     */
    public static final AbilityCore<MementoMoriPassive> INSTANCE = new AbilityCore.Builder<>(
            "Memento Mori",
            AbilityCategory.DEVIL_FRUITS,
            AbilityType.PASSIVE,
            MementoMoriPassive::new)
            .addDescriptionLine(DESCRIPTION)
            .setIcon(ICON_TEXTURE)
            .setSourceHakiNature(SourceHakiNature.HARDENING)
            .setSourceElement(SourceElement.FIRE)
            .build();

    public MementoMoriPassive(AbilityCore<MementoMoriPassive> core) {
        super(core);
    }
}
