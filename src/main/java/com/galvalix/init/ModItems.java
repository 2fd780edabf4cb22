/*
 * Provides the galvalix item DeferredRegister and attaches it to the mod bus; this class adds no
 * entries to it itself.
 */
package com.galvalix.init;

import com.galvalix.GalvaLix;

import net.minecraft.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModItems {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "galvalix");
    
    public static void register(IEventBus eventBus) {
        // The success message is logged once the register is attached, before any item is created.
        GalvaLix.LOGGER.info("Registering Fruit Reworks items...");
        ITEMS.register(eventBus);
        GalvaLix.LOGGER.info("Fruit Reworks items registered successfully!");
    }
}
