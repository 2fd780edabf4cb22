package com.galvalix.util;

import com.galvalix.data.FlameMeterData;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;

/**
 * Helper class to manage the Flame Meter per player.
 */
public class FlameMeterHelper {
    /**
     * Per-player cache keyed by UUID. Entries persist until clearData removes them.
     */
    private static final Map<UUID, FlameMeterData> meterDataMap = new ConcurrentHashMap<>();

    /**
     * Client-side cache keyed by UUID, kept apart from the server-side cache above.
     */
    private static final Map<UUID, FlameMeterData> clientMeterDataMap = new ConcurrentHashMap<>();

    private static Map<UUID, FlameMeterData> getMap(PlayerEntity player) {
        return player.field_70170_p.field_72995_K ? clientMeterDataMap : meterDataMap;
    }

    /**
     * Gets the FlameMeterData for the given player.
     */
    public static FlameMeterData getFlameMeterData(PlayerEntity player) {
        UUID playerId = player.func_110124_au();
        // First access creates the data and sets its max from current Doriki before caching it.
        Map<UUID, FlameMeterData> map = getMap(player);
        if (!map.containsKey(playerId)) {
            FlameMeterData data = new FlameMeterData();
            float doriki = (float) EntityStatsCapability.get(player).getDoriki();
            data.setMaxFlameMeter(doriki); // Update max based on Doriki
            map.put(playerId, data);
        }
        return map.get(playerId);
    }

    /** Tick and update the meter data for the player */
    public static void tickMeter(PlayerEntity player) {
        FlameMeterData data = getFlameMeterData(player);
        // tick sees the max set on the previous call. A new Doriki value only applies from the
        // next tick.
        data.tick(player);
        float doriki = (float) EntityStatsCapability.get(player).getDoriki();
        data.setMaxFlameMeter(doriki);
    }

    /** Add (restore) meter energy */
    public static void add(PlayerEntity player, float amount) {
        // Creates the cached entry first if the player has none yet.
        getFlameMeterData(player).addMeter(amount);
    }

    /**
     * Saves meter data into an NBT tag.
     */
    public static CompoundNBT saveMeterData(PlayerEntity player) {
        FlameMeterData data = getFlameMeterData(player);
        CompoundNBT nbt = new CompoundNBT();
        // Stored under "meterData", the same key loadMeterData checks for.
        nbt.func_218657_a("meterData", data.serializeNBT());
        return nbt;
    }

    /**
     * Loads meter data from an NBT tag.
     */
    public static void loadMeterData(PlayerEntity player, CompoundNBT nbt) {
        // A missing "meterData" key is a no-op, and no entry is created.
        if (nbt.func_74764_b("meterData")) {
            FlameMeterData data = getFlameMeterData(player);
            data.deserializeNBT(nbt.func_74775_l("meterData"));
        }
    }

    /**
     * Clears the cached data for a player.
     */
    public static void clearData(UUID playerId) {
        meterDataMap.remove(playerId);
        clientMeterDataMap.remove(playerId);
    }

    /**
     * Allows the client to sync its meter data with the server.
     */
    public static void syncFromServer(PlayerEntity player, float current, float max, long lastUseTime) {
        FlameMeterData data = getFlameMeterData(player);
        data.syncFromServer(current, max, lastUseTime);
    }
}
