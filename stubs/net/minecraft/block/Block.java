// Stand-in for Minecraft's net.minecraft.block.Block: only what this project calls, written from its callers.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.util.ResourceLocation;

public class Block {
    private final Material material;
    private final BlockState defaultState;
    private ResourceLocation registryName;

    public Block(Material material) {
        this.material = material;
        this.defaultState = new BlockState(this);
    }

    public BlockState func_176223_P() {
        return this.defaultState;
    }

    Material material() {
        return this.material;
    }

    public ResourceLocation getRegistryName() {
        return this.registryName;
    }

    public Block setRegistryName(ResourceLocation name) {
        this.registryName = name;
        return this;
    }

    @Override
    public String toString() {
        // Gives only the registry name, or "null", unlike Minecraft's Block, which wraps it as
        // Block{name}.
        return String.valueOf(this.registryName);
    }
}
