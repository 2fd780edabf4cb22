/*
 * Runs whenever an entity joins a world and handles only players on the side where func_201670_d()
 * is false. It reads the devil fruit and ability capabilities, and if the player lacks
 * GOMU_GOMU_NO_MI it checks three awakening abilities. Each unlocked one is removed on its own and
 * logged at debug level. One info line follows if at least one was removed.
 */
package com.galvalix.events;

import com.galvalix.GalvaLix;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.abilities.gomu.GearFifthAbility;
import xyz.pixelatedw.mineminenomi.abilities.gomu.GomuGomuNoDawnWhipAbility;
import xyz.pixelatedw.mineminenomi.abilities.gomu.GomuGomuNoGigantAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

/**
 * Event handler that removes Gomu awakening abilities (Gear Fifth, Dawn Whip
 * and Gigant) from players joining a world without the Gomu Gomu no Mi.
 */
@Mod.EventBusSubscriber(modid = "galvalix", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class GomuAbilityRemovalHandler {

    /**
     * LOW priority makes this run after the handlers of this event registered at normal or higher
     * priority.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onPlayerJoinWorld(EntityJoinWorldEvent event) {
        // Only run on server side
        if (event.getWorld().func_201670_d()) {
            return;
        }

        // Must be a player
        if (!(event.getEntity() instanceof PlayerEntity)) {
            return;
        }

        PlayerEntity player = (PlayerEntity) event.getEntity();
        IDevilFruit devilFruitProps = DevilFruitCapability.get(player);
        // abilityProps is fetched for every player, but it is only read when the fruit check below
        // fails.
        IAbilityData abilityProps = AbilityDataCapability.get(player);

        // Check if player has the Gomu Gomu no Mi
        boolean hasGomuFruit = devilFruitProps.hasDevilFruit(ModAbilities.GOMU_GOMU_NO_MI);

        // A player who has the Gomu fruit keeps all three abilities unchanged. The check repeats
        // on each join, so any of these abilities unlocked again later is removed at the next
        // join.
        if (!hasGomuFruit) {
            // Remove Gomu awakening abilities if player doesn't have Gomu no Mi
            boolean removedAny = false;

            // The three checks are independent, so a player may lose any subset of the abilities,
            // for example only Gigant.
            if (abilityProps.hasUnlockedAbility(GearFifthAbility.INSTANCE)) {
                abilityProps.removeUnlockedAbility(GearFifthAbility.INSTANCE);
                removedAny = true;
                GalvaLix.LOGGER.debug("Removed Gear Fifth from player {} (doesn't have Gomu Gomu no Mi)",
                        player.func_200200_C_().getString());
            }

            if (abilityProps.hasUnlockedAbility(GomuGomuNoDawnWhipAbility.INSTANCE)) {
                abilityProps.removeUnlockedAbility(GomuGomuNoDawnWhipAbility.INSTANCE);
                removedAny = true;
                GalvaLix.LOGGER.debug("Removed Dawn Whip from player {} (doesn't have Gomu Gomu no Mi)",
                        player.func_200200_C_().getString());
            }

            if (abilityProps.hasUnlockedAbility(GomuGomuNoGigantAbility.INSTANCE)) {
                abilityProps.removeUnlockedAbility(GomuGomuNoGigantAbility.INSTANCE);
                removedAny = true;
                GalvaLix.LOGGER.debug("Removed Gigant from player {} (doesn't have Gomu Gomu no Mi)",
                        player.func_200200_C_().getString());
            }

            // Only one info line is written per join, however many abilities went. For example,
            // removing Gear Fifth and Gigant gives two debug lines and this one info line.
            if (removedAny) {
                GalvaLix.LOGGER.info("Removed Gomu Gomu awakening abilities from player {} who has a different devil fruit",
                        player.func_200200_C_().getString());
            }
        }
    }
}
