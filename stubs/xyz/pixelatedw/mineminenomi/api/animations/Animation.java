// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.animations.Animation: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.animations;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.entity.LivingEntity;

// A pose applied while an ability plays it: a transform of the whole entity and the angles of the model's parts.
@SuppressWarnings("rawtypes")
public abstract class Animation<E extends LivingEntity, M extends EntityModel> {
    private final AnimationId<?> id;
    private IAnimationSetup<E> setup;
    private IAnimationAngles<E, M> angles;

    public Animation(AnimationId<?> id) {
        this.id = id;
    }

    public AnimationId<?> getId() {
        return this.id;
    }

    public void setAnimationSetup(IAnimationSetup<E> setup) {
        this.setup = setup;
    }

    public void setAnimationAngles(IAnimationAngles<E, M> angles) {
        this.angles = angles;
    }

    public void setup(E entity, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight, float rotationYaw, float partialTicks) {
        if (this.setup != null) this.setup.setup(entity, matrixStack, buffer, packedLight, rotationYaw, partialTicks);
    }

    public void setupAngles(E entity, M model, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        if (this.angles != null) this.angles.angles(entity, model, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
    }

    @FunctionalInterface
    public interface IAnimationSetup<E> {
        void setup(E entity, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight, float rotationYaw, float partialTicks);
    }

    @FunctionalInterface
    public interface IAnimationAngles<E, M> {
        void angles(E entity, M model, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch);
    }
}
