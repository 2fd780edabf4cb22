package com.galvalix.events;

import com.galvalix.util.BombEnergyHelper;
import com.galvalix.util.FlameMeterHelper;
import com.galvalix.util.IceMeterHelper;
import com.galvalix.util.SteelMeterHelper;
import com.galvalix.util.StrainHelper;
import com.galvalix.util.StringMeterHelper;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Food;
import net.minecraft.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Central handler for restoring meters
 * Restores all meters when a player eats food or wakes up
 */
@Mod.EventBusSubscriber(modid = "galvalix", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class MeterRestorationEvents {
    
    // Steel/Flame/Ice/Bomb restore scaling: nutrition * 4.8
    // String restore: nutrition * 50
    // Strain restore: nutrition * 20
    
    @SubscribeEvent
    public static void onPlayerEat(LivingEntityUseItemEvent.Finish event) {
        // Only players on the server side gain meter. Other living entities that finish using an
        // item are ignored.
        if (!(event.getEntityLiving() instanceof PlayerEntity) || event.getEntityLiving().field_70170_p.field_72995_K) {
            return;
        }
        
        PlayerEntity player = (PlayerEntity) event.getEntityLiving();
        ItemStack itemStack = event.getItem();
        
        // Items that are not food restore nothing. A food item whose food data is null also
        // returns below.
        if (!itemStack.func_222117_E()) {
            return;
        }
        
        // Get food nutrition value
        Food food = itemStack.func_77973_b().func_219967_s();
        if (food == null) {
            return;
        }
        
        // For nutrition 4: 19.2 each to steel, flame, ice and bomb, 200 to string (through
        // steel_restore) and 80 to strain. Nutrition 0 adds 0 to every meter.
        int nutrition = food.func_221466_a(); // Basic nutrition value for filling
        
        // Scale restore based on nutrition
        float ice_flame_bomb_restore = nutrition * 4.8f;
        float steel_restore = nutrition * 50.0f; // Scaled up for string
        float strain_restore = nutrition * 20.0f; // Scaled up for strain

        // Restore Steel Meter
        SteelMeterHelper.add(player, ice_flame_bomb_restore);

        // Restore Flame Meter
        FlameMeterHelper.add(player, ice_flame_bomb_restore);

        // Restore Ice Meter
        IceMeterHelper.add(player, ice_flame_bomb_restore);

        // Restore Bomb Energy
        BombEnergyHelper.add(player, ice_flame_bomb_restore);

        // Restore String Meter
        StringMeterHelper.add(player, steel_restore);

        // Restore Strain
        StrainHelper.add(player, strain_restore);
    }
    
    @SubscribeEvent
    public static void onPlayerWakeUp(PlayerWakeUpEvent event) {
        PlayerEntity player = event.getPlayer();
        if (player.field_70170_p.field_72995_K)
            return;
        
        // Waking adds a fixed 100000 to all six meters, including string and strain. That is far
        // above a single meal: nutrition 20 gives 96, 1000 or 400.
        float restore_amount = 100000.0f;
        
        // Restore all resource meters
        SteelMeterHelper.add(player, restore_amount);
        FlameMeterHelper.add(player, restore_amount);
        IceMeterHelper.add(player, restore_amount);
        BombEnergyHelper.add(player, restore_amount);
        StringMeterHelper.add(player, restore_amount);
        StrainHelper.add(player, restore_amount);

    }
}
