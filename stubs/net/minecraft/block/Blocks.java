// Stand-in for Minecraft's net.minecraft.block.Blocks: only what this project calls, written from its callers.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.util.ResourceLocation;

public class Blocks {
    public static final Block field_150350_a = new Block(Material.field_151579_a).setRegistryName(new ResourceLocation("minecraft", "air"));
    public static final Block field_150348_b = new Block(Material.field_151576_e).setRegistryName(new ResourceLocation("minecraft", "stone"));
    public static final Block field_150432_aD = new Block(Material.field_151576_e).setRegistryName(new ResourceLocation("minecraft", "ice"));
}
