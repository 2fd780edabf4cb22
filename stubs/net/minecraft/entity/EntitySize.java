// Stand-in for Minecraft's net.minecraft.entity.EntitySize: only what this project calls, written from its callers.
package net.minecraft.entity;

public class EntitySize {
    public final float field_220315_a;
    public final float field_220316_b;

    public EntitySize(float width, float height) {
        this.field_220315_a = width;
        this.field_220316_b = height;
    }

    public static EntitySize func_220314_b(float width, float height) {
        return new EntitySize(width, height);
    }
}
