package com.galvalix.util;

import com.galvalix.data.BombEnergyData;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;

/**
 * Helper class to manage bomb energy per player
 */
public class BombEnergyHelper {
    /**
     * Caches keyed by player UUID, one per logical side. An entry stays until clearData removes it,
     * so every caller on the same side gets the same data object.
     */
    private static final Map<UUID, BombEnergyData> energyDataMap = new ConcurrentHashMap<>();
    private static final Map<UUID, BombEnergyData> clientEnergyDataMap = new ConcurrentHashMap<>();

    /**
     * Gets the bomb energy data for a player
     */
    public static BombEnergyData getBombEnergyData(PlayerEntity player) {
        UUID playerId = player.func_110124_au();
        Map<UUID, BombEnergyData> map = player.field_70170_p.field_72995_K ? clientEnergyDataMap : energyDataMap;

        // On first access the data's stats are seeded from the player's current Doriki before it
        // is cached.
        BombEnergyData data = map.get(playerId);
        if (data == null) {
            data = new BombEnergyData();
            float doriki = (float) EntityStatsCapability.get(player).getDoriki();
            data.updateStatsFromDoriki(doriki);
            BombEnergyData existing = map.putIfAbsent(playerId, data);
            if (existing != null) {
                data = existing;
            }
        }

        return data;
    }

    /**
     * Tick energy data for a player
     */
    public static void tickEnergy(PlayerEntity player) {
        // tick runs with the stats from the previous call. The Doriki refresh after it only takes
        // effect on the next tick.
        BombEnergyData data = getBombEnergyData(player);
        data.tick(player);

        float doriki = (float) EntityStatsCapability.get(player).getDoriki();
        data.updateStatsFromDoriki(doriki);
    }

    /**
     * Save energy data to NBT
     */
    public static CompoundNBT saveEnergyData(PlayerEntity player) {
        BombEnergyData data = getBombEnergyData(player);
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_218657_a("energyData", data.serializeNBT());
        return nbt;
    }

    /**
     * Load energy data from NBT
     */
    public static void loadEnergyData(PlayerEntity player, CompoundNBT nbt) {
        // A tag without "energyData" leaves cached data as it is and creates no entry.
        if (nbt.func_74764_b("energyData")) {
            BombEnergyData data = getBombEnergyData(player);
            data.deserializeNBT(nbt.func_74775_l("energyData"));
        }
    }

    /**
     * Clears the cached data for a player
     */
    public static void clearData(UUID playerId) {
        energyDataMap.remove(playerId);
        clientEnergyDataMap.remove(playerId);
    }

    /**
     * Convenience methods to simplify calls
     */
    public static void add(PlayerEntity player, float amount) {
        BombEnergyData data = getBombEnergyData(player);
        data.addEnergy(amount);
    }

    public static void syncFromServer(PlayerEntity player, float current, float max, float heat, float maxHeat, long lastUseTime) {
        // Creates a Doriki-seeded entry if none exists, then the server values overwrite it.
        BombEnergyData data = getBombEnergyData(player);
        data.syncFromServer(current, max, heat, maxHeat, lastUseTime);
    }
}
