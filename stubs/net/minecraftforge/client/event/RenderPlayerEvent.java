// Stand-in for Forge's net.minecraftforge.client.event.RenderPlayerEvent: only what this project calls, written from its callers.
package net.minecraftforge.client.event;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Cancelable;

/**
 * Carries only the player; Forge's also gives the renderer and partial ticks.
 */
public class RenderPlayerEvent extends PlayerEvent {
    public RenderPlayerEvent(PlayerEntity player) {
        super(player);
    }

    @Cancelable
    public static class Pre extends RenderPlayerEvent {
        public Pre(PlayerEntity player) {
            super(player);
        }
    }

    public static class Post extends RenderPlayerEvent {
        public Post(PlayerEntity player) {
            super(player);
        }
    }
}
