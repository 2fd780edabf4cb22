// Stand-in for Minecraft's net.minecraft.network.datasync.IDataSerializer: only what this project calls, written from its callers.
package net.minecraft.network.datasync;

public interface IDataSerializer<T> {
    default DataParameter<T> func_187161_a(int id) {
        return new DataParameter<>(id, this);
    }
}
