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
 * Event handler for Phoenix Devil Fruit Awakening
 * 
 * Requirements to awaken:
 * - Must have Doriki 9000+
 * - Must have 85% Busoshoku Haki
 * - Must have 85% Kenbunshoku Haki
 * - Must kill at least one Marine Vice Admiral or Notorious Pirate Captain NPC
 * 
 * When all 4 requirements are met, automatically awakens the Phoenix fruit.
 */
@Mod.EventBusSubscriber(modid = "galvalix")
public class PhoenixAwakeningEvents {
    
    // Persistent data keys
    public static final String VICE_ADMIRAL_KILL_KEY = "galvalix_phoenix_killed_vice_admiral";
    /**
     * Both flags live in the "PlayerPersisted" sub-compound of the player's persistent data. Forge
     * carries that sub-compound to the new player on respawn, so a recorded kill or a shown
     * message survives death.
     */
    public static final String AWAKENING_MESSAGE_SHOWN_KEY = "galvalix_phoenix_awakening_shown";
    
    // Requirement thresholds
    private static final double REQUIRED_DORIKI = 9000.0;
    /**
     * Compared directly with the busoshoku and kenbunshoku exp values. Exactly 85 passes.
     */
    private static final float REQUIRED_HAKI_PERCENT = 85.0f; // 85% for Both Busoshoku and Kenbunshoku
    private static final float MAX_HAKI_EXP = 100.0f;
    
    /**
     * Event: Player gains Doriki
     * Check if awakening can be triggered
     */
    @SubscribeEvent
    public static void onDorikiGain(DorikiEvent.Post event) {
        LivingEntity entity = event.getEntityLiving();

        // The awakening check is for players only. Fruit ability validation below runs for every
        // living entity whose doriki changes.
        if (entity instanceof PlayerEntity) {
            checkAndTriggerAwakening((PlayerEntity) entity);
        }

        AbilityValidationEvents.checkForPossibleFruitAbilities(entity);
    }

    /**
     * Event: Player gains Haki Exp
     * Check if awakening can be triggered
     */
    @SubscribeEvent
    public static void onHakiExpGain(HakiExpEvent.Post event) {
        LivingEntity entity = event.getEntityLiving();

        // Same split as onDorikiGain: validation runs for any living entity, awakening only for
        // players.
        if (entity instanceof PlayerEntity) {
            checkAndTriggerAwakening((PlayerEntity) entity);
        }

        AbilityValidationEvents.checkForPossibleFruitAbilities(entity);
    }
    
    /**
     * Event: Entity dies
     * Check if the killed entity is a Marine Vice Admiral and who killed it
     */
    @SubscribeEvent
    public static void onEntityDeath(LivingDeathEvent event) {
        // Deaths with no attributed source entity can never count as a kill.
        if (event.getSource().func_76346_g() == null) {

            return;
        }
        
        Entity killer = event.getSource().func_76346_g();
        
        // Kills are only recorded on the server.
        if (killer.field_70170_p.func_201670_d()) {
            return;
        }
        
        PlayerEntity player = null;
        
        // Direct player kill
        if (killer instanceof PlayerEntity) {
            player = (PlayerEntity) killer;
        }
        // Projectile from player
        else if (killer instanceof AbilityProjectileEntity) {
            // Ability projectiles credit the kill to their thrower when it is a player. Any other
            // non-player killer credits nobody.
            LivingEntity thrower = ((AbilityProjectileEntity) killer).getThrower();
            if (thrower instanceof PlayerEntity) {
                player = (PlayerEntity) thrower;

            }
        }
        
        if (player == null) {

            return;
        }
        
        // Check if player has the Phoenix fruit
        IDevilFruit devilFruitData = xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability.get(player);
        // Kills by players without the Phoenix fruit are not recorded, so gaining the fruit later
        // does not count earlier kills.
        if (!devilFruitData.hasDevilFruit(ModAbilities.TORI_TORI_NO_MI_PHOENIX)) {

            return;
        }
        
        // Check if killed entity is a Marine Vice Admiral or Notorious Pirate Captain
        LivingEntity target = event.getEntityLiving();
        
        // Either entity type sets the same flag, even though the key and log text name only the
        // vice admiral.
        if (target.func_200600_R() == ModEntities.MARINE_VICE_ADMIRAL.get() 
                || target.func_200600_R() == ModEntities.PIRATE_NOTORIOUS_CAPTAIN.get()) {
            
            // Mark in persistent data that player killed a vice admiral
            setKilledViceAdmiral(player, true);

            GalvaLix.LOGGER.info("Phoenix user {} killed a Marine Vice Admiral or Notorious Pirate!",
                    player.func_200200_C_().getString());

            // Re-checks at once, since this kill may be the last missing requirement.
            checkAndTriggerAwakening(player);
            AbilityValidationEvents.checkForPossibleFruitAbilities(player);
        }
    }
    
    /**
     * Check all awakening requirements and trigger if met
     */
    public static void checkAndTriggerAwakening(PlayerEntity player) {
        // Server only. The client learns the result through the sync packet below.
        if (player.field_70170_p.func_201670_d()) {
            return;
        }
        
        IDevilFruit devilFruitData = DevilFruitCapability.get(player);
        
        // Check if awakenings are enabled in config
        if (!CommonConfig.INSTANCE.hasAwakeningsEnabled()) {
            return;
        }
        
        // Check if already awakened
        if (devilFruitData.hasAwakenedFruit()) {
            return;
        }
        
        // Check if player has the Phoenix fruit
        if (!devilFruitData.hasDevilFruit(ModAbilities.TORI_TORI_NO_MI_PHOENIX)) {
            return;
        }
        
        // Check all requirements
        if (!meetsAwakeningRequirements(player)) {
            return;
        }
        
        // Check if message already shown
        if (hasShownAwakeningMessage(player)) {
            // The shown flag also acts as a once-per-player guard. After it is set this method
            // never awakens again, even if the awakened state is later cleared.
            return;
        }
        
        // All requirements met! Trigger awakening
        devilFruitData.setAwakenedFruit(true);
        // The sync is sent after both writes so the packet carries the awakened state.
        setShownAwakeningMessage(player, true);
        
        // Sync to client
        WyNetwork.sendTo(new SSyncDevilFruitPacket(player.func_145782_y(), devilFruitData), player);
        
        // Show awakening message to player
        player.func_145747_a(new StringTextComponent("§6Your Tori Tori no Mi, Model: Phoenix has Awakened!"), 
                player.func_110124_au());

        GalvaLix.LOGGER.info("Player {} has awakened their Phoenix fruit!", player.func_200200_C_().getString());
    }
    
    /**
     * Check if player meets all awakening requirements
     */
    public static boolean meetsAwakeningRequirements(LivingEntity entity) {
        // Must be a player
        if (!(entity instanceof PlayerEntity)) {
            return false;
        }
        
        PlayerEntity player = (PlayerEntity) entity;
        // Requirements are checked in order and the first unmet one returns false. Doriki must
        // reach 9000 and each haki exp at least 85, plus the kill flag.
        IEntityStats entityStats = EntityStatsCapability.get(entity);
        IHakiData hakiData = HakiDataCapability.get(entity);
        
        // Requirement 1: Doriki 9000+
        if (entityStats.getDoriki() < REQUIRED_DORIKI) {
            return false;
        }
        
        // Requirement 2: Busoshoku Haki 85%+
        float requiredBusoHaki = REQUIRED_HAKI_PERCENT; // 85%
        if (hakiData.getBusoshokuHakiExp() < requiredBusoHaki) {
            return false;
        }
        
        // Requirement 3: Kenbunshoku Haki 85%+
        float requiredKenHaki = REQUIRED_HAKI_PERCENT; // 85%
        if (hakiData.getKenbunshokuHakiExp() < requiredKenHaki) {
            return false;
        }
        
        // Requirement 4: Killed a Vice Admiral
        if (!hasKilledViceAdmiral(player)) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Check if player has killed a vice admiral
     */
    public static boolean hasKilledViceAdmiral(PlayerEntity player) {
        CompoundNBT persistentData = player.getPersistentData();
        CompoundNBT modData = persistentData.func_74775_l("PlayerPersisted");
        return modData.func_74767_n(VICE_ADMIRAL_KILL_KEY);
    }
    
    /**
     * Set vice admiral kill status
     */
    public static void setKilledViceAdmiral(PlayerEntity player, boolean killed) {
        CompoundNBT persistentData = player.getPersistentData();
        CompoundNBT modData = persistentData.func_74775_l("PlayerPersisted");
        modData.func_74757_a(VICE_ADMIRAL_KILL_KEY, killed);
        // Writing modData back under the same key keeps the flag stored whether or not the lookup
        // returned the compound already held in persistentData.
        persistentData.func_218657_a("PlayerPersisted", modData);
    }
    
    /**
     * Check if awakening message has been shown
     */
    public static boolean hasShownAwakeningMessage(PlayerEntity player) {
        CompoundNBT persistentData = player.getPersistentData();
        CompoundNBT modData = persistentData.func_74775_l("PlayerPersisted");
        return modData.func_74767_n(AWAKENING_MESSAGE_SHOWN_KEY);
    }
    
    /**
     * Set if awakening message has been shown
     */
    public static void setShownAwakeningMessage(PlayerEntity player, boolean shown) {
        CompoundNBT persistentData = player.getPersistentData();
        CompoundNBT modData = persistentData.func_74775_l("PlayerPersisted");
        modData.func_74757_a(AWAKENING_MESSAGE_SHOWN_KEY, shown);
        // Same write-back as setKilledViceAdmiral, so the flag is stored either way.
        persistentData.func_218657_a("PlayerPersisted", modData);
    }
}
