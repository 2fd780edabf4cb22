// Stand-in for Minecraft's net.minecraft.client.renderer.entity.PlayerRenderer: only what this project calls, written from its callers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.network.play.NetworkPlayerInfo;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.model.PlayerModel;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

public class PlayerRenderer extends LivingRenderer<AbstractClientPlayerEntity, PlayerModel<AbstractClientPlayerEntity>> {
    public PlayerRenderer(EntityRendererManager manager) {
        this(manager, false);
    }

    public PlayerRenderer(EntityRendererManager manager, boolean smallArms) {
        // Unlike Minecraft, this constructor adds no layers such as armour, held items, arrows or
        // cape, so only layers added elsewhere are drawn.
        super(manager, new PlayerModel<>(0.0F, smallArms), 0.5F);
    }

    @Override
    public String toString() {
        return "PlayerRenderer(" + (func_217764_d().smallArms ? "slim" : "default") + ")";
    }

    @Override
    public void func_225623_a_(AbstractClientPlayerEntity entity, float entityYaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int light) {
        if (MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(entity))) {
            lastModelVertices = 0;
            lastLayerVertices.clear();
            return;
        }
        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, light);
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(entity));
    }

    @Override
    public ResourceLocation func_110775_a(AbstractClientPlayerEntity entity) {
        NetworkPlayerInfo info = Minecraft.func_71410_x().func_147114_u().func_175102_a(entity.func_110124_au());
        // Without player info this stub always gives the Steve texture, whereas Minecraft falls
        // back to a default skin chosen from the UUID, which may be the slim one.
        return info != null ? info.func_178837_g() : new ResourceLocation("minecraft", "textures/entity/steve.png");
    }
}
