// Stand-in for Forge's net.minecraftforge.eventbus.api.EventPriority: only what this project calls, written from its callers.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    HIGHEST,
    HIGH,
    NORMAL,
    LOW,
    LOWEST
}
