package com.galvalix.renderers.layers;

import com.galvalix.abilities.hito.AnalystFormAbility;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.IEntityRenderer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.MorphComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

/**
 * Draws, above an entity, the icons of the abilities it was seen with: AnalystFormEvents adds
 * them when an Analyst Form user hits it, and whenever one of its abilities starts or ends a
 * cooldown, charge or continuity. Icons are only drawn while the local player is in Analyst Form,
 * and each fades out ICON_LIFETIME ticks after it was last added.
 */
@OnlyIn(Dist.CLIENT)
public class AnalystFormAbilityLayer<T extends LivingEntity, M extends EntityModel<T>> extends LayerRenderer<T, M> {

    private static final long ICON_LIFETIME = 200L;
    private static final int ICONS_PER_ROW = 6;
    private static final float ICON_SIZE = 0.3F;
    private static final float ICON_GAP = 0.05F;

    /**
     * Per entity, each icon with the game time it was last added, in first-seen order. Weak keys
     * let entries go with their entities.
     */
    private static final Map<LivingEntity, Map<ResourceLocation, Long>> ICONS = new WeakHashMap<>();

    public AnalystFormAbilityLayer(IEntityRenderer<T, M> renderer) {
        super(renderer);
    }

    /**
     * Records the ability's icon for the entity. Only client entities are kept: the component
     * listeners this is hooked to also fire on the server.
     */
    public static void addAbilityIcon(LivingEntity entity, IAbility ability) {
        if (entity == null || !(ability instanceof Ability) || !entity.field_70170_p.field_72995_K) {
            return;
        }
        ResourceLocation icon = ((Ability) ability).getIcon(entity);
        if (icon == null) {
            return;
        }
        ICONS.computeIfAbsent(entity, k -> new LinkedHashMap<>()).put(icon, entity.field_70170_p.func_82737_E());
    }

    @Override
    public void func_225628_a_(MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight, T entity,
                               float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks,
                               float netHeadYaw, float headPitch) {
        Map<ResourceLocation, Long> entries = ICONS.get(entity);
        if (entries == null) {
            return;
        }
        long now = entity.field_70170_p.func_82737_E();
        entries.values().removeIf(time -> now - time > ICON_LIFETIME);
        if (entries.isEmpty()) {
            ICONS.remove(entity);
            return;
        }

        // The analyst does not read itself.
        PlayerEntity viewer = Minecraft.func_71410_x().field_71439_g;
        if (viewer == null || viewer == entity || !isAnalyzing(viewer)) {
            return;
        }

        List<ResourceLocation> icons = new ArrayList<>(entries.keySet());

        matrixStack.func_227860_a_();
        // Undo LivingRenderer's model transform (the 1.501 drop, the -1,-1,1 flip and the body
        // yaw), so the row is placed in world axes above the head.
        matrixStack.func_227861_a_(0.0D, 1.501D, 0.0D);
        matrixStack.func_227862_a_(-1.0F, -1.0F, 1.0F);
        float bodyYaw = MathHelper.func_219799_g(partialTicks, entity.field_70760_ar, entity.field_70761_aq);
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(bodyYaw - 180.0F));
        matrixStack.func_227861_a_(0.0D, entity.func_213302_cg() + 0.5D, 0.0D);
        // Turned to the viewer, as name tags are.
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(-viewer.field_70177_z));
        matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(viewer.field_70125_A));

        Matrix4f pose = matrixStack.func_227866_c_().func_227870_a_();
        Matrix3f normal = matrixStack.func_227866_c_().func_227872_b_();
        float step = ICON_SIZE + ICON_GAP;

        for (int i = 0; i < icons.size(); i++) {
            int row = i / ICONS_PER_ROW;
            int col = i % ICONS_PER_ROW;
            int inRow = Math.min(ICONS_PER_ROW, icons.size() - row * ICONS_PER_ROW);
            // Rows are centred and stack upward. The viewer's right is -X here, so the row runs
            // from +X to -X to read left to right.
            float left = (inRow * step - ICON_GAP) / 2.0F - col * step;
            float right = left - ICON_SIZE;
            float bottom = row * step;
            float top = bottom + ICON_SIZE;

            IVertexBuilder builder = buffer.getBuffer(RenderType.func_228644_e_(icons.get(i)));
            // Full brightness, so the icons read in the dark.
            int light = 0xF000F0;
            addVertex(builder, pose, normal, left, bottom, 0.0F, 1.0F, light);
            addVertex(builder, pose, normal, right, bottom, 1.0F, 1.0F, light);
            addVertex(builder, pose, normal, right, top, 1.0F, 0.0F, light);
            addVertex(builder, pose, normal, left, top, 0.0F, 0.0F, light);
        }

        matrixStack.func_227865_b_();
    }

    /**
     * The same test as AnalystFormEvents: Analyst Form equipped and its morph component morphed.
     */
    private static boolean isAnalyzing(PlayerEntity player) {
        IAbilityData abilityData = AbilityDataCapability.get(player);
        if (abilityData == null) {
            return false;
        }
        IAbility analystForm = abilityData.getEquippedAbility(AnalystFormAbility.INSTANCE);
        if (analystForm == null) {
            return false;
        }
        Optional<MorphComponent> morphComponent = analystForm.getComponent(ModAbilityKeys.MORPH);
        return morphComponent.isPresent() && morphComponent.get().isMorphed();
    }

    private static void addVertex(IVertexBuilder builder, Matrix4f pose, Matrix3f normal, float x, float y, float u, float v, int light) {
        builder.func_227888_a_(pose, x, y, 0.0F)
                .func_227885_a_(1.0F, 1.0F, 1.0F, 1.0F)
                .func_225583_a_(u, v)
                .func_227891_b_(OverlayTexture.field_229196_a_)
                .func_227886_a_(light)
                .func_227887_a_(normal, 0.0F, 0.0F, 1.0F)
                .func_181675_d();
    }
}
