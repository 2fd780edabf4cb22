package com.galvalix.data;

import com.galvalix.config.ModConfig;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraftforge.common.util.INBTSerializable;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Tracks the bomb energy pool and the heat system.
 * Heat builds up with chained explosions and decays over time.
 */
public class BombEnergyData implements INBTSerializable<CompoundNBT> {

    /**
     * Energy and heat start at the doriki-0 values of updateStatsFromDoriki. addHeat raises
     * chainExplosionCount and tick wears it down.
     */
    private float bombEnergy = 200.0f;
    private float maxBombEnergy = 200.0f;
    private float heat = 0.0f;
    private float maxHeat = 100.0f;
    private long lastUseTime = 0;
    private int chainExplosionCount = 0;

    /**
     * This method has no cooldown gate, unlike the other meters, so energy refills even on the
     * call right after a consume.
     */
    public void tick(PlayerEntity player) {
        long currentTime = player.field_70170_p.func_82737_E();

        // Decay chain count once 2 seconds have passed without use
        if (currentTime - lastUseTime > 40) {
            // Once idle, the chain drops by one per call, so a chain of 5 is gone 5 calls past the
            // threshold. Only consumeEnergy moves lastUseTime; addHeat alone does not.
            if (chainExplosionCount > 0) {
                chainExplosionCount = Math.max(0, chainExplosionCount - 1);
            }
        }

        // Passive Heat Decay
        if (heat > 0) {
            float heatDecay = 0.075f; // 1.5 per second at 20 TPS
            heat = Math.max(0.0f, heat - heatDecay);
        }

        // Calculate heat penalty (reduces recharge rate as heat builds up)
        float heatRatio = heat / maxHeat;
        // addHeat caps heat at maxHeat, so this normally runs from 1.0 down to 0.5.
        float heatPenalty = 1.0f - (heatRatio * 0.5f); // Up to 50% slower at max heat
        // The floor matters only when heat exceeds maxHeat, for example after maxHeat shrinks or
        // is synced. Heat 300 over maxHeat 100 gives 1 - 1.5 = -0.5, which is raised to 0.1.
        heatPenalty = Math.max(0.1f, heatPenalty); // Never below 10% rate

        IEntityStats entityStats = EntityStatsCapability.get(player);
        float doriki = (float) entityStats.getDoriki();

        boolean inCombat = WyHelper.isInCombat(player);

        float baseRechargeRate = (float) ((double) ModConfig.INSTANCE.bombEnergyRechargeRate.get());
        float combatMultiplier = (float) ((double) ModConfig.INSTANCE.bombEnergyCombatRechargeRate.get());
        float globalMultiplier = (float) ((double) ModConfig.INSTANCE.globalMeterRechargeMultiplier.get());

        // Apply combat multiplier, Doriki scaling, heat penalty and global multiplier
        float baseRecharge = inCombat ? baseRechargeRate * combatMultiplier : baseRechargeRate;
        // Here the combat value multiplies the base rate instead of replacing it. Example: rate
        // 0.5 at doriki 2500 gives 0.75, and heat 50 of 100 (penalty 0.75) brings it to 0.5625
        // before the global multiplier.
        float scaledRecharge = baseRecharge * (1.0f + (doriki / 5000.0f));
        scaledRecharge *= heatPenalty;
        scaledRecharge *= globalMultiplier;

        if (bombEnergy < maxBombEnergy) {
            bombEnergy = Math.min(bombEnergy + scaledRecharge, maxBombEnergy);
        }
    }

    /**
     * All or nothing: a short pool leaves energy and lastUseTime untouched and returns false.
     */
    public boolean consumeEnergy(PlayerEntity player, float amount) {
        if (bombEnergy >= amount) {
            bombEnergy -= amount;
            lastUseTime = player.field_70170_p.func_82737_E();
            return true;
        }
        return false;
    }

    public void addEnergy(float amount) {
        bombEnergy = Math.min(maxBombEnergy, bombEnergy + amount);
    }

    /**
     * Adds heat for a bomb explosion. Heat scales with chain count.
     * @param heatAmount base heat to add
     */
    public void addHeat(float heatAmount) {
        // The count is raised before the multiplier is computed, so even the first explosion gets
        // 1.1x. A base of 10 on the third chained call adds 13.
        chainExplosionCount++;

        // Chain multiplier: each chain increases heat by 10%
        float chainMultiplier = 1.0f + (chainExplosionCount * 0.1f);
        heat = Math.min(maxHeat, heat + (heatAmount * chainMultiplier));
    }

    public float getBombEnergy() {
        return bombEnergy;
    }

    public float getMaxBombEnergy() {
        return maxBombEnergy;
    }

    public float getHeat() {
        return heat;
    }

    public float getMaxHeat() {
        return maxHeat;
    }

    public long getLastUseTime() {
        return lastUseTime;
    }

    public float getHeatPercentage() {
        return maxHeat > 0 ? heat / maxHeat : 0.0f;
    }

    public int getChainCount() {
        return chainExplosionCount;
    }

    /**
     * Overheated from 80% of maxHeat, the point the Bomb Energy description gives.
     */
    public boolean isOverheated() {
        return heat >= maxHeat * 0.8f;
    }

    public void reduceHeat(float amount) {
        heat = Math.max(0.0f, heat - amount);
    }

    /**
     * Updates max energy and heat capacity based on Doriki.
     * Scaling: +20 Max energy per 100 Doriki, +2 Max Heat per 100 Doriki
     */
    public void updateStatsFromDoriki(float doriki) {
        // Max energy: 200 base + 20 per 100 Doriki, capped at 500
        maxBombEnergy = Math.min(500f, 200f + (doriki / 5f));
        
        // Max heat: 100 base + 2 per 100 Doriki, capped at 300
        maxHeat = Math.min(300f, 100f + (doriki / 50f));
    }

    /**
     * The argument is doriki, not a max. Current energy and heat are not clamped when the maxima
     * change.
     */
    @Deprecated
    public void setMaxBombEnergy(float doriki) {
        updateStatsFromDoriki(doriki);
    }

    /**
     * Values are overwritten as given, with no clamping. chainExplosionCount is not synced and
     * keeps its local value.
     */
    public void syncFromServer(float current, float max, float heat, float maxHeat, long lastUse) {
        this.bombEnergy = current;
        this.maxBombEnergy = max;
        this.heat = heat;
        this.maxHeat = maxHeat;
        this.lastUseTime = lastUse;
    }

    @Override
    public CompoundNBT serializeNBT() {
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_74776_a("bombEnergy", bombEnergy);
        nbt.func_74776_a("maxBombEnergy", maxBombEnergy);
        nbt.func_74776_a("heat", heat);
        nbt.func_74776_a("maxHeat", maxHeat);
        nbt.func_74772_a("lastUseTime", lastUseTime);
        nbt.func_74768_a("chainExplosionCount", chainExplosionCount);
        return nbt;
    }

    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        bombEnergy = nbt.func_74760_g("bombEnergy");
        maxBombEnergy = nbt.func_74760_g("maxBombEnergy");
        heat = nbt.func_74760_g("heat");
        // Only maxHeat gets a default when its key is absent, so the heat ratio in tick keeps a
        // base divisor of 100.
        maxHeat = nbt.func_74764_b("maxHeat") ? nbt.func_74760_g("maxHeat") : 100f;
        lastUseTime = nbt.func_74763_f("lastUseTime");
        chainExplosionCount = nbt.func_74762_e("chainExplosionCount");
    }
}
