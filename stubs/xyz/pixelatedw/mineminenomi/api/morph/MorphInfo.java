// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.morph.MorphInfo: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.morph;

import com.mojang.blaze3d.matrix.MatrixStack;
import java.util.Collections;
import java.util.Map;
import net.minecraft.entity.EntitySize;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.Pose;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.client.registry.IRenderFactory;
import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

// A zoan form: how a morphed entity looks and what size it is.
public abstract class MorphInfo {
    @OnlyIn(Dist.CLIENT)
    public abstract MorphModel<?> getModel();

    public abstract AkumaNoMiItem getDevilFruit();

    public abstract String getForm();

    public abstract String getDisplayName();

    // Set when the morph registry holds this morph: its key there.
    public ResourceLocation getRegistryName() {
        return ModRegistries.MORPHS.getKey(this);
    }

    // The entity is in this form right now.
    public boolean isActive(LivingEntity entity) {
        return DevilFruitCapability.get(entity).getCurrentMorph().map(m -> m == this).orElse(false);
    }

    public void preRenderCallback(LivingEntity entity, MatrixStack matrixStack, float partialTickTime) {
    }

    @OnlyIn(Dist.CLIENT)
    public IRenderFactory<LivingEntity> getRendererFactory(LivingEntity entity) {
        return null;
    }

    public ResourceLocation getTexture(LivingEntity entity) {
        ResourceLocation id = this.getRegistryName();
        if (id == null) return null;
        String[] parts = id.toString().split(":", 2);
        return new ResourceLocation(parts[0], "textures/morphs/" + parts[1] + ".png");
    }

    public double getEyeHeight() {
        return 1.62D;
    }

    public float getShadowSize() {
        return 0.5F;
    }

    @OnlyIn(Dist.CLIENT)
    public double getCameraZoom(LivingEntity entity) {
        return 0.0D;
    }

    public Map<Pose, EntitySize> getSizes() {
        return Collections.emptyMap();
    }

    public String toString() {
        return this.getForm();
    }
}
