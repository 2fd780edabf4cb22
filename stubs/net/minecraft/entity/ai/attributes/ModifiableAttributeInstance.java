// Stand-in for Minecraft's net.minecraft.entity.ai.attributes.ModifiableAttributeInstance: only what this project calls, written from its callers.
package net.minecraft.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ModifiableAttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    /**
     * Unlike Minecraft's, this instance takes no change callback and caches nothing: changing the
     * base value or the modifiers notifies no one, and every read recomputes the value.
     */
    public ModifiableAttributeInstance(Attribute attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.func_111110_b();
    }

    public void func_111128_a(double value) {
        this.baseValue = value;
    }

    public void func_233767_b_(AttributeModifier modifier) {
        if (this.modifiers.containsKey(modifier.func_111167_a())) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
        this.modifiers.put(modifier.func_111167_a(), modifier);
    }

    public void func_188479_b(UUID id) {
        this.modifiers.remove(id);
    }

    public double func_111126_e() {
        double base = this.baseValue;
        for (AttributeModifier m : this.modifiers.values()) {
            if (m.func_220375_c() == AttributeModifier.Operation.ADDITION) {
                base += m.func_111164_d();
            }
        }
        double value = base;
        for (AttributeModifier m : this.modifiers.values()) {
            if (m.func_220375_c() == AttributeModifier.Operation.MULTIPLY_BASE) {
                value += base * m.func_111164_d();
            }
        }
        for (AttributeModifier m : this.modifiers.values()) {
            if (m.func_220375_c() == AttributeModifier.Operation.MULTIPLY_TOTAL) {
                value *= 1.0D + m.func_111164_d();
            }
        }
        return this.attribute.func_111109_a(value);
    }
}
