package com.galvalix.events;

import com.galvalix.data.BombEnergyData;
import com.galvalix.init.ModEffects;
import com.galvalix.network.MeterSyncPacket;
import com.galvalix.network.galvalixNetwork;
import com.galvalix.util.BombEnergyHelper;

import java.util.Random;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.PotionUtils;
import net.minecraft.potion.Potions;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.network.PacketDistributor;

import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

/**
 * Event handler for Bomb Energy System - handles energy regeneration, overheating, and synchronization
 */
@Mod.EventBusSubscriber(modid = "galvalix", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BombEnergyEventHandler {
    /**
     * Shared by all players for both the cooling amount and the sound pitch.
     */
    private static final Random RANDOM = new Random();

    /**
     * Handle player tick for energy regeneration and overheat management
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // END phase only, so the logic runs once per player tick; calls where field_72995_K is set
        // are skipped.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.field_70170_p.field_72995_K) return;

        PlayerEntity player = event.player;

        // Check if player has Bomu Bomu no Mi
        if (!DevilFruitCapability.get(player).hasDevilFruit(ModAbilities.BOMU_BOMU_NO_MI)) {
            return;
        }

        // Tick energy regeneration and heat dissipation
        BombEnergyHelper.tickEnergy(player);
        // Read after tickEnergy so the overheat check and the packet both see this tick's values.
        BombEnergyData data = BombEnergyHelper.getBombEnergyData(player);

        // Check for overheat effect
        handleOverheatEffect(player, data);

        // Sync to client
        if (player instanceof ServerPlayerEntity) {
            ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;
            // Sent to this player alone, every tick, whether or not anything changed.
            galvalixNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> serverPlayer),
                new MeterSyncPacket(player.func_110124_au(), MeterSyncPacket.MeterType.BOMB, data.getBombEnergy(), data.getMaxBombEnergy(), data.getHeat(), data.getMaxHeat(), data.getLastUseTime())
            );
        }
    }

    /**
     * Handle overheat effect application/removal
     */
    private static void handleOverheatEffect(PlayerEntity player, BombEnergyData data) {
        float heatPercentage = data.getHeatPercentage();

        // At 80% heat or more the effect is applied; any lower value removes it at once, so there
        // is no margin between the two states.
        if (heatPercentage >= 0.8F) {
            int amplifier = 1;  // Level 2 = amplifier 1
            Effect overheatEffect = ModEffects.OVERHEAT.get();

            // Check if player already has the effect
            boolean hasEffect = player.func_70644_a(overheatEffect);
            
            // Apply the effect if it isn't present, or refresh it if the amplifier differs
            if (!hasEffect || (player.func_70660_b(overheatEffect) != null && player.func_70660_b(overheatEffect).func_76458_c() != amplifier)) {
                 // Not re-applied while present at the right amplifier, so the 200-tick timer
                 // isn't refreshed each tick; if heat stays full it may expire and is then added
                 // again on the next tick.
                 player.func_195064_c(new EffectInstance(overheatEffect, 200, amplifier, false, false, true));
            }
        } else {
            // Remove effect if cooled down below 80%
            if (player.func_70644_a(ModEffects.OVERHEAT.get())) {
                player.func_195063_d(ModEffects.OVERHEAT.get());
            }
        }
    }

    /**
     * Handle player death - preserve bomb energy data
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only deaths copy the data, and only if the new player still has the fruit.
        if (event.isWasDeath()) {
            PlayerEntity original = event.getOriginal();
            PlayerEntity clone = event.getPlayer();

            if (DevilFruitCapability.get(clone).hasDevilFruit(ModAbilities.BOMU_BOMU_NO_MI)) {
                BombEnergyHelper.loadEnergyData(clone, BombEnergyHelper.saveEnergyData(original));
            }
        }
    }

    /**
     * Handle player login - load bomb energy data
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        PlayerEntity player = event.getPlayer();
        // The key must match the one written at logout; without it nothing is loaded.
        if (player.getPersistentData().func_74764_b("galvalix_bomb_energy")) {
            BombEnergyHelper.loadEnergyData(player, player.getPersistentData().func_74775_l("galvalix_bomb_energy"));
        }
    }

    /**
     * Handle player logout - save bomb energy data
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        PlayerEntity player = event.getPlayer();
        // Saved for every player, with or without the fruit, and before clearData runs for the
        // same UUID.
        player.getPersistentData().func_218657_a("galvalix_bomb_energy", BombEnergyHelper.saveEnergyData(player));
        BombEnergyHelper.clearData(player.func_110124_au());
    }

    /**
     * Handle potion drinking for cooling down bomb energy
     */
    @SubscribeEvent
    public static void onItemUseFinish(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntityLiving() instanceof PlayerEntity)) return;
        if (event.getEntityLiving().field_70170_p.field_72995_K) return;

        PlayerEntity player = (PlayerEntity) event.getEntityLiving();
        ItemStack stack = event.getItem();

        // Check if player drank a water bottle
        if (stack.func_77973_b() == Items.field_151068_bn) {
            PotionUtils.func_185189_a(stack);
            if (PotionUtils.func_185191_c(stack) == Potions.field_185230_b) {
                // Check if player has Bomu Bomu no Mi and has any heat
                if (DevilFruitCapability.get(player).hasDevilFruit(ModAbilities.BOMU_BOMU_NO_MI)) {
                    BombEnergyData data = BombEnergyHelper.getBombEnergyData(player);
                    // No cooling or sound at zero heat. Cooling ranges from 30 up to just under
                    // 40, e.g. nextFloat 0.5 gives 35; the pitch ranges from 1.0 up to just under
                    // 1.2.
                    if (data.getHeat() > 0) {
                        // Reduce heat by 30-40 when drinking water
                        float coolingAmount = 30.0F + RANDOM.nextFloat() * 10.0F;
                        data.reduceHeat(coolingAmount);

                        // Play cooling sound effect
                        player.field_70170_p.func_184148_a(null, player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_(),
                            SoundEvents.field_187646_bt, SoundCategory.PLAYERS, 0.5F, 1.0F + RANDOM.nextFloat() * 0.2F);
                    }
                }
            }
        }
    }

}
