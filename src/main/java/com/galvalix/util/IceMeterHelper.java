/*
 * Keeps one IceMeterData per player UUID, in a client or server map chosen by the player's world
 * flag, and creates it on first use with a max taken from the player's Doriki. Ticking, saving,
 * loading, adding and syncing all fetch through getIceMeterData, so each of them creates the entry
 * if it is absent.
 */
package com.galvalix.util;

import com.galvalix.data.IceMeterData;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;

/**
 * Helper class for managing Ice Meter mechanics.
 * Single responsibility: handle meter data access and management.
 */
public class IceMeterHelper {

    /**
     * Entries stay until clearData removes them, so repeated calls on one side return the same
     * object.
     */
    private static final Map<UUID, IceMeterData> meterDataMap = new ConcurrentHashMap<>();

    /**
     * Client-side cache keyed by UUID, kept apart from the server-side cache above.
     */
    private static final Map<UUID, IceMeterData> clientMeterDataMap = new ConcurrentHashMap<>();

    private static Map<UUID, IceMeterData> getMap(PlayerEntity player) {
        return player.field_70170_p.field_72995_K ? clientMeterDataMap : meterDataMap;
    }

    public static IceMeterData getIceMeterData(PlayerEntity player) {
        UUID playerId = player.func_110124_au();
        Map<UUID, IceMeterData> map = getMap(player);
        // A new entry gets its max from Doriki before it is stored; after that, only tickMeter
        // refreshes the max.
        if (!map.containsKey(playerId)) {
            IceMeterData data = new IceMeterData();
            float doriki = (float) EntityStatsCapability.get(player).getDoriki();
            data.setMaxIceMeter(doriki);
            map.put(playerId, data);
        }
        return map.get(playerId);
    }

    public static void tickMeter(PlayerEntity player) {
        IceMeterData data = getIceMeterData(player);
        data.tick(player);
        // The max is refreshed after tick, so a Doriki change takes effect from the next tick.
        float doriki = (float) EntityStatsCapability.get(player).getDoriki();
        data.setMaxIceMeter(doriki);
    }

    public static CompoundNBT saveMeterData(PlayerEntity player) {
        IceMeterData data = getIceMeterData(player);
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_218657_a("meterData", data.serializeNBT());
        return nbt;
    }

    public static void loadMeterData(PlayerEntity player, CompoundNBT nbt) {
        // A tag without "meterData" changes nothing and creates no entry.
        if (nbt.func_74764_b("meterData")) {
            IceMeterData data = getIceMeterData(player);
            data.deserializeNBT(nbt.func_74775_l("meterData"));
        }
    }

    /**
     * Only a UUID is given, so the entry is removed from both maps.
     */
    public static void clearData(UUID playerId) {
        meterDataMap.remove(playerId);
        clientMeterDataMap.remove(playerId);
    }

    public static void add(PlayerEntity player, float amount) {
        IceMeterData data = getIceMeterData(player);
        data.addMeter(amount);
    }

    public static void syncFromServer(PlayerEntity player, float current, float max, long lastUseTime) {
        IceMeterData data = getIceMeterData(player);
        data.syncFromServer(current, max, lastUseTime);
    }
}
