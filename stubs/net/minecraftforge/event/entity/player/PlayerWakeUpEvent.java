// Stand-in for Forge's net.minecraftforge.event.entity.player.PlayerWakeUpEvent: only what this project calls, written from its callers.
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.player.PlayerEntity;

public class PlayerWakeUpEvent extends PlayerEvent {
    public PlayerWakeUpEvent(PlayerEntity player) {
        super(player);
    }
}
