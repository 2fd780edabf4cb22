// Stand-in for Forge's net.minecraftforge.fml.RegistryObject: only what this project calls, written from its callers.
package net.minecraftforge.fml;

import java.util.function.Supplier;
import net.minecraft.util.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    public RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() {
        return id;
    }

    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Registry Object not present: " + id);
        return value;
    }

    /**
     * Takes the value itself; Forge's looks it up in a registry.
     */
    public void updateReference(T newValue) {
        value = newValue;
    }
}
