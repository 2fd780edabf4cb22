/*
 * Replaces the first-person main-hand render with one textured arm when the Phoenix awakened
 * ability is equipped and continuous and the held stack passes its check. onRenderHand runs a
 * chain of early returns and then picks a texture from the player's UUID. Next it positions the
 * arm with a fixed sequence of transforms driven by swing and equip progress, prepares a shared
 * static arm model and draws a single arm part. The vanilla hand is cancelled only after that
 * draw, so any failed check leaves it untouched.
 */
package com.galvalix.events.client;

import com.galvalix.abilities.phoenix.PhoenixAwakenedAbility;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.PlayerRenderer;
import net.minecraft.client.renderer.entity.model.PlayerModel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Hand;
import net.minecraft.util.HandSide;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * 凤凰觉醒状态下自定义第一人称视角渲染。检测到凤凰觉醒处于激活状态且主手为空时，取消原版手部渲染并在主手一侧绘制带有材质的手臂。
 */
@Mod.EventBusSubscriber(modid = "galvalix", value = Dist.CLIENT)
public class PhoenixAwakenedHandRenderEvent {

    /**
     * getTextureForPlayer returns exactly one of these two textures for each player. The choice
     * depends only on the UUID, so it stays the same from frame to frame.
     */
    private static final ResourceLocation PHOENIX_AWAKENED_TEXTURE = new ResourceLocation("galvalix", "textures/layers/phoenix_awakened.png");
    private static final ResourceLocation BRIGHTBURN_AWAKENED_TEXTURE = new ResourceLocation("galvalix", "textures/layers/brightburn_awakened.png");
    /**
     * The two models are created once and reused for every frame and every player, so their state
     * is shared. prepareArmModel must therefore overwrite every flag it relies on at each call
     * rather than trust earlier values.
     */
    private static final PlayerModel<AbstractClientPlayerEntity> NORMAL_ARM_MODEL = new PlayerModel<>(0.0F, false);
    private static final PlayerModel<AbstractClientPlayerEntity> SLIM_ARM_MODEL = new PlayerModel<>(0.0F, true);

    /**
     * LOW priority lets higher-priority handlers see the event first. By Forge's default, an event
     * already cancelled by one of them is not delivered here.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onRenderHand(RenderHandEvent event) {
        // The off-hand pass is never touched and keeps its normal rendering.
        if (event.getHand() != Hand.MAIN_HAND) return;

        Minecraft mc = Minecraft.func_71410_x();
        ClientPlayerEntity player = mc.field_71439_g;
        // Every return before the transforms below leaves the event uncancelled, so vanilla draws
        // the hand as usual.
        if (player == null) return;
        if (!event.getItemStack().func_190926_b()) return;
        // The cheap checks run first, so the capability lookup happens only for the main hand of
        // an existing player whose stack passed the check.
        if (!isPhoenixAwakenedActive(player)) return;

        ResourceLocation texture = getTextureForPlayer(player);

        MatrixStack matrixStack = event.getMatrixStack();
        IRenderTypeBuffer buffer = event.getBuffers();
        int light = event.getLight();

        // 获取该玩家使⽤的渲染器
        EntityRendererManager renderManager = mc.func_175598_ae();
        // Without a PlayerRenderer there is no player model to copy state from. The method returns
        // here, and vanilla rendering stays in place.
        EntityRenderer<? super ClientPlayerEntity> renderer = renderManager.func_78713_a(player);
        if (!(renderer instanceof PlayerRenderer)) return;
        PlayerRenderer playerRenderer = (PlayerRenderer) renderer;

        HandSide handSide = player.func_184591_cq();
        // side becomes 1 for a right-handed player and -1 for a left-handed one. Multiplying every
        // X offset and rotation angle by it mirrors the whole arm pose across the screen.
        boolean isRightHand = (handSide == HandSide.RIGHT);

        float swingProgress = event.getSwingProgress();
        float equipProgress = event.getEquipProgress();
        // 计算⼿臂下垂/摆动
        float swingRoot = MathHelper.func_76129_c(swingProgress);
        // 3.1415927f is pi in float. These three offsets feed only the first translation below.
        float offsetX = -0.3f * MathHelper.func_76126_a(swingRoot * 3.1415927f);
        float offsetY = 0.4f * MathHelper.func_76126_a(swingRoot * 3.1415927f * 2.0f);
        float offsetZ = -0.4f * MathHelper.func_76126_a(swingProgress * 3.1415927f);
        int side = isRightHand ? 1 : -1;

// 应用空⼿动作变换
        matrixStack.func_227860_a_();
        // Fixed base offsets are added to the swing offsets. For example, with all three swing
        // offsets at zero, a right hand and equipProgress 1, the translation is (0.64, -0.6 - 0.6,
        // -0.72) = (0.64, -1.2, -0.72). A left hand negates only the X term, giving -0.64.
        matrixStack.func_227861_a_(side * (offsetX + 0.64f), offsetY - 0.6f + equipProgress * -0.6f, offsetZ
                - 0.72f);
        // Each following rotation and translation is applied on top of the previous one, so
        // reordering them changes the final pose. Angles are in degrees; for example, side * 45
        // gives 45 for a right hand and -45 for a left hand.
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_((float)(side * 45)));
        float swingSway = MathHelper.func_76126_a(swingProgress * swingProgress * 3.1415927f);
        float swingArc = MathHelper.func_76126_a(swingRoot * 3.1415927f);
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_((float)side * swingArc * 70.0f));
        matrixStack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_((float)side * swingSway * -20.0f));
        // This translation and the three rotations after it are constant apart from side. They
        // place the arm model inside the swing-adjusted frame built above.
        matrixStack.func_227861_a_(side * -1.0f, 3.5999999046325684D, 3.5D);
        matrixStack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_((float)side * 120.0f));
        matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(200.0f));
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_((float)(side * -135)));
        matrixStack.func_227861_a_(side * 5.6f, 0.0D, 0.0D);

        // 选择⼿臂模型 (普通或细臂)
        PlayerModel<AbstractClientPlayerEntity> playerModel = getArmModel(player);
        // Preparation must happen after the model is chosen and before drawing, because the shared
        // instance still holds whatever an earlier frame or player left on it.
        prepareArmModel(playerRenderer, playerModel, player, handSide);
        // The buffer is requested with the awakened texture chosen earlier, so the arm's vertices
        // use it instead of the player's skin.
        IVertexBuilder vertexBuilder = buffer.getBuffer(RenderType.func_228640_c_(texture));
        // Only the part matching the main-hand side is drawn, which agrees with the visibility
        // flags set in prepareArmModel. The light value comes straight from the event, so the arm
        // matches the scene.
        if (isRightHand) {
            playerModel.field_178723_h.func_228309_a_(matrixStack, vertexBuilder, light, OverlayTexture.field_229196_a_,
                    1.0f, 1.0f, 1.0f, 1.0f);
        } else {
            playerModel.field_178724_i.func_228309_a_(matrixStack, vertexBuilder, light, OverlayTexture.field_229196_a_,
                    1.0f, 1.0f, 1.0f, 1.0f);
        }

        matrixStack.func_227865_b_();
        // 取消默认的⼿部渲染
        event.setCanceled(true);
    }

    private static PlayerModel<AbstractClientPlayerEntity> getArmModel(ClientPlayerEntity player) {
        // Any value other than the exact, case-sensitive string "slim" falls back to the
        // normal-arm model.
        return ("slim".equals(player.func_175154_l())) ? SLIM_ARM_MODEL : NORMAL_ARM_MODEL;
    }

    /**
     * 配置手臂模型：从渲染器模型同步属性与手臂姿势，并只显示主手一侧的手臂。
     */
    private static void prepareArmModel(PlayerRenderer renderer, PlayerModel<AbstractClientPlayerEntity> model, ClientPlayerEntity player, HandSide handSide) {
        // 同步渲染器模型的属性，再重置挥动、潜行、骑乘和幼年状态
        ((PlayerModel) renderer.func_217764_d()).func_217148_a(model);
        // These fields are overwritten only after the copy from the renderer's model, so the
        // copied values cannot leak into the first-person arm.
        model.field_217112_c = 0.0f;
        model.field_228270_o_ = false;
        model.field_217113_d = false;
        model.field_217114_e = false;
        model.field_187075_l = ((PlayerModel) renderer.func_217764_d()).field_187075_l;
        model.field_187076_m = ((PlayerModel) renderer.func_217764_d()).field_187076_m;
        model.func_178719_a(false);
        // 隐藏除手臂以外的身体各部分
        model.field_78115_e.field_78806_j = false;
        model.field_78116_c.field_78806_j = false;
        model.field_178720_f.field_78806_j = false;
        model.field_178730_v.field_78806_j = false;
        model.field_178734_a.field_78806_j = false;
        model.field_178732_b.field_78806_j = false;
        model.field_178733_c.field_78806_j = false;
        model.field_178731_d.field_78806_j = false;
        model.field_178722_k.field_78806_j = false;
        model.field_178721_j.field_78806_j = false;
        // 只显示主手一侧的手臂
        if (handSide == HandSide.RIGHT) {
            // Both arm flags are written in each branch. Setting only the visible one would leave
            // the other arm showing after a call for the opposite hand side.
            model.field_178723_h.field_78806_j = true;
            model.field_178724_i.field_78806_j = false;
        } else {
            model.field_178724_i.field_78806_j = true;
            model.field_178723_h.field_78806_j = false;
        }
    }

    /**
     * 检查Phoenix Awakened能⼒是否处于激活状态。
     */
    private static boolean isPhoenixAwakenedActive(ClientPlayerEntity player) {
        // Any exception from the capability lookup is caught and reported as inactive, so a
        // failure falls back to the normal hand instead of breaking the frame.
        try {
            IAbilityData abilityData = AbilityDataCapability.get(player);
            if (abilityData == null) return false;
            Ability awakened = abilityData.getEquippedAbility(PhoenixAwakenedAbility.INSTANCE);
            // An ability that is equipped but whose isContinuous returns false still counts as
            // inactive.
            return awakened != null && awakened.isContinuous();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 确定玩家使用哪个觉醒纹理（凤凰或 brightburn）：UUID 中含有字母“A”时使用 brightburn 纹理。
     */
    private static ResourceLocation getTextureForPlayer(ClientPlayerEntity player) {
        // Upper-casing first makes a lowercase 'a' count as well. For example,
        // 123e4567-e89b-12d3-a456-426614174000 contains 'a' and gets the brightburn texture, while
        // a UUID with no 'a' gets the phoenix texture.
        String uuid = player.func_110124_au().toString().toUpperCase();
        if (uuid.contains("A")) {
            return BRIGHTBURN_AWAKENED_TEXTURE;
        }
        return PHOENIX_AWAKENED_TEXTURE;
    }
}
