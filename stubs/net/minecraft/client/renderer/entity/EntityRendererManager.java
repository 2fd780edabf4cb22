// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRendererManager: only what this project calls, written from its callers.
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.EntityType;
import net.minecraftforge.fml.client.registry.IRenderFactory;
import net.minecraftforge.fml.client.registry.RenderingRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import standin.HostLog;

public class EntityRendererManager {
    public final Map<EntityType<?>, EntityRenderer<?>> field_78729_o = new LinkedHashMap<>();
    private final Map<String, PlayerRenderer> skinMap = new LinkedHashMap<>();

    /**
     * Registers no vanilla renderers. Mod factories run first, so a type they cover keeps its
     * renderer, and then every other non-MISC type gets a BipedRenderer.
     */
    public EntityRendererManager() {
        skinMap.put("default", new PlayerRenderer(this));
        skinMap.put("slim", new PlayerRenderer(this, true));
        for (Map.Entry<EntityType<?>, IRenderFactory<?>> e : RenderingRegistry.factories().entrySet()) {
            build(e.getKey(), e.getValue());
        }
        for (EntityType<?> type : ForgeRegistries.ENTITIES.getValues()) {
            if (!field_78729_o.containsKey(type) && type.func_220339_d() != EntityClassification.MISC) {
                field_78729_o.put(type, new BipedRenderer<>(this, type));
                HostLog.print("[client] renderer BipedRenderer built for " + type + " (the host's own living renderer)");
            }
        }
    }

    public void build(EntityType<?> type, IRenderFactory<?> factory) {
        EntityRenderer<?> renderer = factory.createRenderFor(this);
        field_78729_o.put(type, renderer);
        HostLog.print("[client] renderer " + (renderer == null ? "null" : renderer.getClass().getSimpleName()) + " built for " + type);
    }

    public Map<String, PlayerRenderer> getSkinMap() {
        return skinMap;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> func_78713_a(T entity) {
        if (entity instanceof AbstractClientPlayerEntity) {
            PlayerRenderer renderer = skinMap.get(((AbstractClientPlayerEntity) entity).func_175154_l());
            return (EntityRenderer<? super T>) (EntityRenderer<?>) (renderer != null ? renderer : skinMap.get("default"));
        }
        EntityRenderer<?> renderer = field_78729_o.get(entity.func_200600_R());
        // Where the real manager returns null, this one builds and caches a BipedRenderer for a
        // living entity.
        if (renderer == null && entity instanceof LivingEntity) {
            renderer = new BipedRenderer<>(this, entity.func_200600_R());
            field_78729_o.put(entity.func_200600_R(), renderer);
            HostLog.print("[client] renderer BipedRenderer built late for " + entity.func_200600_R() + " (after client setup, so without the mod's layers)");
        }
        return (EntityRenderer<? super T>) renderer;
    }
}
