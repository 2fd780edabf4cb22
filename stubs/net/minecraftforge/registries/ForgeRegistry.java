// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistry: a registry of values by ResourceLocation.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.util.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private static final List<ForgeRegistry<?>> ALL = new ArrayList<>();

    private final ResourceLocation name;
    private final Map<String, V> values = new LinkedHashMap<>();
    private final Map<String, ResourceLocation> keys = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> names = new IdentityHashMap<>();

    public ForgeRegistry(ResourceLocation name) {
        this.name = name;
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    // Every registry made so far, in creation order.
    public static List<ForgeRegistry<?>> all() {
        synchronized (ALL) {
            return new ArrayList<>(ALL);
        }
    }

    @Override
    public ResourceLocation getRegistryName() {
        return name;
    }

    /**
     * Forge's register takes the value alone and reads the key from its registry name; here the
     * key comes as an argument.
     */
    @Override
    public void register(ResourceLocation key, V value) {
        if (value == null) throw new IllegalArgumentException("Null value for " + key + " in registry " + name);
        String k = key.toString();
        if (values.containsKey(k)) throw new IllegalArgumentException("Duplicate registration of " + k + " in registry " + name);
        if (names.containsKey(value)) throw new IllegalArgumentException("The value of " + k + " is already registered as " + names.get(value) + " in registry " + name);
        values.put(k, value);
        keys.put(k, key);
        names.put(value, key);
    }

    @Override
    public boolean containsKey(ResourceLocation key) {
        return values.containsKey(key.toString());
    }

    /**
     * An unknown key gives null here; a Forge registry with a default, such as blocks, returns
     * that default.
     */
    @Override
    public V getValue(ResourceLocation key) {
        return values.get(key.toString());
    }

    @Override
    public ResourceLocation getKey(V value) {
        return names.get(value);
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(keys.values()));
    }

    @Override
    public Collection<V> getValues() {
        return Collections.unmodifiableCollection(values.values());
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }
}
