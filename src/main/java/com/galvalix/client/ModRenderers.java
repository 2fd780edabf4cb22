/*
 * Registers renderers for three more of the mod's entity types and writes a log line before and
 * after. Only the client loads it.
 */
package com.galvalix.client;

import com.galvalix.GalvaLix;
import com.galvalix.init.ModEntities;
import com.galvalix.renderers.abilities.DesatoStormVortexRenderer;
import com.galvalix.renderers.gura.AirCrackRenderer;

import net.minecraft.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.client.registry.IRenderFactory;
import net.minecraftforge.fml.client.registry.RenderingRegistry;

import xyz.pixelatedw.mineminenomi.renderers.abilities.EmptyRenderer;

@OnlyIn(Dist.CLIENT)
public class ModRenderers {
   /**
    * Registers renderers for three entity types. PHOENIX_ORB uses an EmptyRenderer factory rather
    * than a renderer of its own.
    */
   public static void registerEntityRenderers() {
      GalvaLix.LOGGER.info("Registering entity renderers...");
      // The air-crack and storm-vortex factories are passed in directly. The phoenix orb factory,
      // from the library, needs a cast to IRenderFactory.
      RenderingRegistry.registerEntityRenderingHandler((EntityType)ModEntities.AIR_CRACK.get(), new AirCrackRenderer.Factory());
      RenderingRegistry.registerEntityRenderingHandler((EntityType)ModEntities.PHOENIX_ORB.get(), (IRenderFactory)new EmptyRenderer.Factory());
      RenderingRegistry.registerEntityRenderingHandler((EntityType)ModEntities.DESATO_STORM_VORTEX.get(), new DesatoStormVortexRenderer.Factory());
      // This is only logged after every registration call has returned, so an exception in one of
      // them stops the success message.
      GalvaLix.LOGGER.info("Entity renderers registered successfully!");
   }
}
