// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.renderers.abilities.EmptyRenderer: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.renderers.abilities;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

// Draws nothing: for entities whose look comes from particles only.
public class EmptyRenderer<T extends Entity> extends EntityRenderer<T> {
    public EmptyRenderer(EntityRendererManager manager) {
        super(manager);
    }

    @Override
    public ResourceLocation func_110775_a(T entity) {
        return null;
    }

    public static class Factory implements IRenderFactory<Entity> {
        @Override
        public EntityRenderer<? super Entity> createRenderFor(EntityRendererManager manager) {
            return new EmptyRenderer<>(manager);
        }
    }
}
