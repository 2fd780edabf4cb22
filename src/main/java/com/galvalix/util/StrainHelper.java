package com.galvalix.util;

import com.galvalix.data.StrainData;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;

/**
 * Helper class to manage strain per player.
 */
public class StrainHelper {
    /**
     * Per-player cache keyed by UUID. An entry persists until clearData removes it.
     */
    private static final Map<UUID, StrainData> strainDataMap = new ConcurrentHashMap<>();

    /**
     * Client-side cache keyed by UUID, kept apart from the server-side cache above.
     */
    private static final Map<UUID, StrainData> clientStrainDataMap = new ConcurrentHashMap<>();

    private static Map<UUID, StrainData> getMap(PlayerEntity player) {
        return player.field_70170_p.field_72995_K ? clientStrainDataMap : strainDataMap;
    }

    /**
     * Gets the StrainData for the given player.
     */
    public static StrainData getStrainData(PlayerEntity player) {
        UUID playerId = player.func_110124_au();
        // First access creates the data with max from current Doriki, then caches it.
        Map<UUID, StrainData> map = getMap(player);
        if (!map.containsKey(playerId)) {
            StrainData data = new StrainData();
            float doriki = (float) EntityStatsCapability.get(player).getDoriki();
            data.setMaxStrain(doriki); // Update max based on Doriki
            map.put(playerId, data);
        }
        return map.get(playerId);
    }

    /** Tick and update the strain data for the player */
    public static void tickStrain(PlayerEntity player) {
        StrainData data = getStrainData(player);
        // tick runs with the previous max. The Doriki refresh after it applies from the next tick.
        data.tick(player);
        float doriki = (float) EntityStatsCapability.get(player).getDoriki();
        data.setMaxStrain(doriki);
    }

    /**
     * Saves strain data into an NBT tag.
     */
    public static CompoundNBT saveStrainData(PlayerEntity player) {
        StrainData data = getStrainData(player);
        CompoundNBT nbt = new CompoundNBT();
        // Stored under "strainData", the key loadStrainData checks for.
        nbt.func_218657_a("strainData", data.serializeNBT());
        return nbt;
    }

    /**
     * Loads strain data from an NBT tag.
     */
    public static void loadStrainData(PlayerEntity player, CompoundNBT nbt) {
        // A tag without "strainData" is ignored and creates no entry.
        if (nbt.func_74764_b("strainData")) {
            StrainData data = getStrainData(player);
            data.deserializeNBT(nbt.func_74775_l("strainData"));
        }
    }

    /**
     * Clears the cached data for a player.
     */
    public static void clearData(UUID playerId) {
        strainDataMap.remove(playerId);
        clientStrainDataMap.remove(playerId);
    }

    /** Add (restore) strain energy */
    public static void add(PlayerEntity player, float amount) {
        StrainData data = getStrainData(player);
        // Routes through restoreMeter and creates the entry first if the player has none.
        data.restoreMeter(amount);
    }

    /**
     * Allows the client to sync its meter data with the server.
     */
    public static void syncFromServer(PlayerEntity player, float current, float max, long lastUseTime) {
        StrainData data = getStrainData(player);
        data.syncFromServer(current, max, lastUseTime);
    }
}
