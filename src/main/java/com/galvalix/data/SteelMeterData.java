/*
 * Tracks a player's steel meter pool, its cap and the world tick of its last spend, with the cap
 * bound to 420. consumeMeter spends only when enough remains and restarts the 20-tick pause
 * checked by tick; drainMeter and addMeter change the pool without that pause, floored at zero or
 * capped at the maximum. setMaxSteelMeter and deserializeNBT both pull the current value down to
 * the cap after changing it, while syncFromServer copies values in unchecked.
 */
package com.galvalix.data;

import com.galvalix.config.ModConfig;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraftforge.common.util.INBTSerializable;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class SteelMeterData implements INBTSerializable<CompoundNBT> {

	private float steelMeter   = 180f;
	private float maxSteelMeter = 180f;
	private long  lastUseTime  = 0L;

	public void tick(PlayerEntity player) {
		long currentTime = player.field_70170_p.func_82737_E();
		if (currentTime - lastUseTime <= 20) return;

		IEntityStats stats = EntityStatsCapability.get(player);
		// With no stats capability the method returns before reading Doriki, so no refill happens
		// that tick.
		if (stats == null) return;
		float doriki = (float) stats.getDoriki();
		boolean inCombat = WyHelper.isInCombat(player);

		float baseRechargeRate = (float)((double) ModConfig.INSTANCE.steelMeterRechargeRate.get());
		float combatRechargeRate = (float)((double) ModConfig.INSTANCE.steelMeterCombatRechargeRate.get());
		float globalMultiplier = (float)((double) ModConfig.INSTANCE.globalMeterRechargeMultiplier.get());

		float recharge    = inCombat ? combatRechargeRate : baseRechargeRate;
		// Doriki scales by 1/4500 here: rate 0.5 at 4500 Doriki with multiplier 1 gives 0.5 × 2 =
		// 1.0 per tick.
		float scaledRecharge = recharge * (1f + (doriki / 4500f)) * globalMultiplier;

		if (steelMeter < maxSteelMeter) {
			steelMeter = Math.min(maxSteelMeter, steelMeter + scaledRecharge);
		}
	}

	public boolean consumeMeter(PlayerEntity player, float amount) {
		if (steelMeter >= amount) {
			steelMeter -= amount;
			lastUseTime = player.field_70170_p.func_82737_E();
			return true;
		}
		return false;
	}

	public void addMeter(float amount) {
		steelMeter = Math.min(maxSteelMeter, steelMeter + amount);
	}

	/**
	 * Always succeeds, stops at 0 instead of refusing, and leaves lastUseTime alone so refill is
	 * not paused by it.
	 */
	public void drainMeter(float amount) {
		steelMeter = Math.max(0f, steelMeter - amount);
	}

	public float getSteelMeter() {
		return steelMeter;
	}

	public float getMaxSteelMeter() {
		return maxSteelMeter;
	}

	public long getLastUseTime() {
		return lastUseTime;
	}

	/** Recalculates the max meter from doriki. */
	public void setMaxSteelMeter(float doriki) {
		/*
		 *  Base 180 at 0 doriki, scales up to a hard cap of 420 at ~7200 doriki.
		 */
		float scaledMax = 180f + (doriki / 30f);
		// 7200 Doriki gives 180 + 240 = 420, so any Doriki beyond that adds nothing to the cap.
		maxSteelMeter = Math.min(420f, scaledMax);
		// Clamp current to new max if doriki dropped 
		if (steelMeter > maxSteelMeter) steelMeter = maxSteelMeter;
	}

	public void syncFromServer(float current, float max, long lastUse) {
		this.steelMeter    = current;
		this.maxSteelMeter = max;
		this.lastUseTime   = lastUse;
	}

	@Override
	public CompoundNBT serializeNBT() {
		CompoundNBT nbt = new CompoundNBT();
		nbt.func_74776_a("steelMeter",  steelMeter);
		nbt.func_74776_a("maxSteelMeter", maxSteelMeter);
		nbt.func_74772_a("lastUseTime",  lastUseTime);
		return nbt;
	}

	@Override
	public void deserializeNBT(CompoundNBT nbt) {
		steelMeter    = nbt.func_74760_g("steelMeter");
		maxSteelMeter = nbt.func_74760_g("maxSteelMeter");
		lastUseTime   = nbt.func_74763_f("lastUseTime");
		// Fallback if the save has no usable max
		if (maxSteelMeter <= 0f) maxSteelMeter = 180f;
		// Runs after the fallback so the loaded current value is compared against a positive cap.
		if (steelMeter > maxSteelMeter) steelMeter = maxSteelMeter;
	}
}
