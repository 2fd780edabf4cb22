package com.galvalix.events;

import com.galvalix.data.IceMeterData;
import com.galvalix.network.MeterSyncPacket;
import com.galvalix.network.galvalixNetwork;
import com.galvalix.util.IceMeterHelper;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.network.PacketDistributor;

import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

/**
 * Server-side event handler for Ice Meter mechanics.
 * Handles meter degradation and synchronization with the client.
 */
@Mod.EventBusSubscriber(modid = "galvalix", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class IceMeterEventHandler {

    /**
     * Called every tick for each player to handle meter degradation
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only process on server side at the end of the tick
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.field_70170_p.field_72995_K) return;

        PlayerEntity player = event.player;

        // Only tick if player has Hie Hie no Mi
        if (!DevilFruitCapability.get(player).hasDevilFruit(ModAbilities.HIE_HIE_NO_MI)) return;

        // Tick meter
        IceMeterHelper.tickMeter(player);

        // Sync meter data to client
        if (player instanceof ServerPlayerEntity) {
            // The packet goes only to this player, every tick, even when the values have not
            // changed.
            ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;
            IceMeterData data = IceMeterHelper.getIceMeterData(player);
            // The packet carries the current, maximum and last-use values under the ICE meter
            // type.
            galvalixNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> serverPlayer),
                new MeterSyncPacket(player.func_110124_au(), MeterSyncPacket.MeterType.ICE,
                    data.getIceMeter(), data.getMaxIceMeter(), data.getLastUseTime())
            );
        }
    }

    /**
     * Persist meter data when player respawns
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only clones caused by death copy the meter here; other clones are not handled.
        if (event.isWasDeath()) {
            PlayerEntity original = event.getOriginal();
            PlayerEntity player = event.getPlayer();

            // Copy meter data if player has Hie Hie no Mi
            if (DevilFruitCapability.get(player).hasDevilFruit(ModAbilities.HIE_HIE_NO_MI)) {
                // The fruit check uses the new player, so the meter carries over only if the fruit
                // is still held after death. It is copied as a save and load round trip.
                IceMeterHelper.loadMeterData(player, IceMeterHelper.saveMeterData(original));
            }
        }
    }

    /**
     * Persist meter data when player leaves and rejoins
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Without the saved key the helper's existing state is left as it is.
        PlayerEntity player = event.getPlayer();

        // Load persisted data if it exists
        if (player.getPersistentData().func_74764_b("galvalix_ice_meter")) {
            IceMeterHelper.loadMeterData(player, player.getPersistentData().func_74775_l("galvalix_ice_meter"));
        }
    }

    /**
     * Meter data is saved on logout for every player, with or without the fruit, under the same
     * key the login handler reads. The in-memory entry is then cleared by UUID, so entries for
     * logged-out players are not kept.
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        PlayerEntity player = event.getPlayer();

        // Save meter data
        player.getPersistentData().func_218657_a("galvalix_ice_meter", IceMeterHelper.saveMeterData(player));

        // Clean up
        IceMeterHelper.clearData(player.func_110124_au());
    }
}
