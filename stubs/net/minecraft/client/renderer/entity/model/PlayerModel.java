// Stand-in for Minecraft's net.minecraft.client.renderer.entity.model.PlayerModel: only what this project calls, written from its callers.
package net.minecraft.client.renderer.entity.model;

import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends BipedModel<T> {
    public ModelRenderer field_178734_a;
    public ModelRenderer field_178732_b;
    public ModelRenderer field_178733_c;
    public ModelRenderer field_178731_d;
    public ModelRenderer field_178730_v;
    public final boolean smallArms;

    public PlayerModel(float modelSize, boolean smallArms) {
        super(modelSize);
        this.field_78089_u = 64;
        this.smallArms = smallArms;
        float armWidth = smallArms ? 3 : 4;
        // Slim arms keep the pivot height of 2 here, while Minecraft lowers both slim arms to 2.5.
        this.field_178723_h = part(40, 16, -5, 2, 0, -armWidth + 1, -2, -2, armWidth, 12, 4, modelSize);
        this.field_178724_i = part(32, 48, 5, 2, 0, -1, -2, -2, armWidth, 12, 4, modelSize);
        this.field_178732_b = part(40, 32, -5, 2, 0, -armWidth + 1, -2, -2, armWidth, 12, 4, modelSize + 0.25F);
        this.field_178734_a = part(48, 48, 5, 2, 0, -1, -2, -2, armWidth, 12, 4, modelSize + 0.25F);
        this.field_178731_d = part(0, 32, -1.9F, 12, 0, -2, 0, -2, 4, 12, 4, modelSize + 0.25F);
        this.field_178733_c = part(0, 48, 1.9F, 12, 0, -2, 0, -2, 4, 12, 4, modelSize + 0.25F);
        this.field_178730_v = part(16, 32, 0, 0, 0, -4, 0, -2, 8, 12, 4, modelSize + 0.25F);
    }

    @Override
    public void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.func_225597_a_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        field_178734_a.func_217177_a(field_178724_i);
        field_178732_b.func_217177_a(field_178723_h);
        field_178733_c.func_217177_a(field_178722_k);
        field_178731_d.func_217177_a(field_178721_j);
        field_178730_v.func_217177_a(field_78115_e);
    }

    @Override
    protected ModelRenderer[] parts() {
        return new ModelRenderer[] {field_78116_c, field_78115_e, field_178723_h, field_178724_i, field_178721_j, field_178722_k, field_178720_f,
            field_178734_a, field_178732_b, field_178733_c, field_178731_d, field_178730_v};
    }
}
