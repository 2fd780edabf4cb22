// Stand-in for Forge's net.minecraftforge.api.distmarker.Dist: only what this project calls, written from its callers.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
