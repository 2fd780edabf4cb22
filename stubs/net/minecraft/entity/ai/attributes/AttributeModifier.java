// Stand-in for Minecraft's net.minecraft.entity.ai.attributes.AttributeModifier: only what this project calls, written from its callers.
package net.minecraft.entity.ai.attributes;

import java.util.UUID;

/**
 * Equality here is identity; Minecraft's class compares modifiers by their UUID in equals and
 * hashCode.
 */
public class AttributeModifier {
    private final UUID id;
    private final String name;
    private final double amount;
    private final Operation operation;

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    public AttributeModifier(String name, double amount, Operation operation) {
        this(UUID.randomUUID(), name, amount, operation);
    }

    public UUID func_111167_a() {
        return this.id;
    }

    public String func_111166_b() {
        return this.name;
    }

    public double func_111164_d() {
        return this.amount;
    }

    public Operation func_220375_c() {
        return this.operation;
    }

    public enum Operation {
        ADDITION,
        MULTIPLY_BASE,
        MULTIPLY_TOTAL;
    }
}
