// Stand-in for Minecraft's net.minecraft.entity.ai.attributes.Attributes: only what this project calls, written from its callers.
package net.minecraft.entity.ai.attributes;

public class Attributes {
    public static final Attribute field_233818_a_ = new Ranged("attribute.name.generic.max_health", 20.0D, 1.0D, 1024.0D);
    public static final Attribute field_233820_c_ = new Ranged("attribute.name.generic.knockback_resistance", 0.0D, 0.0D, 1.0D);
    public static final Attribute field_233821_d_ = new Ranged("attribute.name.generic.movement_speed", 0.7D, 0.0D, 1024.0D);
    public static final Attribute field_233823_f_ = new Ranged("attribute.name.generic.attack_damage", 2.0D, 0.0D, 2048.0D);
    public static final Attribute field_233825_h_ = new Ranged("attribute.name.generic.attack_speed", 4.0D, 0.0D, 1024.0D);
    /**
     * Armor and armor toughness (next line) are both capped at 1024 here, where Minecraft caps
     * armor at 30 and toughness at 20.
     */
    public static final Attribute field_233826_i_ = new Ranged("attribute.name.generic.armor", 0.0D, 0.0D, 1024.0D);
    public static final Attribute field_233827_j_ = new Ranged("attribute.name.generic.armor_toughness", 0.0D, 0.0D, 1024.0D);

    private static final class Ranged extends Attribute {
        private final double min;
        private final double max;

        Ranged(String name, double defaultValue, double min, double max) {
            super(name, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        public double func_111109_a(double value) {
            return Math.max(this.min, Math.min(this.max, value));
        }
    }
}
