/*
 * Two independent handlers for Mera effects. The tick handler spawns red-orange dust around every
 * HikenFistProjectile near the player whose func_70027_ad() is true, and it runs only when the
 * world's field_72995_K flag is set. The damage handler acts when a player who has the Mera Mera
 * no Mi and an unpaused MementoMoriPassive deals damage. It sets the damaged entity on fire for 5
 * seconds, credited to that player.
 */
package com.galvalix.events;

import com.galvalix.abilities.mera.MementoMoriPassive;
import com.galvalix.entities.projectiles.mera.HikenFistProjectile;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.RedstoneParticleData;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

@Mod.EventBusSubscriber
public class MeraAbilitiesEvents {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Returns unless this is the END phase and the player's world has field_72995_K set.
        if (event.phase != TickEvent.Phase.END || !event.player.field_70170_p.field_72995_K) return;

        PlayerEntity player = event.player;
        
        // Handle HikenFistProjectile particles - spawn fire-colored particles around each burning fist
        List<HikenFistProjectile> fists = player.field_70170_p.func_217357_a(HikenFistProjectile.class, player.func_174813_aQ().func_186662_g(100.0D));
        // The fists are collected from the player's bounding box expanded by 100.0, so each
        // player's tick handles the fists near that player.
        for (HikenFistProjectile fist : fists) {
            if (fist.func_70027_ad()) {
                // Particles spread over width * 2 horizontally and height vertically around the fist
                double width = 2.5;
                double height = 3.0;
                // Each qualifying fist gets 10 particles per tick.
                for (int i = 0; i < 10; i++) {
                    // nextDouble() - 0.5 falls in [-0.5, 0.5). Multiplied by width * 2.0 = 5.0,
                    // this gives an x offset in [-2.5, 2.5). The z offset is built the same way.
                    double x = fist.func_226277_ct_() + (player.func_70681_au().nextDouble() - 0.5) * width * 2.0;
                    // There is no subtraction here, so y runs from the fist's base up to 3.0 above
                    // it.
                    double y = fist.func_226278_cu_() + player.func_70681_au().nextDouble() * height;
                    double z = fist.func_226281_cx_() + (player.func_70681_au().nextDouble() - 0.5) * width * 2.0;
                    // The dust colour is red 1.0, green 0.27 and blue 0.0 at scale 1.0, and the
                    // particles are spawned with zero velocity.
                    player.field_70170_p.func_195594_a(new RedstoneParticleData(1.0f, 0.27f, 0.0f, 1.0f), x, y, z, 0.0D, 0.0D, 0.0D);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        // Handle Memento Mori - when the player deals any damage
        Entity source = event.getSource().func_76346_g();
        // Damage that func_76346_g does not trace to a player is ignored, so mob-caused damage
        // never triggers the passive.
        if (!(source instanceof PlayerEntity)) return;
        
        PlayerEntity player = (PlayerEntity) source;
        
        // Check if player has Mera Mera no Mi
        if (!DevilFruitCapability.get(player).hasDevilFruit(ModAbilities.MERA_MERA_NO_MI)) return;
        
        // Handle Memento Mori passive
        IAbilityData abilityData = AbilityDataCapability.get(player);
        // The fully qualified com.galvalix.init.ModAbilities is needed because the imported
        // ModAbilities from mineminenomi has the same simple name. The lookup returns null when
        // the player does not have the passive.
        MementoMoriPassive mementoMori = (MementoMoriPassive)abilityData.getPassiveAbility(com.galvalix.init.ModAbilities.MEMENTO_MORI.get());
        // A paused passive behaves as if the player did not have it.
        if (mementoMori != null && !mementoMori.isPaused()) {
            LivingEntity target = event.getEntityLiving();
            // Set entity on fire for 5 seconds when player deals damage
            AbilityHelper.setSecondsOnFireBy(target, 5, player);
        }
    }
}
