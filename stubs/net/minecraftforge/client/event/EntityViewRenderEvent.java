// Stand-in for Forge's net.minecraftforge.client.event.EntityViewRenderEvent: only what this project calls, written from its callers.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class EntityViewRenderEvent extends Event {
    @Cancelable
    public static class CameraSetup extends EntityViewRenderEvent {
    }
}
