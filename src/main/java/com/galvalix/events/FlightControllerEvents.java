/*
 * At the end of each player tick, decides whether the player may fly through a registered flight
 * controller and passes that decision to FlightStateHelper and then FlightRuntimeManager. Players
 * whose hasCustomFlight() reports true, or who have an unpaused FlyAbility passive, skip both
 * calls and only have their FlightRuntimeManager state cleared.
 */
package com.galvalix.events;

import com.galvalix.flight.FlightControllerRegistry;
import com.galvalix.flight.FlightRuntimeManager;
import com.galvalix.flight.FlightStateHelper;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.abilities.FlyAbility;
import xyz.pixelatedw.mineminenomi.api.IPlayerAbilities;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;

@Mod.EventBusSubscriber(modid = "galvalix")
public final class FlightControllerEvents {
    private FlightControllerEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so the rest of the method runs once per player per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        PlayerEntity player = event.player;

        // When this reports true, runtime state is cleared and neither syncFlightState nor tick
        // runs for this tick.
        if (((IPlayerAbilities) player.field_71075_bZ).hasCustomFlight()) {
            FlightRuntimeManager.clear(player);
            return;
        }

        // Only unpaused FlyAbility passives count, so a paused one falls through to the controller
        // check.
        boolean hasFlyAbility = AbilityDataCapability.get(player)
                .getPassiveAbilities(abl -> abl instanceof FlyAbility && !((FlyAbility) abl).isPaused()).size() > 0;
        if (hasFlyAbility) {
            FlightRuntimeManager.clear(player);
            return;
        }

        // If no controller resolves for the player, allowFlight is false, and that false is still
        // passed to both calls below.
        boolean allowFlight = FlightControllerRegistry.resolve(player)
                .map(controller -> controller.canUseFlight(player))
                .orElse(false);

        FlightStateHelper.syncFlightState(player, allowFlight);
        FlightRuntimeManager.tick(player, allowFlight);
    }

}
