// Stand-in for Minecraft's net.minecraft.potion.Effects: only what this project calls, written from its callers.
package net.minecraft.potion;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Effects {
    public static final Effect field_76421_d = register("slowness", EffectType.HARMFUL);
    public static final Effect field_76419_f = register("mining_fatigue", EffectType.HARMFUL);
    public static final Effect field_76431_k = register("nausea", EffectType.HARMFUL);
    public static final Effect field_76428_l = register("regeneration", EffectType.BENEFICIAL);
    public static final Effect field_76426_n = register("fire_resistance", EffectType.BENEFICIAL);
    public static final Effect field_76441_p = register("invisibility", EffectType.BENEFICIAL);
    public static final Effect field_76440_q = register("blindness", EffectType.HARMFUL);
    public static final Effect field_76438_s = register("hunger", EffectType.HARMFUL);
    public static final Effect field_76437_t = register("weakness", EffectType.HARMFUL);
    public static final Effect field_76436_u = register("poison", EffectType.HARMFUL);
    public static final Effect field_82731_v = register("wither", EffectType.HARMFUL);
    public static final Effect field_76444_x = register("absorption", EffectType.BENEFICIAL);
    public static final Effect field_188423_x = register("glowing", EffectType.NEUTRAL);
    public static final Effect field_188424_y = register("levitation", EffectType.HARMFUL);
    public static final Effect field_189112_A = register("unluck", EffectType.HARMFUL);
    public static final Effect field_220309_E = register("bad_omen", EffectType.NEUTRAL);

    private static Effect register(String name, EffectType type) {
        // Every effect gets colour 0 and no attribute modifiers, so slowness, weakness and mining
        // fatigue change no attributes here, unlike Minecraft, which sets colours and those
        // modifiers.
        Effect effect = new Effect(type, 0);
        ForgeRegistries.POTIONS.register(new ResourceLocation("minecraft", name), effect);
        return effect;
    }
}
