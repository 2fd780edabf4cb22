// Stand-in for Minecraft's net.minecraft.network.datasync.EntityDataManager: only what this project calls, written from its callers.
package net.minecraft.network.datasync;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.Entity;

public class EntityDataManager {
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();

    private final Entity entity;
    private final Map<Integer, Object> values = new HashMap<>();

    public EntityDataManager(Entity entity) {
        this.entity = entity;
    }

    /**
     * No cap on ids here; Minecraft rejects ids above 254.
     */
    public static <T> DataParameter<T> func_187226_a(Class<? extends Entity> clazz, IDataSerializer<T> serializer) {
        int id = 0;
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            Integer n = NEXT_ID.get(c);
            if (n != null) {
                id = n + 1;
                break;
            }
        }
        NEXT_ID.put(clazz, id);
        return serializer.func_187161_a(id);
    }

    public <T> void func_187214_a(DataParameter<T> key, T value) {
        if (this.values.containsKey(key.func_187155_a())) {
            throw new IllegalArgumentException("Duplicate id value for " + key.func_187155_a() + " on " + this.entity.getClass().getSimpleName());
        }
        this.values.put(key.func_187155_a(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T func_187225_a(DataParameter<T> key) {
        if (!this.values.containsKey(key.func_187155_a())) {
            throw new IllegalArgumentException("Unknown data parameter " + key.func_187155_a() + " on " + this.entity.getClass().getSimpleName());
        }
        return (T) this.values.get(key.func_187155_a());
    }

    /**
     * Only stores the new value; Minecraft also marks the entry dirty for syncing and notifies the
     * entity of the change.
     */
    public <T> void func_187227_b(DataParameter<T> key, T value) {
        Object old = this.func_187225_a(key);
        if (old == null ? value != null : !old.equals(value)) {
            this.values.put(key.func_187155_a(), value);
        }
    }
}
