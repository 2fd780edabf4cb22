/*
 * Tracks a player's string meter pool, its cap and the world tick of its last spend, plus a count
 * of active knights held between 0 and 5 by its setters. consumeMeter spends and starts a 20-tick
 * refill pause, hasMeter runs the same check without spending, drainMeter and addMeter adjust
 * without touching the pause, and tick refills once the pause is over. The knight count drives
 * getKnightHpMultiplier, which calculateKnightHp applies to a Doriki-based HP figure. All four
 * fields go to NBT, and loading raises a stored cap below 500 back to 500.
 */
package com.galvalix.data;

import com.galvalix.config.ModConfig;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraftforge.common.util.INBTSerializable;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class StringMeterData implements INBTSerializable<CompoundNBT> {

    private float stringMeter    = 500f;
    private float maxStringMeter = 500f;
    private long  lastUseTime    = 0L;
    private int   activeKnights  = 0;          

    public void tick(PlayerEntity player) {
        long currentTime = player.field_70170_p.func_82737_E();

        // Don't recharge during cooldown (20 ticks = 1 second)
        if (currentTime - lastUseTime <= 20) return;

        IEntityStats stats = EntityStatsCapability.get(player);
        float doriki = (float) stats.getDoriki();
        boolean inCombat = WyHelper.isInCombat(player);

        float baseRechargeRate = (float)((double) ModConfig.INSTANCE.stringMeterRechargeRate.get());
        float combatRechargeRate = (float)((double) ModConfig.INSTANCE.stringMeterCombatRechargeRate.get());
        float globalMultiplier = (float)((double) ModConfig.INSTANCE.globalMeterRechargeMultiplier.get());

        float recharge  = inCombat ? combatRechargeRate : baseRechargeRate;
        // The factor starts at 3, not 1, so at 0 Doriki the refill is already three times the
        // config rate and reaches 4 times at 10000 Doriki; rate 0.2 at 0 Doriki adds 0.6 per tick.
        float scaledRecharge = recharge * (3f + (doriki / 10000f)) * globalMultiplier;

        if (stringMeter < maxStringMeter) {
            stringMeter = Math.min(stringMeter + scaledRecharge, maxStringMeter);
        }
    }

    public boolean consumeMeter(PlayerEntity player, float amount) {
        if (stringMeter >= amount) {
            stringMeter -= amount;
            lastUseTime  = player.field_70170_p.func_82737_E();
            return true;
        }
        return false;
    }

    
    public boolean hasMeter(float amount) {
        return stringMeter >= amount;
    }

    
    /**
     * Floors at 0 rather than failing, and leaves lastUseTime as it is so refill is not paused.
     */
    public void drainMeter(float amount) {
        stringMeter = Math.max(0f, stringMeter - amount);
    }

    public void addMeter(float amount) {
        stringMeter = Math.min(maxStringMeter, stringMeter + amount);
    }

    public float getStringMeter() { return stringMeter; }

    public float getMaxStringMeter() { return maxStringMeter; }

    public long getLastUseTime() { return lastUseTime; }

    public void syncFromServer(float current, float max, long lastUse) {
        this.stringMeter    = current;
        this.maxStringMeter = max;
        this.lastUseTime    = lastUse;
    }

    //  Max SP scales with Doriki.

    public void setMaxStringMeter(float doriki) {
        // The cap of 2000 is reached at about 1500 × 6.67 ≈ 10005 Doriki; 1000 Doriki gives
        // roughly 649.9. Lowering the cap also pulls the current meter down to it.
        maxStringMeter = Math.min(2000f, 500f + (doriki / 6.67f));
        if (stringMeter > maxStringMeter) stringMeter = maxStringMeter;
    }

    //  ACTIVE KNIGHT COUNT  (0–5)
    public int getActiveKnights() { return activeKnights; }

    /**
     * Clamps into 0..5, so 7 becomes 5 and -2 becomes 0; addKnight and removeKnight step within
     * the same range.
     */
    public void setActiveKnights(int count) {
        activeKnights = Math.max(0, Math.min(5, count));
    }

    public void addKnight() {
        if (activeKnights < 5) activeKnights++;
    }

    public void removeKnight() {
        if (activeKnights > 0) activeKnights--;
    }

    //  HP MULTIPLIER per active knight count
    /**
     * The more knights are active, the smaller each knight's share of HP:
     *
     *     0-1 knights → 1.0   × base
     *     2 knights   → 0.65  × base
     *     3 knights   → 0.5   × base
     *     4 knights   → 0.43  × base
     *     5+ knights  → 0.375 × base
     */
    public float getKnightHpMultiplier() {
        switch (activeKnights) {
            case 0:
            case 1:  return 1.00f;
            case 2:  return 0.65f;
            case 3:  return 0.50f;
            case 4:  return 0.43f;
            // Any count outside 0 to 4 lands here, including 5.
            default: return 0.375f;
        }
    }

    /** Convenience: compute the actual HP for a knight given current doriki (never below 75). */
    public float calculateKnightHp(float doriki) {
        // Worked case: 2500 Doriki gives base 150; with 3 knights that is 75, and with 5 knights
        // 56.25 is raised to the floor of 75.
        float baseHp = 100f + (doriki / 50f);
        float scaledHp = baseHp * getKnightHpMultiplier();
        return Math.max(75f, scaledHp);
    }

    @Override
    public CompoundNBT serializeNBT() {
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_74776_a("stringMeter",    stringMeter);
        nbt.func_74776_a("maxStringMeter", maxStringMeter);
        nbt.func_74772_a("lastUseTime",    lastUseTime);
        nbt.func_74768_a("activeKnights",  activeKnights);
        return nbt;
    }

    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        stringMeter    = nbt.func_74760_g("stringMeter");
        maxStringMeter = nbt.func_74760_g("maxStringMeter");
        lastUseTime    = nbt.func_74763_f("lastUseTime");
        activeKnights  = nbt.func_74762_e("activeKnights");
        // Applied after reading, so a stored cap under 500 is lifted to 500; the loaded current
        // meter is not changed.
        if (maxStringMeter < 500f) maxStringMeter = 500f;
    }
}
