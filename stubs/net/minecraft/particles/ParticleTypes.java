// Stand-in for Minecraft's net.minecraft.particles.ParticleTypes: only what this project calls, written from its callers.
package net.minecraft.particles;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleTypes {
    public static final BasicParticleType field_197613_f = basic("cloud");
    public static final BasicParticleType field_197614_g = basic("crit");
    /**
     * Dust gets no deserializer or codec here, unlike Minecraft's, which registers it with
     * RedstoneParticleData's.
     */
    public static final ParticleType<RedstoneParticleData> field_197619_l = register("dust", new ParticleType<RedstoneParticleData>(false));
    public static final BasicParticleType field_197624_q = basic("end_rod");
    public static final BasicParticleType field_197631_x = basic("flame");
    public static final BasicParticleType field_197633_z = basic("heart");
    public static final BasicParticleType field_197601_L = basic("smoke");
    public static final BasicParticleType field_197603_N = basic("sweep_attack");
    public static final BasicParticleType field_239811_B_ = basic("soul_fire_flame");
    public static final BasicParticleType field_239812_C_ = basic("soul");

    private static BasicParticleType basic(String name) {
        return register(name, new BasicParticleType(false));
    }

    private static <T extends ParticleType<?>> T register(String name, T type) {
        ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation("minecraft", name), type);
        return type;
    }
}
