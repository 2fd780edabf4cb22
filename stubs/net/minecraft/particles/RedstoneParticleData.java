// Stand-in for Minecraft's net.minecraft.particles.RedstoneParticleData: only what this project calls, written from its callers.
package net.minecraft.particles;

public class RedstoneParticleData implements IParticleData {
    private final float red;
    private final float green;
    private final float blue;
    private final float scale;

    public RedstoneParticleData(float red, float green, float blue, float scale) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        // Stores scale as given; Minecraft clamps it to 0.01–4.0.
        this.scale = scale;
    }

    @Override
    public ParticleType<RedstoneParticleData> func_197554_b() {
        return ParticleTypes.field_197619_l;
    }

    @Override
    public String func_197555_a() {
        return String.format(java.util.Locale.ROOT, "%s %.2f %.2f %.2f %.2f", func_197554_b(), red, green, blue, scale);
    }

    @Override
    public String toString() {
        return func_197555_a();
    }
}
