package com.galvalix.events;

import com.galvalix.abilities.hito.BruteFormAbility;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;

import net.minecraft.block.BlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.MorphComponent;
import xyz.pixelatedw.mineminenomi.api.events.WyLivingAttackEvent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

/**
 * Event handlers for Brute Form
 * Adds knockback to punches and impact damage for entities thrown into walls
 */
@Mod.EventBusSubscriber(modid = "galvalix", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BruteFormEvents {
    
    // Track entities that were thrown/knocked back
    private static final Map<Integer, KnockbackData> knockedBackEntities = new HashMap<>();
    
    /**
     * Per-target state after a Brute Form punch: the speed reference from the previous check,
     * ticks since launch, and the attacker credited with impact damage.
     */
    private static class KnockbackData {
        Vector3d lastVelocity;
        int ticksSinceKnockback;
        LivingEntity attacker;
        
        KnockbackData(Vector3d vel, LivingEntity attacker) {
            this.lastVelocity = vel;
            this.ticksSinceKnockback = 0;
            this.attacker = attacker;
        }
    }
    
    /**
     * Handle knockback on attack when in Brute Form
     */
    @SubscribeEvent
    public static void onEntityAttack(WyLivingAttackEvent event) {
        // Returns when field_72995_K is set, the same test the world-tick handler uses, so the map
        // is filled and drained on one side only.
        if (event.getEntityLiving().field_70170_p.field_72995_K) {
            return;
        }
        
        LivingEntity target = event.getEntityLiving();
        DamageSource source = event.getSource();
        
        // Check if attacker is a player
        if (!(source.func_76346_g() instanceof PlayerEntity)) {
            return;
        }
        
        PlayerEntity attacker = (PlayerEntity) source.func_76346_g();
        
        // Check if attacker uses Brute Form
        IAbilityData abilityData = AbilityDataCapability.get(attacker);
        if (abilityData == null) return;
        
        // Null means Brute Form isn't equipped; an equipped but unmorphed form adds no knockback
        // either.
        IAbility bruteForm = abilityData.getEquippedAbility(BruteFormAbility.INSTANCE);
        if (bruteForm == null) return;
        
        Optional<MorphComponent> morphComponent = bruteForm.getComponent(ModAbilityKeys.MORPH);
        if (!morphComponent.isPresent() || !morphComponent.get().isMorphed()) return;
        
        // Check if this is a punch attack (fists/melee)
        // Punches use either the "player" source or a ModDamageSource with isFistDamage
        boolean isPunch = source.func_76355_l().equals("player") || 
                         (source instanceof ModDamageSource && ((ModDamageSource) source).isFistDamage());
        
        // Sources that are neither named "player" nor a fist-flagged ModDamageSource get no
        // knockback.
        if (!isPunch) {
            return;
        }
        
        // Apply strong horizontal knockback
        Vector3d knockbackDirection = new Vector3d(
            target.func_226277_ct_() - attacker.func_226277_ct_(),
            0,
            target.func_226281_cx_() - attacker.func_226281_cx_()
        ).func_72432_b();
        
        double knockbackStrength = 2.5D;
        // Horizontal unit vector from attacker to target scaled by 2.5, plus 0.4 up: a target due
        // +X gets (2.5, 0.4, 0). With equal X and Z the normalized vector is zero and only the
        // lift remains.
        Vector3d knockback = knockbackDirection.func_216372_d(knockbackStrength, 0, knockbackStrength);
        knockback = knockback.func_72441_c(0, 0.4D, 0); // Add upward component
        
        // Added to the current motion rather than replacing it. The tracked velocity is read after
        // this, and a repeat hit overwrites the entry and resets its counter.
        AbilityHelper.setDeltaMovement(target, target.func_213322_ci().func_178787_e(knockback));
        
        // Track this entity for future collision detection
        knockedBackEntities.put(target.func_145782_y(), new KnockbackData(target.func_213322_ci(), attacker));
    }
    
    /**
     * Check for collisions and apply impact damage for entities thrown into walls
     */
    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.world.field_72995_K) {
            return;
        }
        
        World world = event.world;
        Iterator<Map.Entry<Integer, KnockbackData>> iterator = knockedBackEntities.entrySet().iterator();
        
        while (iterator.hasNext()) {
            Map.Entry<Integer, KnockbackData> entry = iterator.next();
            int entityId = entry.getKey();
            KnockbackData data = entry.getValue();
            
            // Entries from other dimensions are handled by their own world's tick
            if (data.attacker.field_70170_p != world) {
                continue;
            }
            
            // Get entity
            Entity entity = world.func_73045_a(entityId);
            if (entity == null || !(entity instanceof LivingEntity)) {
                iterator.remove();
                continue;
            }
            
            // Track for about 40 ticks (2 seconds)
            if (data.ticksSinceKnockback > 40) {
                iterator.remove();
                continue;
            }
            
            LivingEntity livingEntity = (LivingEntity) entity;
            data.ticksSinceKnockback++;
            
            // Only speeds are compared, so a positive change means slowing down regardless of
            // direction.
            Vector3d currentVelocity = livingEntity.func_213322_ci();
            
            // Check if entity hit something (sudden velocity change)
            double velocityChange = data.lastVelocity.func_72433_c() - currentVelocity.func_72433_c();
            
            // Check blocks around entity position
            BlockPos entityPos = livingEntity.func_233580_cy_();
            // Scans the 3x3x3 blocks around the entity; the row below is included, so standing on
            // solid ground already counts as being near a wall.
            boolean nearSolidBlock = false;
            
            for (int x = -1; x <= 1; x++) {
                for (int y = -1; y <= 1; y++) {
                    for (int z = -1; z <= 1; z++) {
                        BlockPos checkPos = entityPos.func_177982_a(x, y, z);
                        BlockState state = world.func_180495_p(checkPos);
                        
                        // Check if block is solid (not air, not replaceable)
                        if (!state.func_196958_f() && !state.func_185904_a().func_76222_j()) {
                            nearSolidBlock = true;
                            break;
                        }
                    }
                    if (nearSolidBlock) break;
                }
                if (nearSolidBlock) break;
            }
            
            // If velocity dropped significantly (hit something) and there's a wall nearby. The first
            // tick is not compared: the speed recorded at the punch precedes the punch's own
            // knockback, which halves the motion.
            if (velocityChange > 0.5D && nearSolidBlock && data.ticksSinceKnockback > 1 && data.ticksSinceKnockback < 20) {
                // Calculate impact damage based on velocity
                float impactDamage = (float) (velocityChange * 3.0D);
                // Example: speed falling from 2.0 to 0.3 is a change of 1.7 and 5.1 damage; a
                // change of 5.0 or more hits the cap.
                impactDamage = Math.min(impactDamage, 15.0F); // Cap at 15 damage
                
                // Apply impact damage
                DamageSource impactSource = ModDamageSource.causeAbilityDamage(data.attacker, BruteFormAbility.INSTANCE);
                // The punch's hurt cooldown would swallow an impact within 10 ticks of it.
                livingEntity.field_70172_ad = 0;
                livingEntity.func_70097_a(impactSource, impactDamage);
                
                // Remove from tracking after triggering impact
                iterator.remove();
            } else {
                // Update last velocity
                data.lastVelocity = currentVelocity;
            }
        }
    }
}
