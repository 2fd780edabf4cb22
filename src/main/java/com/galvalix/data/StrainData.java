/*
 * Holds a player's strain pool, its cap and the world tick of its last spend, stored as three NBT
 * entries. A spend through consumeMeter pauses refills for 20 ticks; after that, tick adds a
 * per-second rate split into twentieths. restoreMeter adds back up to the cap, setMaxStrain
 * rebuilds the cap from Doriki, and syncFromServer overwrites all three fields.
 */
package com.galvalix.data;

import com.galvalix.config.ModConfig;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraftforge.common.util.INBTSerializable;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class StrainData implements INBTSerializable<CompoundNBT> {

    private float strain    = 1000f;
    private float maxStrain = 1000f;
    private long  lastUseTime = 0L;

    public void tick(PlayerEntity player) {
        long currentTime = player.field_70170_p.func_82737_E();

        // Check if on cooldown (20 ticks)
        if (currentTime - lastUseTime <= 20) return;

        IEntityStats entityStats = EntityStatsCapability.get(player);
        float doriki = (float) entityStats.getDoriki();

        boolean inCombat = WyHelper.isInCombat(player);

        float baseRechargeRate  = (float) ((double) ModConfig.INSTANCE.strainRechargeRate.get());
        float combatMultiplier  = (float) ((double) ModConfig.INSTANCE.strainCombatRechargeRate.get());
        float globalMultiplier  = (float) ((double) ModConfig.INSTANCE.globalMeterRechargeMultiplier.get());

        // In combat the combat config value multiplies the base rate instead of replacing it, so a
        // value of 0.5 halves the refill.
        float baseRecharge = inCombat ? baseRechargeRate * combatMultiplier : baseRechargeRate;
        float scaledRecharge = baseRecharge * (1.0f + (doriki / 5000.0f)) * globalMultiplier;

        // Worked case: base 10 per second out of combat, 5000 Doriki and multiplier 1 give
        // scaledRecharge 20, so each tick adds 20 / 20 = 1.
        if (strain < maxStrain) {
            // The recharge rate is per second, spread over 20 ticks
            strain = Math.min(strain + (scaledRecharge / 20f), maxStrain);
        }
    }

    /**
     * A short pool leaves strain and lastUseTime unchanged and returns false.
     */
    public boolean consumeMeter(PlayerEntity player, float amount) {
        if (strain >= amount) {
            strain -= amount;
            lastUseTime = player.field_70170_p.func_82737_E();
            return true;
        }
        return false;
    }

    public void restoreMeter(float amount) {
        strain = Math.min(strain + amount, maxStrain);
    }

    public float getStrain() {
        return strain;
    }

    public float getMaxStrain() {
        return maxStrain;
    }

    public long getLastUseTime() {
        return lastUseTime;
    }

    /**
     * Scales max strain linearly with doriki: 1000 base + 1 per 10 doriki.
     */
    public void setMaxStrain(float doriki) {
        // No upper bound: 5000 Doriki gives 1500. The current strain is not clamped to the new
        // cap.
        maxStrain = 1000f + (doriki / 10f);
    }

    public void syncFromServer(float current, float max, long lastUse) {
        this.strain      = current;
        this.maxStrain   = max;
        this.lastUseTime = lastUse;
    }

    @Override
    public CompoundNBT serializeNBT() {
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_74776_a("strain",      strain);
        nbt.func_74776_a("maxStrain",   maxStrain);
        nbt.func_74772_a("lastUseTime",  lastUseTime);
        return nbt;
    }

    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        strain      = nbt.func_74760_g("strain");
        maxStrain   = nbt.func_74760_g("maxStrain");
        lastUseTime = nbt.func_74763_f("lastUseTime");
    }
}
