// Stand-in for Forge's net.minecraftforge.fml.network.PacketDistributor: only what this project calls, written from its callers.
package net.minecraftforge.fml.network;

import java.util.function.Supplier;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;

// One process holds the one client, which tracks every entity: each target reaches that client.
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayerEntity> PLAYER = new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT);

    private final NetworkDirection direction;

    private PacketDistributor(NetworkDirection direction) {
        this.direction = direction;
    }

    public PacketTarget with(Supplier<T> input) {
        if (input.get() == null) throw new NullPointerException("Packet target is null");
        return new PacketTarget(direction);
    }

    public static class PacketTarget {
        private final NetworkDirection direction;

        PacketTarget(NetworkDirection direction) {
            this.direction = direction;
        }

        public NetworkDirection getDirection() {
            return direction;
        }
    }
}
