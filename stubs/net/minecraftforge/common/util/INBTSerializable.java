// Stand-in for Forge's net.minecraftforge.common.util.INBTSerializable: only what this project calls, written from its callers.
package net.minecraftforge.common.util;

public interface INBTSerializable<T> {
    T serializeNBT();

    void deserializeNBT(T nbt);
}
