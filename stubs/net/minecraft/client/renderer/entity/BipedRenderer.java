// Stand-in for Minecraft's net.minecraft.client.renderer.entity.BipedRenderer: the renderer the host gives its own living entities.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;

public class BipedRenderer<T extends LivingEntity> extends LivingRenderer<T, BipedModel<T>> {
    private final ResourceLocation texture;
    private final EntityType<?> type;

    /**
     * Built from an entity type rather than a model; with no registry name the texture is null and
     * LivingRenderer skips the model.
     */
    public BipedRenderer(EntityRendererManager manager, EntityType<?> type) {
        super(manager, new BipedModel<>(0.0F), 0.5F);
        this.type = type;
        ResourceLocation id = type.getRegistryName();
        this.texture = id == null ? null : new ResourceLocation(id.func_110624_b(), "textures/entity/" + id.func_110623_a() + ".png");
    }

    @Override
    public ResourceLocation func_110775_a(T entity) {
        return texture;
    }

    @Override
    public String toString() {
        return "BipedRenderer(" + type + ")";
    }
}
