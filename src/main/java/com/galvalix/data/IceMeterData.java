/*
 * Keeps a player's ice meter pool, its cap and the world tick of its last spend, persisted as
 * three NBT entries. Spending through consumeMeter restarts a 20-tick pause during which tick adds
 * nothing; after it, each tick call tops the pool up toward the cap. setMaxIceMeter rebuilds the
 * cap from Doriki, and syncFromServer replaces all three fields at once.
 */
package com.galvalix.data;

import com.galvalix.config.ModConfig;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraftforge.common.util.INBTSerializable;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Handles the passive recharging of the Ice Meter.
 * 
 * Recharge scales with Doriki and uses a separate rate while in combat.
 */
public class IceMeterData implements INBTSerializable<CompoundNBT> {

    private float iceMeter = 150.0f;
    private float maxIceMeter = 150.0f;
    private long lastUseTime = 0;

    public void tick(PlayerEntity player) {
        // Current tick from the player's world, compared with lastUseTime so refill waits more
        // than 20 ticks after the last spend.
        long currentTime = player.field_70170_p.func_82737_E();

        // Don't recharge if currently in cooldown (20 ticks = 1 second)
        if (currentTime - lastUseTime <= 20) return;

        IEntityStats eStats = EntityStatsCapability.get(player);
        float doriki = (float) eStats.getDoriki();

        boolean inCombat = WyHelper.isInCombat(player);

        float baseRechargeRate = (float) ((double) ModConfig.INSTANCE.iceMeterRechargeRate.get());
        float combatRechargeRate = (float) ((double) ModConfig.INSTANCE.iceMeterCombatRechargeRate.get());
        float globalMultiplier = (float) ((double) ModConfig.INSTANCE.globalMeterRechargeMultiplier.get());

        // The combat value is used in place of the base rate, not multiplied onto it.
        float baseRecharge = inCombat ? combatRechargeRate : baseRechargeRate;
        
        // Scale baseline recharge with player Doriki
        float scaledRecharge = baseRecharge * (1.0f + (doriki / 5000.0f)) * globalMultiplier;

        // A pool already at or above the cap is left untouched; otherwise the min stops the last
        // step overshooting, so 149.8 plus 0.5 lands on 150.
        if (iceMeter < maxIceMeter) {
            iceMeter = Math.min(iceMeter + scaledRecharge, maxIceMeter);
        }
    }

    public boolean consumeMeter(PlayerEntity player, float amount) {
        if (iceMeter >= amount) {
            iceMeter -= amount;
            lastUseTime = player.field_70170_p.func_82737_E();
            return true;
        }
        return false;
    }

    /**
     * Does not touch lastUseTime, so it neither waits for nor restarts the refill pause; the
     * result is capped at maxIceMeter but has no lower bound.
     */
    public void addMeter(float amount) {
        iceMeter = Math.min(maxIceMeter, iceMeter + amount);
    }

    public float getIceMeter() {
        return iceMeter;
    }

    public float getMaxIceMeter() {
        return maxIceMeter;
    }

    /**
     * The argument is Doriki: 4000 Doriki gives 150 + 80 = 230, uncapped, and the current meter is
     * not clamped to the new value.
     */
    public void setMaxIceMeter(float doriki) {
        // Base 150, plus 2 max meter per 100 doriki
        maxIceMeter = 150f + (doriki / 50f); 
    }

    public long getLastUseTime() {
        return lastUseTime;
    }

    public void syncFromServer(float current, float max, long lastUse) {
        this.iceMeter = current;
        this.maxIceMeter = max;
        this.lastUseTime = lastUse;
    }

    @Override
    public CompoundNBT serializeNBT() {
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_74776_a("iceMeter", iceMeter);
        nbt.func_74776_a("maxIceMeter", maxIceMeter);
        nbt.func_74772_a("lastUseTime", lastUseTime);
        return nbt;
    }

    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        // Reads back the three keys serializeNBT writes, taking the stored cap as it is.
        iceMeter = nbt.func_74760_g("iceMeter");
        maxIceMeter = nbt.func_74760_g("maxIceMeter");
        lastUseTime = nbt.func_74763_f("lastUseTime");
    }
}
