// Stand-in for Minecraft's net.minecraft.client.renderer.entity.model.EntityModel: only what this project calls, written from its callers.
package net.minecraft.client.renderer.entity.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import net.minecraft.entity.Entity;

/**
 * Minecraft's EntityModel extends Model, which holds the texture size; here the class stands
 * alone.
 */
public abstract class EntityModel<T extends Entity> {
    public int field_78090_t = 64;
    public int field_78089_u = 32;
    public float field_217112_c;
    public boolean field_217113_d;
    /**
     * Starts false here, whereas Minecraft's EntityModel initialises this flag to true.
     */
    public boolean field_217114_e;

    public abstract void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch);

    public abstract void func_225598_a_(MatrixStack matrixStack, IVertexBuilder builder, int light, int overlay, float red, float green, float blue, float alpha);

    public void func_217148_a(EntityModel<T> other) {
        other.field_217112_c = this.field_217112_c;
        other.field_217113_d = this.field_217113_d;
        other.field_217114_e = this.field_217114_e;
    }
}
