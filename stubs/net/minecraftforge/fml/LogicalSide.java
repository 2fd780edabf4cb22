// Stand-in for Forge's net.minecraftforge.fml.LogicalSide: only what this project calls, written from its callers.
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT,
    SERVER
}
