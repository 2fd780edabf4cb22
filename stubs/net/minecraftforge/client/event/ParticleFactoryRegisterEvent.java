// Stand-in for Forge's net.minecraftforge.client.event.ParticleFactoryRegisterEvent: only what this project calls, written from its callers.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ParticleFactoryRegisterEvent extends Event {
}
