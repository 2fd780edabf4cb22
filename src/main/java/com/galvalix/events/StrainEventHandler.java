package com.galvalix.events;

import com.galvalix.data.StrainData;
import com.galvalix.network.MeterSyncPacket;
import com.galvalix.network.galvalixNetwork;
import com.galvalix.util.StrainHelper;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Food;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.network.PacketDistributor;

import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

/**
 * Subscribed on the Forge bus. Every handler that changes or copies strain returns early unless
 * the player holds the Hito Hito fruit. Login and logout do not check the fruit.
 */
@Mod.EventBusSubscriber(modid = "galvalix", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class StrainEventHandler {

    /**
     * Called every player tick - updates strain and syncs to client.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only process server-side, at end of tick
        if (event.phase != TickEvent.Phase.END) {
            // Player ticks fire in both START and END phases. Handling only END keeps strain from
            // advancing twice per game tick.
            return;
        }
        if (event.player.field_70170_p.field_72995_K) {
            return;
        }

        PlayerEntity player = event.player;

        // Check if player has Hito Hito
        if (!DevilFruitCapability.get(player).hasDevilFruit(ModAbilities.HITO_HITO_NO_MI)) {
            return;
        }

        // Update strain timers
        StrainHelper.tickStrain(player);

        // Sync to client
        if (player instanceof ServerPlayerEntity) {
            ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;
            StrainData data = StrainHelper.getStrainData(player);
            // A full snapshot goes to the owning player on every tick, whether or not anything
            // changed.
            galvalixNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new MeterSyncPacket(player.func_110124_au(), MeterSyncPacket.MeterType.STRAIN, data.getStrain(), data.getMaxStrain(), data.getLastUseTime())
            );
        }
    }

    /**
     * Called when player finishes eating an item.
     * Restores strain meter for Hito Hito users.
     */
    @SubscribeEvent
    public static void onPlayerEat(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntityLiving() instanceof PlayerEntity)) {
            return;
        }
        if (event.getEntityLiving().field_70170_p.field_72995_K) {
            return;
        }

        PlayerEntity player = (PlayerEntity) event.getEntityLiving();

        // Check if player has Hito Hito
        if (!DevilFruitCapability.get(player).hasDevilFruit(ModAbilities.HITO_HITO_NO_MI)) {
            return;
        }

        ItemStack itemStack = event.getItem();
        Item item = itemStack.func_77973_b();

        // Get the food component directly from the item
        Food food = item.func_219967_s();

        // Items that finish being used without a food component restore nothing.
        if (food != null) {
            // Calculate strain restoration based on hunger value
            // 10 strain per hunger point, minimum 20
            int nutrition = food.func_221466_a();
            // The floor of 20 covers nutrition 0 to 2. For example, nutrition 1 gives 20 and
            // nutrition 6 gives 60.
            float strainRestoration = Math.max(20.0f, (float) nutrition * 10.0f);

            // Get strain data directly and restore strain
            StrainData strainData = StrainHelper.getStrainData(player);
            strainData.restoreMeter(strainRestoration);
        }
    }

    /**
     * Called on player death - transfer strain to new entity.
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only death clones copy strain. Other clones skip the copy.
        if (!event.isWasDeath()) {
            return;
        }

        PlayerEntity original = event.getOriginal();
        PlayerEntity player = event.getPlayer();

        // Check if player has Hito Hito
        if (!DevilFruitCapability.get(player).hasDevilFruit(ModAbilities.HITO_HITO_NO_MI)) {
            return;
        }

        // Transfer strain data
        StrainHelper.loadStrainData(player, StrainHelper.saveStrainData(original));
    }

    /**
     * Called on player login - load strain data from persistent storage.
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        PlayerEntity player = event.getPlayer();

        // Load saved strain data if it exists
        if (player.getPersistentData().func_74764_b("galvalix_strain")) {
            StrainHelper.loadStrainData(player, player.getPersistentData().func_74775_l("galvalix_strain"));
        }
    }

    /**
     * Called on player logout - save strain data to persistent storage.
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        PlayerEntity player = event.getPlayer();

        // Save strain data
        player.getPersistentData().func_218657_a("galvalix_strain", StrainHelper.saveStrainData(player));

        // Clear from memory
        StrainHelper.clearData(player.func_110124_au());
    }
}
