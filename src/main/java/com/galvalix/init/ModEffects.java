/*
 * Registers the overheat effect in the Forge effect registry under galvalix. register must be
 * given the mod event bus so the deferred entry is built during the registry event.
 */
package com.galvalix.init;

import com.galvalix.effects.OverheatEffect;

import net.minecraft.potion.Effect;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModEffects {
    public static final DeferredRegister<Effect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.POTIONS, "galvalix");
    
    public static final RegistryObject<Effect> OVERHEAT =
            EFFECTS.register("overheat", OverheatEffect::new);
    
    public static void register(IEventBus eventBus) {
        EFFECTS.register(eventBus);
    }
}
