// Stand-in for Minecraft's net.minecraft.block.BlockState: only what this project calls, written from its callers.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block func_177230_c() {
        return this.block;
    }

    public Material func_185904_a() {
        return this.block.material();
    }

    public boolean func_196958_f() {
        return this.block == Blocks.field_150350_a;
    }

    @Override
    public String toString() {
        return this.block.toString();
    }
}
