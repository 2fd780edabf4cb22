// Stand-in for Minecraft's net.minecraft.util.SoundEvent: only what this project calls, written from its callers.
package net.minecraft.util;

public class SoundEvent {
    private final ResourceLocation name;

    public SoundEvent(ResourceLocation name) {
        this.name = name;
    }

    public ResourceLocation func_187503_a() {
        return name;
    }

    @Override
    public String toString() {
        return String.valueOf(name);
    }
}
