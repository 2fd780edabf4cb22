package com.galvalix.events;

import com.galvalix.abilities.gura.GuraDestructionToggleAbility;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.projectile.ProjectileEntity;
import net.minecraftforge.event.world.ExplosionEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;

/**
 * Event handler that prevents block destruction from a player's explosions
 * while the Gura destruction toggle ability is equipped and on
 */
@Mod.EventBusSubscriber(modid = "galvalix", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class GuraDestructionEventHandler {

    /**
     * HIGHEST priority empties the block list before other Detonate listeners run, so they all see
     * no affected blocks.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        LivingEntity exploder = event.getExplosion().func_94613_c();

        // Handle null exploder from ability projectiles
        PlayerEntity player = null;
        // A living exploder that is not a player leaves player null; only a null exploder falls
        // back to the raw source entity.
        if (exploder instanceof PlayerEntity) {
            player = (PlayerEntity) exploder;
        } else if (exploder == null) {
            // Check if exploder is a projectile owned by a player
            Entity rawSource = event.getExplosion().getExploder();
            // ProjectileEntity is tested first, so an entity that is both types takes this branch;
            // the owner lookup is the same either way.
            if (rawSource instanceof ProjectileEntity) {
                Entity owner = ((ProjectileEntity) rawSource).func_234616_v_();
                if (owner instanceof PlayerEntity) {
                    player = (PlayerEntity) owner;
                }
            } else if (rawSource instanceof AbilityProjectileEntity) {
                Entity owner = ((AbilityProjectileEntity) rawSource).func_234616_v_();
                if (owner instanceof PlayerEntity) {
                    player = (PlayerEntity) owner;
                }
            } else if (rawSource instanceof PlayerEntity) {
                // A player found only as the raw source is still credited.
                player = (PlayerEntity) rawSource;
            }
        }

        if (player != null) {
            // Check if player has the toggle ability equipped
            IAbilityData abilityData = AbilityDataCapability.get(player);
            if (abilityData != null) {
                GuraDestructionToggleAbility toggle = abilityData.getEquippedAbility(GuraDestructionToggleAbility.INSTANCE);
                // Only while the toggle is on. Only blocks are spared, and the affected entity
                // list is left untouched.
                if (toggle != null && toggle.isContinuous()) {
                    // Keep the explosion from destroying any blocks
                    event.getAffectedBlocks().clear();
                }
            }
        }
    }
}
