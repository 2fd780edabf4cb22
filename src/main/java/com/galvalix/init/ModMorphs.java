/*
 * Registers three MorphInfo entries in the ModRegistries.MORPHS registry under galvalix, and each
 * supplier builds its MorphInfo only when the registry event fires.
 */
package com.galvalix.init;

import com.galvalix.entities.morphs.BruteFormMorphInfo;
import com.galvalix.entities.morphs.HardeningMorphInfo;
import com.galvalix.entities.morphs.TitanFormMorphInfo;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;

import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;

public class ModMorphs {
    public static final DeferredRegister<MorphInfo> MORPHS = 
            DeferredRegister.create(ModRegistries.MORPHS, "galvalix");
    
    public static final RegistryObject<MorphInfo> BRUTE_FORM = 
            MORPHS.register("brute_form", BruteFormMorphInfo::new);

    public static final RegistryObject<MorphInfo> HARDENING = 
            MORPHS.register("hardening", HardeningMorphInfo::new);
    
    public static final RegistryObject<MorphInfo> TITAN_FORM = 
            MORPHS.register("titan_form", TitanFormMorphInfo::new);
    
    /**
     * Call this with the mod event bus before the registry events fire; until then, get() on these
     * fields has no value to return.
     */
    public static void register(IEventBus eventBus) {
        MORPHS.register(eventBus);
    }
}
