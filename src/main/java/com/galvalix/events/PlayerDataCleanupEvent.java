package com.galvalix.events;

import com.galvalix.GalvaLix;
import com.galvalix.util.BombEnergyHelper;
import com.galvalix.util.FlameMeterHelper;
import com.galvalix.util.IceMeterHelper;
import com.galvalix.util.SteelMeterHelper;
import com.galvalix.util.StrainHelper;

import java.util.UUID;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Event handler for cleaning up player resource data when players log out
 * Removes stale per-player data held by the meter helpers
 */
@Mod.EventBusSubscriber(modid = "galvalix", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PlayerDataCleanupEvent {
    
    /**
     * Called when a server player logs out
     * Clears the ice, flame, bomb, strain and steel meter data for that player
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        PlayerEntity player = event.getPlayer();
        
        // Returns before any clearing when the event carries no player.
        if (player == null) {
            return;
        }
        
        // The helpers clear their data by UUID, so only the id is needed from here on.
        UUID playerId = player.func_110124_au();
        
        // Clear resource meter data for this player
        IceMeterHelper.clearData(playerId);
        FlameMeterHelper.clearData(playerId);
        BombEnergyHelper.clearData(playerId);
        StrainHelper.clearData(playerId);
        SteelMeterHelper.clearData(playerId);

        
        GalvaLix.LOGGER.debug("Cleaned up resource data for player: " + player.func_200200_C_().getString());
    }
    
    /**
     * Called when a player is cloned; does nothing
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
    }
}
