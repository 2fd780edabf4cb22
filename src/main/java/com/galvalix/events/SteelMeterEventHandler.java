package com.galvalix.events;

import com.galvalix.data.SteelMeterData;
import com.galvalix.network.MeterSyncPacket;
import com.galvalix.network.galvalixNetwork;
import com.galvalix.util.SteelMeterHelper;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.network.PacketDistributor;

import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

/**
 * Keeps the steel meter of Supa Supa no Mi users ticking and synced. Stores it on the player
 * across respawn and relogin.
 */
@Mod.EventBusSubscriber(modid = "galvalix", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SteelMeterEventHandler {

    /**
     * Stored at the top level of the persistent data, not under "PlayerPersisted". Forge does not
     * carry it across death, so onPlayerClone copies it by hand.
     */
    private static final String PERSISTENCE_KEY = "galvalix_steel_meter";

    /**
     * Player tick handler - updates steel meter for players with Supa Supa no Mi
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only process on server side, at end of tick
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.field_70170_p.field_72995_K) return;

        PlayerEntity player = event.player;
        IDevilFruit devilFruit = DevilFruitCapability.get(player);

        // Only manage steel meter for Supa Supa no Mi users
        if (!devilFruit.hasDevilFruit(ModAbilities.SUPA_SUPA_NO_MI)) {
            // Players without the fruit get no meter ticks and no sync packets.
            return;
        }

        // Tick the meter
        SteelMeterHelper.tickMeter(player);

        // Sync to client every tick
        if (player instanceof ServerPlayerEntity) {
            // One packet per tick per Supa user, carrying current value, max and last use time for
            // the HUD.
            ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;
            SteelMeterData data = SteelMeterHelper.getSteelMeterData(player);

            // Send metre update packet to client for HUD display
            galvalixNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> serverPlayer),
                new MeterSyncPacket(
                    player.func_110124_au(),
                    MeterSyncPacket.MeterType.STEEL,
                    data.getSteelMeter(),
                    data.getMaxSteelMeter(),
                    data.getLastUseTime()
                )
            );
        }
    }

    /**
     * Restore meter when player respawns
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only respawn after death copies the meter. Other clones return here.
        if (!event.isWasDeath()) return;

        // The meter moves from the dead player through save then load, the same compound format
        // used for logout and login.
        PlayerEntity original = event.getOriginal();
        PlayerEntity cloned = event.getPlayer();
        IDevilFruit devilFruit = DevilFruitCapability.get(cloned);

        // Only restore if they have the fruit
        if (!devilFruit.hasDevilFruit(ModAbilities.SUPA_SUPA_NO_MI)) {
            return;
        }

        // Restore the meter from the dead player
        SteelMeterHelper.loadMeterData(cloned, SteelMeterHelper.saveMeterData(original));
    }

    /**
     * Load meter when player logs in
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        PlayerEntity player = event.getPlayer();

        // Load the saved meter data
        if (player.getPersistentData().func_74764_b(PERSISTENCE_KEY)) {
            // With no saved key nothing is loaded, and the helper keeps whatever state it holds
            // for this player.
            SteelMeterHelper.loadMeterData(player, player.getPersistentData().func_74775_l(PERSISTENCE_KEY));
        }
    }

    /**
     * Save meter when player logs out
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Saving comes before clearing the runtime data so the stored compound reflects the meter
        // at logout. It is saved for every player, not only Supa users.
        PlayerEntity player = event.getPlayer();

        // Save the meter data
        player.getPersistentData().func_218657_a(PERSISTENCE_KEY, SteelMeterHelper.saveMeterData(player));

        // Clean up runtime data
        SteelMeterHelper.clearData(player.func_110124_au());
    }
}
