/*
 * Sets up the client side of the mod once, when the client setup event fires on the mod event bus.
 * It first registers a renderer factory for each of the mod's projectile and slash entity types.
 * It then defers work to the main thread that adds the mod's render layers to existing renderers.
 * Player renderers get nine layers, and every other living-entity renderer gets five of them. The
 * later loop depends on the render manager having already built its renderer maps.
 */
package com.galvalix.client;

import com.galvalix.client.renderers.BlueScytheSlashRenderer;
import com.galvalix.client.renderers.CustomBladeSlashRenderer;
import com.galvalix.init.ModEntities;
import com.galvalix.renderers.layers.AnalystFormAbilityLayer;
import com.galvalix.renderers.layers.GuraCoatingFootLayer;
import com.galvalix.renderers.layers.GuraCoatingSphereLayer;
import com.galvalix.renderers.layers.LeopardAwakeningSmokeLayer;
import com.galvalix.renderers.layers.MartialFormHeadbandLayer;
import com.galvalix.renderers.layers.PhoenixAwakenedSkinLayer;
import com.galvalix.renderers.layers.PhoenixAwakenedTailLayer;
import com.galvalix.renderers.layers.PhoenixBrandMarkLayer;
import com.galvalix.renderers.layers.PhoenixWingsLayer;

import java.util.Collections;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.IEntityRenderer;
import net.minecraft.client.renderer.entity.LivingRenderer;
import net.minecraft.client.renderer.entity.PlayerRenderer;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.client.registry.IRenderFactory;
import net.minecraftforge.fml.client.registry.RenderingRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;
import xyz.pixelatedw.mineminenomi.models.abilities.CubeModel;
import xyz.pixelatedw.mineminenomi.models.abilities.EntityArmModel;
import xyz.pixelatedw.mineminenomi.models.abilities.SphereModel;
import xyz.pixelatedw.mineminenomi.models.entities.projectiles.FistModel;
import xyz.pixelatedw.mineminenomi.renderers.abilities.AbilityProjectileRenderer;
import xyz.pixelatedw.mineminenomi.renderers.abilities.StretchingProjectileRenderer;

/**
 * Only loaded on the physical client and subscribed to the mod bus, which is where
 * FMLClientSetupEvent is posted.
 */
@Mod.EventBusSubscriber(
   bus = Mod.EventBusSubscriber.Bus.MOD,
   value = {Dist.CLIENT},
   modid = "galvalix"
)
public class ClientSetup {
   @SubscribeEvent
   public static void onClientSetup(FMLClientSetupEvent event) {
      // Both stretching-projectile entries are built with the library's chained factory builder,
      // and the end of each chain is the factory that gets registered. The fist entry uses two
      // different models, while the overheat entry uses a cube model for both.
      RenderingRegistry.registerEntityRenderingHandler((EntityType)ModEntities.HIKEN_FIST.get(), (IRenderFactory)new StretchingProjectileRenderer.Factory((EntityModel)new FistModel(), (EntityModel)new EntityArmModel()).setStretchScale(10.0D, 10.0D, 10.0D).setColor("#FF4500AA").setScale(13.0D, 13.0D, 13.0D));
      RenderingRegistry.registerEntityRenderingHandler((EntityType)ModEntities.OVERHEAT_REWORK.get(), (IRenderFactory)new StretchingProjectileRenderer.Factory((EntityModel)new CubeModel(), (EntityModel)new CubeModel()).setStretchScale(0.5D, 0.5D, 1.0D).setColor("#f5a442").setScale(0.35D, 0.35D, 5.0D));
      // A lambda factory builds a fresh sphere renderer each time it is called with the render
      // manager. The renderer uses a mod texture, a uniform 1.2 scale and glowing enabled, and
      // passes an empty set as its last constructor argument.
      RenderingRegistry.registerEntityRenderingHandler((EntityType)ModEntities.BLUE_BIRD_PROJECTILE.get(), (manager) -> {
         AbilityProjectileRenderer<AbilityProjectileEntity, SphereModel<AbilityProjectileEntity>> renderer = new AbilityProjectileRenderer(manager, new SphereModel(), Collections.emptySet());
         renderer.setTexture(new ResourceLocation("galvalix", "textures/entity/blue_bird_projectile.png"));
         renderer.setScale(1.2F, 1.2F, 1.2F);
         renderer.setGlowing(true);
         return renderer;
      });
      RenderingRegistry.registerEntityRenderingHandler((EntityType)ModEntities.BLUE_SCYTHE_SLASH.get(), BlueScytheSlashRenderer::new);
      // The four blade-slash entity types all share the one renderer class, so any difference
      // between them has to come from the entity and not from the renderer.
      RenderingRegistry.registerEntityRenderingHandler((EntityType)ModEntities.BLADE_SLASH.get(), CustomBladeSlashRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler((EntityType)ModEntities.BLADE_SLASH_VERTICAL.get(), CustomBladeSlashRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler((EntityType)ModEntities.BLADE_SLASH_RIGHT_DIAG.get(), CustomBladeSlashRenderer::new);
      RenderingRegistry.registerEntityRenderingHandler((EntityType)ModEntities.BLADE_SLASH_LEFT_DIAG.get(), CustomBladeSlashRenderer::new);
      // Layer registration is queued with enqueueWork so that it runs on the main thread after
      // parallel setup, when the render manager and its renderer maps are expected to exist.
      event.enqueueWork(() -> {
         Minecraft mc = Minecraft.func_71410_x();
         if (mc != null && mc.func_175598_ae() != null) {
            Map<String, PlayerRenderer> skinMap = mc.func_175598_ae().getSkinMap();
            if (skinMap != null) {
               for (Map.Entry<String, PlayerRenderer> entry : skinMap.entrySet()) {
                  PlayerRenderer renderer = entry.getValue();
                  if (renderer != null) {
                     // Layers are appended to each renderer's layer list and drawn in the order
                     // added, so this order decides what is painted over what. Calling this block
                     // twice would append every layer a second time.
                     renderer.func_177094_a(new AnalystFormAbilityLayer<>((IEntityRenderer)renderer));
                     renderer.func_177094_a(new MartialFormHeadbandLayer((IEntityRenderer)renderer));
                     renderer.func_177094_a(new GuraCoatingSphereLayer<>((IEntityRenderer)renderer));
                     renderer.func_177094_a(new GuraCoatingFootLayer<>((IEntityRenderer)renderer));
                     renderer.func_177094_a(new LeopardAwakeningSmokeLayer<>((IEntityRenderer)renderer));
                     // PhoenixWingsLayer is the only one given the PlayerRenderer without a cast
                     // to IEntityRenderer.
                     renderer.func_177094_a(new PhoenixWingsLayer(renderer));
                     renderer.func_177094_a(new PhoenixAwakenedSkinLayer((IEntityRenderer)renderer));
                     renderer.func_177094_a(new PhoenixAwakenedTailLayer((IEntityRenderer)renderer));
                     renderer.func_177094_a(new PhoenixBrandMarkLayer<>((IEntityRenderer)renderer));
                  }
               }
            }

            // Reads the render manager's map of non-player entity renderers straight from its
            // field.
            Map<EntityType<?>, EntityRenderer<?>> renderers = mc.func_175598_ae().field_78729_o;
            if (renderers != null) {
               for (Map.Entry<EntityType<?>, EntityRenderer<?>> entry : renderers.entrySet()) {
                  EntityRenderer<?> entityRenderer = entry.getValue();
                  // The instanceof check skips renderers that are not for living entities, since
                  // those have no layer list to add to.
                  if (entityRenderer != null && entityRenderer instanceof LivingRenderer) {
                     // Raw cast to a LivingEntity-typed renderer so that the generic layer
                     // constructors accept it whatever the real entity type is.
                     LivingRenderer<LivingEntity, EntityModel<LivingEntity>> renderer = (LivingRenderer)entityRenderer;
                     // Only five layers go on these renderers; the headband, wings, awakened skin
                     // and tail layers are added to player renderers alone.
                     renderer.func_177094_a(new AnalystFormAbilityLayer<>(renderer));
                     renderer.func_177094_a(new GuraCoatingSphereLayer<>(renderer));
                     renderer.func_177094_a(new GuraCoatingFootLayer<>(renderer));
                     renderer.func_177094_a(new LeopardAwakeningSmokeLayer<>(renderer));
                     renderer.func_177094_a(new PhoenixBrandMarkLayer<>(renderer));
                  }
               }
            }

         }
      });
   }
}
