package com.galvalix.util;

import com.galvalix.data.SteelMeterData;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * Helper class to manage Steel Meter per player.
 * <p>
 * Provides methods to get, tick, serialize/deserialize,
 * and sync Steel Meter data between server and client.
 * </p>
 */
public class SteelMeterHelper {

    /**
     * Per-player cache keyed by UUID. Entries persist until clearData removes them.
     */
    private static final Map<UUID, SteelMeterData> CACHE = new ConcurrentHashMap<>();

    /**
     * Client-side cache keyed by UUID, kept apart from the server-side cache above.
     */
    private static final Map<UUID, SteelMeterData> CLIENT_CACHE = new ConcurrentHashMap<>();

    private static Map<UUID, SteelMeterData> getMap(PlayerEntity player) {
        return player.field_70170_p.field_72995_K ? CLIENT_CACHE : CACHE;
    }

    /**
     * Gets the SteelMeterData for a player. Creates and caches on first call.
     */
    public static SteelMeterData getSteelMeterData(PlayerEntity player) {
        final UUID id = player.func_110124_au();
        // A null result means no entry yet, since only non-null data is ever put in.
        Map<UUID, SteelMeterData> map = getMap(player);
        SteelMeterData data = map.get(id);
        if (data == null) {
            data = new SteelMeterData();
            updateMaxFromStats(player, data);
            map.put(id, data);
        }
        return data;
    }

    /**
     * Tick and update the given player's meter.
     */
    public static void tickMeter(PlayerEntity player) {
        final SteelMeterData data = getSteelMeterData(player);
        // Max is refreshed before tick, so this tick already sees the current Doriki.
        updateMaxFromStats(player, data);
        data.tick(player);
    }

    /**
     * Tries to consume from player's meter.
     */
    public static boolean consume(PlayerEntity player, float amount) {
        // Creates the entry on first use. The result is whatever consumeMeter returns.
        return getSteelMeterData(player).consumeMeter(player, amount);
    }

    /**
     * Add energy to the meter.
     */
    public static void add(PlayerEntity player, float amount) {
        getSteelMeterData(player).addMeter(amount);
    }

    /**
     * Serializes the meter to NBT.
     */
    public static CompoundNBT saveMeterData(PlayerEntity player) {
        final SteelMeterData data = getSteelMeterData(player);
        final CompoundNBT nbt = new CompoundNBT();
        // Stored under "meterData", the key loadMeterData checks for.
        nbt.func_218657_a("meterData", data.serializeNBT());
        return nbt;
    }

    /**
     * Loads meter data from a serialized NBT.
     */
    public static void loadMeterData(PlayerEntity player, CompoundNBT nbt) {
        // With no "meterData" key, return without touching or creating a cache entry.
        if (!nbt.func_74764_b("meterData")) return;
        final SteelMeterData data = getSteelMeterData(player);
        data.deserializeNBT(nbt.func_74775_l("meterData"));
    }

    /**
     * Clear meter from cache.
     */
    public static void clearData(UUID id) {
        CACHE.remove(id);
        CLIENT_CACHE.remove(id);
    }

    /**
     * Allows the client to sync its meter data with the server.
     */
    public static void syncFromServer(PlayerEntity player, float current, float max, long lastUse) {
        SteelMeterData data = getSteelMeterData(player);
        // Creates a stats-seeded entry if none exists, then the server values replace it.
        data.syncFromServer(current, max, lastUse);
    }

    /**
     * Updates the max steel meter from Doriki.
     */
    private static void updateMaxFromStats(PlayerEntity player, SteelMeterData data) {
        final IEntityStats stats = EntityStatsCapability.get(player);
        // When stats are null the max is left unchanged, so a new entry keeps SteelMeterData's own
        // default max.
        if (stats != null) {
            data.setMaxSteelMeter((float) stats.getDoriki());
        }
    }
}
