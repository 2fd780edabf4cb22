/*
 * Keeps the Mera Mera no Mi flame meter running on the server. At the end of each player tick it
 * advances regeneration and sends a MeterSyncPacket to that player alone. On death the meter is
 * copied from the old player entity to the clone. Logout writes it into the player's persistent
 * NBT under "galvalix_flame_meter" and drops the helper's per-UUID data, and login reads that tag
 * back, so the key must match in both handlers.
 */
package com.galvalix.events;

import com.galvalix.data.FlameMeterData;
import com.galvalix.network.MeterSyncPacket;
import com.galvalix.network.galvalixNetwork;
import com.galvalix.util.FlameMeterHelper;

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
 * Event handler for Flame Meter - handles regeneration ticking and player data sync
 */
@Mod.EventBusSubscriber(modid = "galvalix", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class FlameMeterEventHandler {

    /**
     * Handle player tick for flame meter regeneration
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // The player tick fires in both START and END phases; filtering to END makes the meter
        // advance once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        // Client worlds are skipped; the meter is ticked and sent only from the server side.
        if (event.player.field_70170_p.field_72995_K) return;

        PlayerEntity player = event.player;

        // Check if player has Mera Mera no Mi
        if (DevilFruitCapability.get(player).hasDevilFruit(ModAbilities.MERA_MERA_NO_MI)) {
            // Tick meter regeneration
            FlameMeterHelper.tickMeter(player);

            // Sync meter data to client
            if (player instanceof ServerPlayerEntity) {
                // The packet goes every tick while the fruit is held, whether or not the value
                // changed.
                ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;
                // Read after tickMeter so the packet carries this tick's regenerated value.
                FlameMeterData data = FlameMeterHelper.getFlameMeterData(player);
                galvalixNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new MeterSyncPacket(player.func_110124_au(), MeterSyncPacket.MeterType.FLAME, data.getFlameMeter(), data.getMaxFlameMeter(), data.getLastUseTime())
                );
            }
        }
    }

    /**
     * Handle player death - preserve flame meter data
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only death clones copy the meter; other clones are left alone by this handler.
        if (event.isWasDeath()) {
            PlayerEntity original = event.getOriginal();
            PlayerEntity clone = event.getPlayer();

            // The clone's fruit is checked, not the original's, so a meter is carried over only if
            // the respawned player still has Mera Mera no Mi.
            if (DevilFruitCapability.get(clone).hasDevilFruit(ModAbilities.MERA_MERA_NO_MI)) {
                FlameMeterHelper.loadMeterData(clone, FlameMeterHelper.saveMeterData(original));
            }
        }
    }

    /**
     * Handle player login - load flame meter data
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        PlayerEntity player = event.getPlayer();
        // With no saved tag, as on a first login, nothing is loaded and the helper keeps whatever
        // it already holds.
        if (player.getPersistentData().func_74764_b("galvalix_flame_meter")) {
            FlameMeterHelper.loadMeterData(player, player.getPersistentData().func_74775_l("galvalix_flame_meter"));
        }
    }

    /**
     * Handle player logout - save flame meter data
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        PlayerEntity player = event.getPlayer();
        // Saving must happen before clearData, which is keyed by the same UUID.
        player.getPersistentData().func_218657_a("galvalix_flame_meter", FlameMeterHelper.saveMeterData(player));
        FlameMeterHelper.clearData(player.func_110124_au());
    }
}
