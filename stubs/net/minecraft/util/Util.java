// Stand-in for Minecraft's net.minecraft.util.Util: only what this project calls, written from its callers.
package net.minecraft.util;

public class Util {
    public static long func_211177_b() {
        return System.nanoTime() / 1000000L;
    }
}
