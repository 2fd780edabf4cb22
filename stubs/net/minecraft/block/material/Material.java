// Stand-in for Minecraft's net.minecraft.block.material.Material: only what this project calls, written from its callers.
package net.minecraft.block.material;

public final class Material {
    public static final Material field_151579_a = new Material(true);
    public static final Material field_151576_e = new Material(false);

    private final boolean replaceable;

    public Material(boolean replaceable) {
        this.replaceable = replaceable;
    }

    public boolean func_76222_j() {
        return this.replaceable;
    }
}
