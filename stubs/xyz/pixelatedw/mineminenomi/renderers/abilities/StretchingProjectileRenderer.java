// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.renderers.abilities.StretchingProjectileRenderer: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.renderers.abilities;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.fml.client.registry.IRenderFactory;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;
import xyz.pixelatedw.mineminenomi.init.ModRenderTypes;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

// A projectile that stays joined to its thrower: the head model at the projectile, the stretch model drawn along the way back, as long as the distance.
public class StretchingProjectileRenderer<T extends AbilityProjectileEntity> extends AbilityProjectileRenderer<T, EntityModel<T>> {
    private final EntityModel<T> stretchModel;
    private final double[] stretchScale;
    private final float[] rgba;

    public StretchingProjectileRenderer(EntityRendererManager manager, EntityModel<T> model, EntityModel<T> stretchModel, double[] scale, double[] stretchScale, float[] rgba) {
        super(manager, model, null);
        this.stretchModel = stretchModel;
        this.stretchScale = stretchScale;
        this.rgba = rgba;
        this.setScale((float) scale[0], (float) scale[1], (float) scale[2]);
        this.setColor(new java.awt.Color(rgba[0], rgba[1], rgba[2], rgba[3]));
        this.setGlowing(true);
    }

    @Override
    public void render(T entity, float entityYaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int light) {
        super.render(entity, entityYaw, partialTicks, matrixStack, buffer, light);
        LivingEntity thrower = entity.getThrower();
        if (thrower == null) {
            return;
        }
        Vector3d back = thrower.func_213303_ch().func_72441_c(0, thrower.func_70047_e() - 0.1, 0).func_178788_d(entity.func_213303_ch());
        double length = back.func_72433_c();
        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(back.field_72450_a / 2, back.field_72448_b / 2, back.field_72449_c / 2);
        matrixStack.func_227862_a_((float) this.stretchScale[0], (float) this.stretchScale[1], (float) (this.stretchScale[2] * length));
        this.stretchModel.func_225598_a_(matrixStack, buffer.getBuffer(ModRenderTypes.ENERGY), light, OverlayTexture.field_229196_a_,
                this.rgba[0], this.rgba[1], this.rgba[2], this.rgba[3]);
        matrixStack.func_227865_b_();
    }

    public static class Factory implements IRenderFactory<AbilityProjectileEntity> {
        private final EntityModel<AbilityProjectileEntity> model;
        private final EntityModel<AbilityProjectileEntity> stretchModel;
        private double[] scale = {1, 1, 1};
        private double[] stretchScale = {1, 1, 1};
        private float[] rgba = {1, 1, 1, 1};

        public Factory(EntityModel<AbilityProjectileEntity> model, EntityModel<AbilityProjectileEntity> stretchModel) {
            this.model = model;
            this.stretchModel = stretchModel;
        }

        public Factory setScale(double x, double y, double z) {
            this.scale = new double[] {x, y, z};
            return this;
        }

        public Factory setStretchScale(double x, double y, double z) {
            this.stretchScale = new double[] {x, y, z};
            return this;
        }

        // "#RRGGBB" or "#RRGGBBAA".
        public Factory setColor(String hex) {
            java.awt.Color c = WyHelper.hexToRGB(hex);
            this.rgba = new float[] {c.getRed() / 255F, c.getGreen() / 255F, c.getBlue() / 255F, c.getAlpha() / 255F};
            return this;
        }

        @Override
        public EntityRenderer<? super AbilityProjectileEntity> createRenderFor(EntityRendererManager manager) {
            return new StretchingProjectileRenderer<>(manager, this.model, this.stretchModel, this.scale, this.stretchScale, this.rgba);
        }
    }
}
