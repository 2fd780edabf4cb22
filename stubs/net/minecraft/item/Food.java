// Stand-in for Minecraft's net.minecraft.item.Food: only what this project calls, written from its callers.
package net.minecraft.item;

public class Food {
    private final int value;
    private final float saturation;

    public Food(int value, float saturation) {
        this.value = value;
        this.saturation = saturation;
    }

    public int func_221466_a() {
        return this.value;
    }

    public float func_221469_b() {
        return this.saturation;
    }
}
