package com.galvalix.util;

import com.galvalix.data.StringMeterData;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * Helper class for accessing and managing String Meter data.
 */
public class StringMeterHelper {

    // Cache for String Meter data per player
    private static final Map<UUID, StringMeterData> METER_CACHE = new ConcurrentHashMap<>();

    // Client-side cache keyed by UUID, kept apart from the server-side cache above
    private static final Map<UUID, StringMeterData> CLIENT_METER_CACHE = new ConcurrentHashMap<>();

    private static Map<UUID, StringMeterData> getMap(PlayerEntity player) {
        return player.field_70170_p.field_72995_K ? CLIENT_METER_CACHE : METER_CACHE;
    }

    /**
     * Gets or creates String Meter data for a player.
     *
     * @param player The player
     * @return The player's String Meter data
     */
    public static StringMeterData getStringMeterData(PlayerEntity player) {
        // Entries are keyed by UUID and built lazily on first access, so any getter or setter here
        // creates data for a player who has none yet.
        UUID playerId = player.func_110124_au();

        Map<UUID, StringMeterData> map = getMap(player);
        if (!map.containsKey(playerId)) {
            StringMeterData data = new StringMeterData();
            
            // Set max meter based on Doriki
            float doriki = (float) EntityStatsCapability.get(player).getDoriki();
            // The max meter equals Doriki one-to-one at creation. For example, 3500 Doriki gives a
            // max of 3500.
            data.setMaxStringMeter(doriki);
            
            map.put(playerId, data);
        }

        // Always the cached instance, so changes made through it persist until the entry is
        // cleared.
        return map.get(playerId);
    }

    /**
     * Saves String Meter data to NBT.
     *
     * @param player The player
     * @return CompoundNBT containing meter data
     */
    public static CompoundNBT saveMeterData(PlayerEntity player) {
        // Saving a player with no entry first creates one from current Doriki.
        StringMeterData data = getStringMeterData(player);
        CompoundNBT nbt = new CompoundNBT();
        // loadMeterData reads back this same "meterData" key.
        nbt.func_218657_a("meterData", data.serializeNBT());
        return nbt;
    }

    /**
     * Loads String Meter data from NBT.
     *
     * @param player The player
     * @param nbt The NBT to load from
     */
    public static void loadMeterData(PlayerEntity player, CompoundNBT nbt) {
        // Without the key, nothing is read and no cache entry is created.
        if (nbt.func_74764_b("meterData")) {
            StringMeterData data = getStringMeterData(player);
            // The entry's max comes from Doriki before the saved values overwrite it. The next
            // tickMeter resets max to Doriki again.
            data.deserializeNBT(nbt.func_74775_l("meterData"));
        }
    }

    /**
     * Ticks the String Meter for a player.
     * Syncs max meter with Doriki, then ticks the meter data.
     *
     * @param player The player
     */
    public static void tickMeter(PlayerEntity player) {
        StringMeterData data = getStringMeterData(player);
        
        // Update max meter based on current Doriki
        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats != null) {
            // Max is refreshed before tick so the tick works against current Doriki. When stats
            // are null, the previous max is kept.
            data.setMaxStringMeter((float) stats.getDoriki());
        }
        
        data.tick(player);
    }

    /**
     * Consumes String Meter points.
     *
     * @param player The player
     * @param amount The amount to consume
     * @return true if meter was successfully consumed
     */
    public static boolean consumeMeter(PlayerEntity player, float amount) {
        StringMeterData data = getStringMeterData(player);
        return data.consumeMeter(player, amount);
    }

    /**
     * Checks if player has enough String Meter.
     *
     * @param player The player
     * @param amount The amount to check
     * @return true if player has enough meter
     */
    public static boolean hasMeter(PlayerEntity player, float amount) {
        StringMeterData data = getStringMeterData(player);
        return data.hasMeter(amount);
    }

    /**
     * Drains String Meter by direct loss.
     *
     * @param player The player
     * @param amount The amount to drain
     */
    public static void drainMeter(PlayerEntity player, float amount) {
        StringMeterData data = getStringMeterData(player);
        data.drainMeter(amount);
    }

    /**
     * Adds String Meter points.
     *
     * @param player The player
     * @param amount The amount to add
     */
    public static void add(PlayerEntity player, float amount) {
        StringMeterData data = getStringMeterData(player);
        data.addMeter(amount);
    }

    /**
     * Gets current String Meter points.
     *
     * @param player The player
     * @return Current meter points
     */
    public static float getMeter(PlayerEntity player) {
        return getStringMeterData(player).getStringMeter();
    }

    /**
     * Gets max String Meter points.
     *
     * @param player The player
     * @return Max meter points
     */
    public static float getMaxMeter(PlayerEntity player) {
        return getStringMeterData(player).getMaxStringMeter();
    }

    /**
     * Gets String Meter as a percentage (0.0 - 1.0).
     *
     * @param player The player
     * @return Meter percentage
     */
    public static float getMeterPercentage(PlayerEntity player) {
        StringMeterData data = getStringMeterData(player);
        float max = data.getMaxStringMeter();
        // A max of 0 would make this float division give NaN (0/0) or infinity, so 0 is returned
        // instead.
        if (max <= 0f) {
            return 0.0f;
        }
        return data.getStringMeter() / max;
    }

    /**
     * Clears cached data for a player.
     *
     * @param player The player
     */
    public static void clearCache(PlayerEntity player) {
        // The next access rebuilds fresh data from Doriki, so unsaved meter state for this player
        // is lost.
        getMap(player).remove(player.func_110124_au());
    }

    /**
     * Clears cached data by UUID.
     *
     * @param playerId The player's UUID
     */
    public static void clearData(UUID playerId) {
        METER_CACHE.remove(playerId);
        CLIENT_METER_CACHE.remove(playerId);
    }

    /**
     * Clears all cached data.
     */
    public static void clearAllCache() {
        METER_CACHE.clear();
        CLIENT_METER_CACHE.clear();
    }

    /**
     * Gets the number of active String Knights for a player.
     * 
     * @param player The player
     * @return Number of active knights
     */
    public static int getActiveKnights(PlayerEntity player) {
        return getStringMeterData(player).getActiveKnights();
    }

    /**
     * Increments active knight count.
     * 
     * @param player The player
     */
    public static void addKnight(PlayerEntity player) {
        getStringMeterData(player).addKnight();
    }

    /**
     * Decrements active knight count.
     * 
     * @param player The player
     */
    public static void removeKnight(PlayerEntity player) {
        getStringMeterData(player).removeKnight();
    }

    /**
     * Calculates and returns the current String Knight HP based on Doriki.
     * 
     * @param player The player
     * @return Knight HP value
     */
    public static float calculateKnightHp(PlayerEntity player) {
        // Get Doriki
        IEntityStats stats = EntityStatsCapability.get(player);
        // Missing stats are treated as 0 Doriki.
        float doriki = stats != null ? (float) stats.getDoriki() : 0;
        
        return getStringMeterData(player).calculateKnightHp(doriki);
    }

    /**
     * Gets the HP multiplier for a single String Knight.
     * 
     * @param player The player
     * @return Single knight HP multiplier
     */
    public static float getKnightHpMultiplier(PlayerEntity player) {
        return getStringMeterData(player).getKnightHpMultiplier();
    }

    /**
     * Syncs String Meter data received from the server.
     * 
     * @param player The player
     * @param current Current meter points
     * @param max Max meter points
     * @param lastUseTime Last time meter was used
     */
    public static void syncFromServer(PlayerEntity player, float current, float max, long lastUseTime) {
        StringMeterData data = getStringMeterData(player);
        // Overwrites the locally cached values with the server's copy.
        data.syncFromServer(current, max, lastUseTime);
    }
}
