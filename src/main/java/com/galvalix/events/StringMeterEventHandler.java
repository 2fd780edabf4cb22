package com.galvalix.events;

import com.galvalix.data.StringMeterData;
import com.galvalix.network.MeterSyncPacket;
import com.galvalix.network.galvalixNetwork;
import com.galvalix.util.StringMeterHelper;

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
 * Follows the strain handler for the Ito Ito fruit, under its own persistence key. There is no
 * eating handler here.
 */
@Mod.EventBusSubscriber(modid = "galvalix", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class StringMeterEventHandler {

    /**
     * Called every player tick - updates string meter and syncs to client.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only process server-side, at end of tick
        if (event.phase != TickEvent.Phase.END) {
            // Handling only the END phase advances the meter once per game tick, not twice.
            return;
        }
        if (event.player.field_70170_p.field_72995_K) {
            return;
        }

        PlayerEntity player = event.player;

        // Check if player has Ito Ito
        if (!DevilFruitCapability.get(player).hasDevilFruit(ModAbilities.ITO_ITO_NO_MI)) {
            return;
        }

        // Update string meter timers
        StringMeterHelper.tickMeter(player);

        // Sync to client
        if (player instanceof ServerPlayerEntity) {
            ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;
            StringMeterData data = StringMeterHelper.getStringMeterData(player);
            // Sends the STRING meter snapshot to the owning player on every tick.
            galvalixNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new MeterSyncPacket(player.func_110124_au(), MeterSyncPacket.MeterType.STRING, data.getStringMeter(), data.getMaxStringMeter(), data.getLastUseTime())
            );
        }
    }

    /**
     * Called on player death - transfer string meter to new entity.
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only death clones copy the meter.
        if (!event.isWasDeath()) {
            return;
        }

        PlayerEntity original = event.getOriginal();
        PlayerEntity player = event.getPlayer();

        // Check if player has Ito Ito
        if (!DevilFruitCapability.get(player).hasDevilFruit(ModAbilities.ITO_ITO_NO_MI)) {
            return;
        }

        // Transfer string meter data
        StringMeterHelper.loadMeterData(player, StringMeterHelper.saveMeterData(original));
    }

    /**
     * Called on player login - load string meter data from persistent storage.
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        PlayerEntity player = event.getPlayer();

        // Load saved string meter data if it exists
        if (player.getPersistentData().func_74764_b("galvalix_string_meter")) {
            StringMeterHelper.loadMeterData(player, player.getPersistentData().func_74775_l("galvalix_string_meter"));
        }
    }

    /**
     * Called on player logout - save string meter data to persistent storage.
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        PlayerEntity player = event.getPlayer();

        // Save string meter data
        player.getPersistentData().func_218657_a("galvalix_string_meter", StringMeterHelper.saveMeterData(player));

        // Clear from memory
        StringMeterHelper.clearData(player.func_110124_au());
    }
}
