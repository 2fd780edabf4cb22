// Stand-in for Minecraft's net.minecraft.client.entity.player.AbstractClientPlayerEntity: only what this project calls, written from its callers.
package net.minecraft.client.entity.player;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.play.NetworkPlayerInfo;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.player.PlayerEntity;

public abstract class AbstractClientPlayerEntity extends PlayerEntity {
    public AbstractClientPlayerEntity(ClientWorld world, UUID uuid, String name) {
        super(world, uuid, name);
    }

    public String func_175154_l() {
        NetworkPlayerInfo info = Minecraft.func_71410_x().func_147114_u().func_175102_a(func_110124_au());
        // Without player info this gives "default"; the real class picks a skin type from the
        // UUID.
        return info == null ? "default" : info.func_178851_f();
    }
}
