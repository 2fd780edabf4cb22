/*
 * Holds a player's flame meter as a float pool, its cap and the world tick of its last spend, and
 * saves all three as NBT entries. consumeMeter spends from the pool and stamps that tick, and tick
 * refills the pool only once more than 20 ticks have passed since the stamp. setMaxFlameMeter
 * moves the cap from a Doriki value, and syncFromServer overwrites all three fields with whatever
 * values it is handed.
 */
package com.galvalix.data;

import com.galvalix.config.ModConfig;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraftforge.common.util.INBTSerializable;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class FlameMeterData implements INBTSerializable<CompoundNBT> {

    private float flameMeter = 150.0f;
    private float maxFlameMeter = 150.0f;
    private long lastUseTime = 0;

    /**
     * Meant to run once per game tick; each call after the pause adds the chosen config rate times
     * (1 + doriki/5000) times the global multiplier, so rate 0.5 at 2500 Doriki with multiplier 1
     * adds 0.75.
     */
    public void tick(PlayerEntity player) {
        long currentTime = player.field_70170_p.func_82737_E();

        // Don't recharge if currently in cooldown (20 ticks = 1 second)
        if (currentTime - lastUseTime <= 20) return;

        IEntityStats eStats = EntityStatsCapability.get(player);
        float doriki = (float) eStats.getDoriki();

        boolean inCombat = WyHelper.isInCombat(player);

        float baseRechargeRate = (float) ((double) ModConfig.INSTANCE.flameMeterRechargeRate.get());
        float combatRechargeRate = (float) ((double) ModConfig.INSTANCE.flameMeterCombatRechargeRate.get());
        float globalMultiplier = (float) ((double) ModConfig.INSTANCE.globalMeterRechargeMultiplier.get());

        // In combat the combat config value replaces the base rate outright instead of scaling it.
        float baseRecharge = inCombat ? combatRechargeRate : baseRechargeRate;
        
        // Scale baseline recharge with player Doriki
        float scaledRecharge = baseRecharge * (1.0f + (doriki / 5000.0f)) * globalMultiplier;

        if (flameMeter < maxFlameMeter) {
            flameMeter = Math.min(flameMeter + scaledRecharge, maxFlameMeter);
        }
    }

    /**
     * When the pool is short nothing changes and false comes back, so the refill pause only
     * restarts on a successful spend.
     */
    public boolean consumeMeter(PlayerEntity player, float amount) {
        if (flameMeter >= amount) {
            flameMeter -= amount;
            lastUseTime = player.field_70170_p.func_82737_E();
            return true;
        }
        return false;
    }

    public void addMeter(float amount) {
        flameMeter = Math.min(maxFlameMeter, flameMeter + amount);
    }

    public float getFlameMeter() {
        return flameMeter;
    }

    public float getMaxFlameMeter() {
        return maxFlameMeter;
    }

    /**
     * Takes a Doriki value, not a cap: 1000 Doriki gives 150 + 20 = 170, with no upper bound, and
     * the current meter is left as it is even if it now exceeds the cap.
     */
    public void setMaxFlameMeter(float doriki) {
        // Base 150, plus 2 max meter per 100 doriki
        maxFlameMeter = 150f + (doriki / 50f); 
    }

    public long getLastUseTime() {
        return lastUseTime;
    }

    public void syncFromServer(float current, float max, long lastUse) {
        this.flameMeter = current;
        this.maxFlameMeter = max;
        this.lastUseTime = lastUse;
    }

    @Override
    public CompoundNBT serializeNBT() {
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_74776_a("flameMeter", flameMeter);
        nbt.func_74776_a("maxFlameMeter", maxFlameMeter);
        nbt.func_74772_a("lastUseTime", lastUseTime);
        return nbt;
    }

    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        flameMeter = nbt.func_74760_g("flameMeter");
        maxFlameMeter = nbt.func_74760_g("maxFlameMeter");
        lastUseTime = nbt.func_74763_f("lastUseTime");
    }
}
