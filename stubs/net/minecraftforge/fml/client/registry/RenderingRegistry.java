// Stand-in for Forge's net.minecraftforge.fml.client.registry.RenderingRegistry: only what this project calls, written from its callers.
package net.minecraftforge.fml.client.registry;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import standin.HostLog;

public class RenderingRegistry {
    private static final Map<EntityType<?>, IRenderFactory<?>> FACTORIES = new LinkedHashMap<>();

    public static <T extends Entity> void registerEntityRenderingHandler(EntityType<T> type, IRenderFactory<? super T> factory) {
        FACTORIES.put(type, factory);
        HostLog.print("[client] render factory registered for " + type);
        // Builds the renderer at once if the client exists; Forge only stores the factory.
        if (Minecraft.created()) {
            Minecraft.func_71410_x().func_175598_ae().build(type, factory);
        }
    }

    public static Map<EntityType<?>, IRenderFactory<?>> factories() {
        return Collections.unmodifiableMap(FACTORIES);
    }
}
