/*
 * Flips a single continuous component on or off each time the ability is used and, for server-side
 * players, shows the new state as a coloured game-info message. The component is the only record
 * of whether the toggle is on: the use event reads it to choose a branch, and isContinuous reports
 * the same state to the ability system.
 */
package com.galvalix.abilities.gura;

import java.util.UUID;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ChatType;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;

/**
 * Environmental Safety - Toggleable continuous ability that reports its state to the player.
 */
public class GuraDestructionToggleAbility extends Ability {

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/gura_destruction_toggle.png");

    public static final AbilityCore<GuraDestructionToggleAbility> INSTANCE = new AbilityCore.Builder<>("Environmental Safety", AbilityCategory.DEVIL_FRUITS, GuraDestructionToggleAbility::new)
            .setIcon(ICON_TEXTURE)
            .build();

    private final ContinuousComponent continuousComponent;

    public GuraDestructionToggleAbility(AbilityCore<GuraDestructionToggleAbility> core)
    {
        super(core);

        this.addUseEvent(this::onUseEvent);

        this.continuousComponent = new ContinuousComponent(this, true);
        this.addComponents(this.continuousComponent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability)
    {
        // The branch is chosen from the component's state before this call changes it, so each use
        // inverts the previous state and two uses in a row end where they started.
        if (this.continuousComponent.isContinuous())
        {
            // If it is active, turn it off
            this.continuousComponent.stopContinuity(entity);

            // Only server player entities get the message; any other user, such as a mob, or the
            // client-side copy of a player, toggles silently.
            if (entity instanceof ServerPlayerEntity)
            {
                ((ServerPlayerEntity) entity).func_241151_a_(new StringTextComponent("Environmental Safety ")
                    .func_230529_a_(new StringTextComponent("[Disabled]").func_240699_a_(TextFormatting.RED)),
                ChatType.GAME_INFO, UUID.randomUUID());
            }
        }
        else 
        {
            // If it is inactive, turn it on
            this.continuousComponent.startContinuity(entity);

            // Same message pattern as the disabled branch, with green instead of red so the two
            // states are easy to tell apart.
            if (entity instanceof ServerPlayerEntity)
            {
                ((ServerPlayerEntity) entity).func_241151_a_(new StringTextComponent("Environmental Safety ")
                    .func_230529_a_(new StringTextComponent("[Enabled]").func_240699_a_(TextFormatting.GREEN)),
                ChatType.GAME_INFO, UUID.randomUUID());
            }
        }
    }

    /**
     * Delegating to the component means outside code sees this ability as active exactly while the
     * toggle is on.
     */
    @Override
    public boolean isContinuous()
    {
        return this.continuousComponent.isContinuous();
    }
}
