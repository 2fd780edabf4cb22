package com.galvalix.events;

import com.galvalix.abilities.phoenix.HooinAbility;
import com.galvalix.abilities.phoenix.PhoenixBrandAbility;

import net.minecraft.entity.LivingEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/**
 * Phoenix Ability Events
 * Handles shield damage absorption, brand damage effects and their periodic cleanup
 */
@Mod.EventBusSubscriber(modid = "galvalix")
public class PhoenixAbilityEvents {
    
    /**
     * Track server tick count to pace the brand and shield cleanup
     * This is separate from world time and only increments when server is ticking
     */
    private static long tickCounter = 0;
    /**
     * Both counters are static and start at 0 when the class loads, so they are shared by every
     * world. Cleanup receives the overworld's game time, the clock the expiries are set in.
     */
    private static long lastCleanupTick = 0;
    
    /**
     * Cleanup frequency: check every 100 ticks (5 seconds)
     */
    private static final long CLEANUP_INTERVAL = 100;
    
    /**
     * Handle living hurt events for shield damage interception
     * Runs at HIGH priority
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingHurt(LivingHurtEvent event) {
        // HIGH priority lets the shield lower the amount before normal-priority listeners read it.
        LivingEntity target = event.getEntityLiving();
        float damage = event.getAmount();
        
        // Don't process on client side
        if (target.field_70170_p.func_201670_d()) {
            return;
        }

        // Check if target has an active shield
        if (HooinAbility.hasShield(target)) {
            // Get remainder damage after shield absorbs its portion
            float remainingDamage = HooinAbility.onShieldedTargetDamaged(target, damage, target.field_70170_p);
            
            // Set the damage to what's left after shield absorption
            event.setAmount(remainingDamage);
            
            // If all damage was absorbed, cancel the event entirely
            if (remainingDamage <= 0) {
                // A fully absorbed hit is cancelled and returns, so the brand effect never fires.
                // Otherwise the brand sees the reduced amount set above, not the original damage.
                event.setCanceled(true);
                return;
            }
        }
        
        // Check if target is Phoenix Branded
        if (PhoenixBrandAbility.isBranded(target)) {
            // Apply brand damage effect
            PhoenixBrandAbility.onBrandedTargetDamaged(target, event.getAmount(), target.field_70170_p);
        }
    }
    
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Counting only END phases gives one increment per server tick. At 20 ticks per second the
        // 100-tick interval is 5 seconds.
        if (event.phase != TickEvent.Phase.END) return;
        
        // Increment counter
        tickCounter++;
        
        // === SHIELD AND BRAND CLEANUP ===
        // Run cleanup checks periodically (every 5 seconds / ~100 ticks)
        if (tickCounter - lastCleanupTick >= CLEANUP_INTERVAL) {
            // Cleanup runs at counts 100, 200, 300 and so on. Brands are cleared before shields on
            // each pass.
            lastCleanupTick = tickCounter;
            long gameTime = ServerLifecycleHooks.getCurrentServer().func_241755_D_().func_82737_E();
            PhoenixBrandAbility.cleanupExpiredBrands(gameTime);
            HooinAbility.cleanupExpiredShields(gameTime);
        }
    }
}
