// Stand-in for Forge's net.minecraftforge.client.gui.ForgeIngameGui: only what this project calls, written from its callers.
package net.minecraftforge.client.gui;

public class ForgeIngameGui {
    public static int left_height = 39;
    public static int right_height = 39;
}
