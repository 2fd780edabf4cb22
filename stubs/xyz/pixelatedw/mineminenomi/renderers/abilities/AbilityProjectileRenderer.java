// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.renderers.abilities.AbilityProjectileRenderer: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.renderers.abilities;

import com.mojang.blaze3d.matrix.MatrixStack;
import java.awt.Color;
import java.util.Set;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3f;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;
import xyz.pixelatedw.mineminenomi.init.ModRenderTypes;

// Draws a projectile's model turned to its heading, scaled, rotated and tinted; a glowing or untextured one in the energy render type.
public class AbilityProjectileRenderer<T extends AbilityProjectileEntity, M extends EntityModel<T>> extends EntityRenderer<T> {
    protected final M model;
    private ResourceLocation texture;
    private float scaleX = 1, scaleY = 1, scaleZ = 1;
    private float rotX, rotY, rotZ;
    private Color color = Color.WHITE;
    private boolean glowing;

    // The last set names render flags of the host; this project passes none.
    public AbilityProjectileRenderer(EntityRendererManager manager, M model, Set<?> flags) {
        super(manager);
        this.model = model;
    }

    public void setTexture(ResourceLocation texture) {
        this.texture = texture;
    }

    public void setScale(float x, float y, float z) {
        this.scaleX = x;
        this.scaleY = y;
        this.scaleZ = z;
    }

    public void setRotation(float x, float y, float z) {
        this.rotX = x;
        this.rotY = y;
        this.rotZ = z;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setGlowing(boolean glowing) {
        this.glowing = glowing;
    }

    @Override
    public void func_225623_a_(T entity, float entityYaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int light) {
        this.render(entity, entityYaw, partialTicks, matrixStack, buffer, light);
    }

    public void render(T entity, float entityYaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int light) {
        matrixStack.func_227860_a_();
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(entity.field_70177_z + this.rotY));
        matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(-entity.field_70125_A + this.rotX));
        matrixStack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(this.rotZ));
        matrixStack.func_227862_a_(this.scaleX, this.scaleY, this.scaleZ);
        RenderType type = this.glowing || this.texture == null ? ModRenderTypes.ENERGY : RenderType.func_228644_e_(this.texture);
        this.model.func_225597_a_(entity, 0, 0, entity.field_70173_aa + partialTicks, 0, 0);
        this.model.func_225598_a_(matrixStack, buffer.getBuffer(type), this.glowing ? 15728880 : light, OverlayTexture.field_229196_a_,
                this.color.getRed() / 255F, this.color.getGreen() / 255F, this.color.getBlue() / 255F, this.color.getAlpha() / 255F);
        matrixStack.func_227865_b_();
        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, light);
    }

    @Override
    public ResourceLocation func_110775_a(T entity) {
        return this.texture;
    }
}
