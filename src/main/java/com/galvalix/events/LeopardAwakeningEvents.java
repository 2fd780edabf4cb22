package com.galvalix.events;

import com.galvalix.GalvaLix;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.events.stats.DorikiEvent;
import xyz.pixelatedw.mineminenomi.api.events.stats.HakiExpEvent;
import xyz.pixelatedw.mineminenomi.config.CommonConfig;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;
import xyz.pixelatedw.mineminenomi.events.abilities.AbilityValidationEvents;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;
import xyz.pixelatedw.mineminenomi.init.ModEntities;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncDevilFruitPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

/**
 * Event handler for Neko Neko no Mi Leopard awakening conditions.
 * Monitors Doriki and Haki exp gains, and Vice Admiral kills to trigger awakening.
 */
@Mod.EventBusSubscriber(modid = "galvalix")
public class LeopardAwakeningEvents {

    // NBT key to track if the player has killed a Vice Admiral
    public static final String VICE_ADMIRAL_KILL_KEY = "galvalix_leopard_killed_vice_admiral";

    // NBT key to track if the awakening message has been shown
    public static final String AWAKENING_MESSAGE_SHOWN_KEY = "galvalix_leopard_awakening_shown";

    // Requirements for Leopard awakening:
    private static final double REQUIRED_DORIKI = 9000.0; // 9k Doriki
    /**
     * This is compared against raw exp, not a fraction. 85 reads as 85% only against a
     * MAX_HAKI_EXP of 100.
     */
    private static final float REQUIRED_HAKI_PERCENT = 85.0f; // 85% Busoshoku and Kenbunshoku Haki exp
    private static final float MAX_HAKI_EXP = 100.0f; // Max Haki exp

    /**
     * Handle Doriki gain events
     */
    @SubscribeEvent
    public static void onDorikiGain(DorikiEvent.Post event) {
        // Non-players skip the awakening check but still get the fruit ability check below.
        LivingEntity entity = event.getEntityLiving();
        if (entity instanceof PlayerEntity) {
            // The check repeats on every doriki gain, so whichever requirement is met last
            // triggers awakening.
            checkAndTriggerAwakening((PlayerEntity) entity);
        }

        // Check for possible new abilities
        AbilityValidationEvents.checkForPossibleFruitAbilities(entity);
    }

    /**
     * Handle Haki exp gain events
     */
    @SubscribeEvent
    public static void onHakiExpGain(HakiExpEvent.Post event) {
        // The same rule applies to haki gains: a non-player skips awakening but not the ability
        // check.
        LivingEntity entity = event.getEntityLiving();
        if (entity instanceof PlayerEntity) {
            checkAndTriggerAwakening((PlayerEntity) entity);
        }

        // Check for possible new abilities
        AbilityValidationEvents.checkForPossibleFruitAbilities(entity);
    }

    /**
     * Handle entity death events to track Vice Admiral kills
     */
    @SubscribeEvent
    public static void onEntityDeath(LivingDeathEvent event) {
        Entity killer = event.getSource().func_76346_g();
        // Deaths with no attributed killer, and any client-side call, are ignored.
        if (killer == null || killer.field_70170_p.func_201670_d()) {
            return; // No killer or we're on client side
        }

        // Handle both direct player kills and ability projectile kills
        PlayerEntity player = null;
        if (killer instanceof PlayerEntity) {
            player = (PlayerEntity) killer;
        } else if (killer instanceof AbilityProjectileEntity) {
            LivingEntity thrower = ((AbilityProjectileEntity) killer).getThrower();
            if (thrower instanceof PlayerEntity) {
                player = (PlayerEntity) thrower;
            }
        }

        if (player == null) {
            return;
        }

        // Check if player has Neko Neko no Mi: Leopard
        IDevilFruit devilFruitData = DevilFruitCapability.get(player);
        // The kill flag is recorded only for current Leopard users. A Vice Admiral killed before
        // eating the fruit is not remembered.
        if (!devilFruitData.hasDevilFruit(ModAbilities.NEKO_NEKO_NO_MI_LEOPARD)) {
            return; // Player doesn't have the fruit
        }

        // Check if the killed entity is a Marine Vice Admiral
        LivingEntity target = event.getEntityLiving();
        // The entity type must match exactly, so other marine ranks do not set the flag.
        if (target.func_200600_R() == ModEntities.MARINE_VICE_ADMIRAL.get()) {
            // Mark that this player has killed a Vice Admiral
            setKilledViceAdmiral(player, true);

            // The flag is rewritten to true and logged on every qualifying kill, not just the
            // first.
            GalvaLix.LOGGER.info("Leopard user {} killed a Marine Vice Admiral!",
                player.func_200200_C_().getString());

            // Check for awakening after updating the flag
            checkAndTriggerAwakening(player);

            // Check for possible new abilities
            AbilityValidationEvents.checkForPossibleFruitAbilities(player);
        }
    }

    /**
     * Check if player meets all requirements and trigger awakening
     */
    public static void checkAndTriggerAwakening(PlayerEntity player) {
        // Only process on server side
        if (player.field_70170_p.func_201670_d()) {
            return;
        }

        // This method is public and returns silently on any unmet condition. The cheap config and
        // flag checks run before the stat reads.
        IDevilFruit devilFruitData = DevilFruitCapability.get(player);

        // Return if awakenings are disabled, player already has awakened a fruit, or player doesn't have Leopard fruit
        if (!CommonConfig.INSTANCE.hasAwakeningsEnabled()) {
            return;
        }
        // Any already awakened fruit stops this, so an awakened player never gets the message
        // again.
        if (devilFruitData.hasAwakenedFruit()) {
            return;
        }
        if (!devilFruitData.hasDevilFruit(ModAbilities.NEKO_NEKO_NO_MI_LEOPARD)) {
            return;
        }

        // Check all awakening requirements
        if (!meetsAwakeningRequirements(player)) {
            return;
        }

        // Check if awakening message has already been shown (failsafe)
        if (hasShownAwakeningMessage(player)) {
            // The shown flag blocks a second awakening even if the awakened flag is later cleared.
            // Past this point the fruit is awakened before the sync, so the packet carries the new
            // state.
            return;
        }

        // Awaken the fruit!
        devilFruitData.setAwakenedFruit(true);

        // Mark that we've shown the message
        setShownAwakeningMessage(player, true);

        // Sync the devil fruit data to the client
        WyNetwork.sendTo(
            new SSyncDevilFruitPacket(player.func_145782_y(), devilFruitData),
            player
        );

        // Display awakening message
        player.func_145747_a(new StringTextComponent(
            "§6Your Neko Neko no Mi, Model: Leopard has Awakened!"),
            player.func_110124_au());

        GalvaLix.LOGGER.info("Player {} has awakened their Leopard fruit!",
            player.func_200200_C_().getString());
    }

    /**
     * Check if player meets all requirements for Leopard awakening
     */
    public static boolean meetsAwakeningRequirements(LivingEntity entity) {
        // Non-player entities never qualify.
        if (!(entity instanceof PlayerEntity)) {
            return false;
        }

        PlayerEntity player = (PlayerEntity) entity;
        // Checks run in order: doriki, Busoshoku, Kenbunshoku, then the kill. The first failure
        // returns. Thresholds are inclusive: 9000.0 doriki or 85.0 exp passes, while 8999.9 or
        // 84.9 fails.
        IEntityStats entityStats = EntityStatsCapability.get(entity);
        IHakiData hakiData = HakiDataCapability.get(entity);

        // Check Doriki requirement (9k)
        if (entityStats.getDoriki() < REQUIRED_DORIKI) {
            return false;
        }

        // Check Busoshoku Haki exp requirement (85.0f)
        float requiredBusoHaki = REQUIRED_HAKI_PERCENT;
        if (hakiData.getBusoshokuHakiExp() < requiredBusoHaki) {
            return false;
        }

        // Check Kenbunshoku Haki exp requirement (85.0f)
        float requiredKenHaki = REQUIRED_HAKI_PERCENT;
        if (hakiData.getKenbunshokuHakiExp() < requiredKenHaki) {
            return false;
        }

        // Check Vice Admiral kill requirement
        if (!hasKilledViceAdmiral(player)) {
            return false;
        }

        return true;
    }

    /**
     * Check if player has killed a Marine Vice Admiral (stored in persistent NBT)
     */
    public static boolean hasKilledViceAdmiral(PlayerEntity player) {
        CompoundNBT persistentData = player.getPersistentData();
        // Both flags live in the sub-compound named by PERSISTED_NBT_TAG, not at the top level of
        // the persistent data.
        CompoundNBT modData = persistentData.func_74775_l(PlayerEntity.PERSISTED_NBT_TAG);
        return modData.func_74767_n(VICE_ADMIRAL_KILL_KEY);
    }

    /**
     * Set whether player has killed a Marine Vice Admiral
     */
    public static void setKilledViceAdmiral(PlayerEntity player, boolean killed) {
        CompoundNBT persistentData = player.getPersistentData();
        CompoundNBT modData = persistentData.func_74775_l(PlayerEntity.PERSISTED_NBT_TAG);
        modData.func_74757_a(VICE_ADMIRAL_KILL_KEY, killed);
        // The sub-compound is written back under the tag, so the flag is kept whether or not the
        // read returned a detached copy.
        persistentData.func_218657_a(PlayerEntity.PERSISTED_NBT_TAG, modData);
    }

    /**
     * Check if the awakening message has been shown to the player
     */
    public static boolean hasShownAwakeningMessage(PlayerEntity player) {
        CompoundNBT persistentData = player.getPersistentData();
        CompoundNBT modData = persistentData.func_74775_l(PlayerEntity.PERSISTED_NBT_TAG);
        return modData.func_74767_n(AWAKENING_MESSAGE_SHOWN_KEY);
    }

    /**
     * Set whether the awakening message has been shown
     */
    public static void setShownAwakeningMessage(PlayerEntity player, boolean shown) {
        CompoundNBT persistentData = player.getPersistentData();
        CompoundNBT modData = persistentData.func_74775_l(PlayerEntity.PERSISTED_NBT_TAG);
        modData.func_74757_a(AWAKENING_MESSAGE_SHOWN_KEY, shown);
        // The compound is written back here the same way as in setKilledViceAdmiral.
        persistentData.func_218657_a(PlayerEntity.PERSISTED_NBT_TAG, modData);
    }
}
