// Stand-in for Forge's net.minecraftforge.fml.common.registry.IEntityAdditionalSpawnData: only what this project calls, written from its callers.
package net.minecraftforge.fml.common.registry;

import net.minecraft.network.PacketBuffer;

public interface IEntityAdditionalSpawnData {
    void writeSpawnData(PacketBuffer buffer);

    void readSpawnData(PacketBuffer additionalData);
}
