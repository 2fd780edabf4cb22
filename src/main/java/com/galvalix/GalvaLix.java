/*
 * Entry point of the mod, constructed once by Forge's loader. The constructor registers the common
 * config and hands the mod event bus to each registration helper, then queues two lifecycle
 * listeners and subscribes this instance to the game-wide Forge bus. The listeners run later, when
 * FML fires their events. Common setup bootstraps flight controllers and networking, then logs
 * whether an ability class from the host fruit mod can be loaded. Client setup registers
 * animations and entity renderers.
 */
package com.galvalix;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Fruit Reworks Addon
 */
@Mod(GalvaLix.MOD_ID)
public class GalvaLix
{
    public static final String MOD_ID = "galvalix";

    /**
     * Called with no arguments, this names the logger after the calling class.
     */
    public static final Logger LOGGER = LogManager.getLogger();
    
    public GalvaLix()
    {
        LOGGER.info("Initializing Ice Ice Fruit Rework mod...");
        
        // The mod bus carries loading-lifecycle and registry events and is separate from
        // MinecraftForge.EVENT_BUS, which is registered further down.
        IEventBus eventBus = FMLJavaModLoadingContext.get().getModEventBus();
        
        // Register config
        ModLoadingContext.get().registerConfig(net.minecraftforge.fml.config.ModConfig.Type.COMMON, com.galvalix.config.ModConfig.SPEC);
        
        // Register morphs
        com.galvalix.init.ModMorphs.register(eventBus);
        
        // Register particle types
        com.galvalix.init.ModParticleTypes.register(eventBus);
        
        // Register items
        com.galvalix.init.ModItems.register(eventBus);
        
        // Register Bomu particles
        com.galvalix.particles.bomu.BomuParticles.register();
        
        // Register effects
        com.galvalix.init.ModEffects.register(eventBus);
        
        // Register abilities
        com.galvalix.init.ModAbilities.register(eventBus);
        
        // Register entities
        com.galvalix.init.ModEntities.register(eventBus);
        
        // Register for events
        eventBus.addListener(this::setup);
        // Both methods are only queued here, so every registration above has already happened when
        // they run; clientSetup fires only on the physical client.
        eventBus.addListener(this::clientSetup);
        MinecraftForge.EVENT_BUS.register(this);
        
        LOGGER.info("Ice Ice Fruit Rework addon initialized!");
        LOGGER.info("Enhanced ice abilities will be added to Hie Hie no Mi via ModifyDevilFruitEvent");
    }
    
    private void setup(final FMLCommonSetupEvent event)
    {
        LOGGER.info("Ice Rework setup method running");
        com.galvalix.flight.FlightControllerRegistry.bootstrap();
        com.galvalix.network.galvalixNetwork.register();
        
        // Verify Mine Mine No Mi API is available
        try {
            // Class.forName also initializes the class. The result only chooses which message is
            // logged, and nothing after it depends on the outcome.
            Class.forName("xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore");
            LOGGER.info("Mine Mine No Mi mod detected, Ice abilities will have full functionality");
        } catch (ClassNotFoundException e) {
            LOGGER.warn("Mine Mine No Mi mod not detected, Ice abilities will have limited functionality");
        }
        
        LOGGER.info("Ice Rework setup complete");
    }
    
    private void clientSetup(final FMLClientSetupEvent event)
    {
        LOGGER.info("Fruit Reworks client setup running...");
        
        // Register custom animations
        com.galvalix.client.ModAnimationClientSetup.registerAnimations();
        
        // Register entity renderers
        com.galvalix.client.ModRenderers.registerEntityRenderers();
        
        LOGGER.info("Fruit Reworks client setup complete");
    }
}
