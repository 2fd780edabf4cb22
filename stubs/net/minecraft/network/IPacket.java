// Stand-in for Minecraft's net.minecraft.network.IPacket: only what this project calls, written from its callers.
package net.minecraft.network;

public interface IPacket<T> {
}
