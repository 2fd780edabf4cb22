// Stand-in for Minecraft's net.minecraft.entity.ai.attributes.Attribute: only what this project calls, written from its callers.
package net.minecraft.entity.ai.attributes;

public class Attribute {
    private final String name;
    private final double defaultValue;

    public Attribute(String name, double defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public double func_111110_b() {
        return this.defaultValue;
    }

    public String func_233754_c_() {
        return this.name;
    }

    public double func_111109_a(double value) {
        return value;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
