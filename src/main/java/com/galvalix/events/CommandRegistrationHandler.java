/*
 * Registers the mod's air-crack spawn command and meter command on the dispatcher Forge supplies
 * when commands are registered, then logs that registration ran.
 */
package com.galvalix.events;

import com.galvalix.GalvaLix;
import com.galvalix.commands.MeterCommand;
import com.galvalix.commands.SpawnAirCrackCommand;

import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Event handler to register custom commands
 */
@Mod.EventBusSubscriber(modid = "galvalix", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CommandRegistrationHandler {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Both commands go onto the same dispatcher from this one event.
        SpawnAirCrackCommand.register(event.getDispatcher());
        MeterCommand.register(event.getDispatcher());
        // Logged only after both register calls have returned.
        GalvaLix.LOGGER.info("Registered GalvaLix commands");
    }
}
