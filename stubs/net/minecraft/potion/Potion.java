// Stand-in for Minecraft's net.minecraft.potion.Potion: only what this project calls, written from its callers.
package net.minecraft.potion;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Potion {
    private static final Map<String, Potion> BY_NAME = new LinkedHashMap<>();

    private final String name;
    private final List<EffectInstance> effects;

    public Potion(String name, EffectInstance... effects) {
        this.name = name;
        this.effects = Arrays.asList(effects);
        BY_NAME.put(name, this);
    }

    public static Potion func_185168_a(String name) {
        Potion empty = Potions.field_185229_a; // loads Potions, which registers its names in BY_NAME
        int colon = name.indexOf(':');
        Potion potion = BY_NAME.get(colon < 0 ? name : name.substring(colon + 1));
        return potion != null ? potion : empty;
    }

    public List<EffectInstance> func_185170_a() {
        return this.effects;
    }

    @Override
    public String toString() {
        return "minecraft:" + this.name;
    }
}
