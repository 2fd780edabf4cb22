// Stand-in for Minecraft's net.minecraft.client.renderer.model.ModelRenderer: only what this project calls, written from its callers.
package net.minecraft.client.renderer.model;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;

public class ModelRenderer {
    private static final float[][][] FACES = {
        {{0, 0, 0}, {1, 0, 0}, {1, 0, 1}, {0, 0, 1}, {0, -1, 0}},
        {{0, 1, 1}, {1, 1, 1}, {1, 1, 0}, {0, 1, 0}, {0, 1, 0}},
        {{1, 0, 0}, {0, 0, 0}, {0, 1, 0}, {1, 1, 0}, {0, 0, -1}},
        {{0, 0, 1}, {1, 0, 1}, {1, 1, 1}, {0, 1, 1}, {0, 0, 1}},
        {{0, 0, 0}, {0, 0, 1}, {0, 1, 1}, {0, 1, 0}, {-1, 0, 0}},
        {{1, 0, 1}, {1, 0, 0}, {1, 1, 0}, {1, 1, 1}, {1, 0, 0}}};

    public float field_78800_c;
    public float field_78797_d;
    public float field_78798_e;
    public float field_78795_f;
    public float field_78796_g;
    public float field_78808_h;
    public boolean field_78806_j = true;
    private final int textureWidth;
    private final int textureHeight;
    private int u;
    private int v;
    private final List<float[]> cubes = new ArrayList<>();
    private final List<ModelRenderer> children = new ArrayList<>();

    public ModelRenderer(EntityModel<?> model) {
        this.textureWidth = model.field_78090_t;
        this.textureHeight = model.field_78089_u;
    }

    public ModelRenderer func_78784_a(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public ModelRenderer func_228303_a_(float x, float y, float z, float width, float height, float depth, float grow, boolean mirror) {
        cubes.add(new float[] {x - grow, y - grow, z - grow, x + width + grow, y + height + grow, z + depth + grow,
            u, v, width, height, depth, mirror ? 1 : 0});
        return this;
    }

    public void func_78793_a(float x, float y, float z) {
        this.field_78800_c = x;
        this.field_78797_d = y;
        this.field_78798_e = z;
    }

    public void func_78792_a(ModelRenderer child) {
        children.add(child);
    }

    public void func_217177_a(ModelRenderer source) {
        this.field_78795_f = source.field_78795_f;
        this.field_78796_g = source.field_78796_g;
        this.field_78808_h = source.field_78808_h;
        this.field_78800_c = source.field_78800_c;
        this.field_78797_d = source.field_78797_d;
        this.field_78798_e = source.field_78798_e;
    }

    public int cubeCount() {
        return cubes.size();
    }

    public void func_228307_a_(MatrixStack matrixStack) {
        matrixStack.func_227861_a_(field_78800_c / 16.0F, field_78797_d / 16.0F, field_78798_e / 16.0F);
        if (field_78808_h != 0.0F) {
            matrixStack.rotateAxis(field_78808_h, 0, 0, 1);
        }
        if (field_78796_g != 0.0F) {
            matrixStack.rotateAxis(field_78796_g, 0, 1, 0);
        }
        if (field_78795_f != 0.0F) {
            matrixStack.rotateAxis(field_78795_f, 1, 0, 0);
        }
    }

    public void func_228308_a_(MatrixStack matrixStack, IVertexBuilder builder, int light, int overlay) {
        func_228309_a_(matrixStack, builder, light, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    public void func_228309_a_(MatrixStack matrixStack, IVertexBuilder builder, int light, int overlay, float red, float green, float blue, float alpha) {
        if (!field_78806_j || (cubes.isEmpty() && children.isEmpty())) {
            return;
        }
        matrixStack.func_227860_a_();
        func_228307_a_(matrixStack);
        Matrix4f pose = matrixStack.func_227866_c_().func_227870_a_();
        Matrix3f normal = matrixStack.func_227866_c_().func_227872_b_();
        for (float[] c : cubes) {
            for (float[][] face : FACES) {
                for (int i = 0; i < 4; i++) {
                    float[] corner = face[i];
                    float x = (corner[0] == 0 ? c[0] : c[3]) / 16.0F;
                    float y = (corner[1] == 0 ? c[1] : c[4]) / 16.0F;
                    float z = (corner[2] == 0 ? c[2] : c[5]) / 16.0F;
                    // In this stub every face takes the same width-by-height rectangle at (u, v),
                    // and the stored mirror flag is never read. Minecraft unfolds each box into
                    // six separate face regions and flips them when mirrored.
                    float tu = (c[6] + (i == 1 || i == 2 ? c[8] : 0)) / textureWidth;
                    float tv = (c[7] + (i >= 2 ? c[9] : 0)) / textureHeight;
                    builder.func_227888_a_(pose, x, y, z).func_227885_a_(red, green, blue, alpha).func_225583_a_(tu, tv)
                        .func_227891_b_(overlay).func_227886_a_(light).func_227887_a_(normal, face[4][0], face[4][1], face[4][2])
                        .func_181675_d();
                }
            }
        }
        for (ModelRenderer child : children) {
            child.func_228309_a_(matrixStack, builder, light, overlay, red, green, blue, alpha);
        }
        matrixStack.func_227865_b_();
    }
}
