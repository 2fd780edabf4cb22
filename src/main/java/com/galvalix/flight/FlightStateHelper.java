/*
 * Pushes a desired allow-flight value onto the flags in player.field_71075_bZ, leaving creative
 * and spectator players and players with custom flight untouched.
 */
package com.galvalix.flight;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.play.server.SPlayerAbilitiesPacket;

import xyz.pixelatedw.mineminenomi.api.IPlayerAbilities;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

public final class FlightStateHelper
{
    private FlightStateHelper()
    {
    }

    public static void syncFlightState(PlayerEntity player, boolean allowFlight)
    {
        if(AbilityHelper.isInCreativeOrSpectator(player))
        {
            return;
        }

        IPlayerAbilities customFlight = (IPlayerAbilities)player.field_71075_bZ;
        if(customFlight.hasCustomFlight())
        {
            return;
        }

        boolean changed = false;
        // Fields are written and marked changed only when a value differs, so repeated calls with
        // the same value send nothing.
        if(player.field_71075_bZ.field_75101_c != allowFlight)
        {
            player.field_71075_bZ.field_75101_c = allowFlight;
            changed = true;
        }

        // Disallowing also clears field_75100_b, while allowing never sets it.
        if(!allowFlight && player.field_71075_bZ.field_75100_b)
        {
            player.field_71075_bZ.field_75100_b = false;
            changed = true;
        }

        // Only server players are sent the ability packet; on any other player the fields change
        // locally only.
        if(changed && player instanceof ServerPlayerEntity)
        {
            ((ServerPlayerEntity)player).field_71135_a.func_147359_a(new SPlayerAbilitiesPacket(player.field_71075_bZ));
        }
    }
}
