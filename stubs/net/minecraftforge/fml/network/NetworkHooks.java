// Stand-in for Forge's net.minecraftforge.fml.network.NetworkHooks: only what this project calls, written from its callers.
package net.minecraftforge.fml.network;

import io.netty.buffer.Unpooled;
import net.minecraft.entity.Entity;
import net.minecraft.network.IPacket;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.common.registry.IEntityAdditionalSpawnData;

public class NetworkHooks {
    public static IPacket<?> getEntitySpawningPacket(Entity entity) {
        return new SpawnEntity(entity);
    }

    // The spawn packet of a modded entity: the entity and its additional spawn data, written as it is sent.
    public static class SpawnEntity implements IPacket<Object> {
        private final Entity entity;
        private final PacketBuffer additionalData = new PacketBuffer(Unpooled.buffer());

        SpawnEntity(Entity entity) {
            this.entity = entity;
            if (entity instanceof IEntityAdditionalSpawnData) ((IEntityAdditionalSpawnData) entity).writeSpawnData(additionalData);
        }

        public Entity getEntity() {
            return entity;
        }

        public PacketBuffer getAdditionalData() {
            return additionalData;
        }
    }
}
