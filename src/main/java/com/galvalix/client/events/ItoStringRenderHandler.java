/*
 * Draws the active string connections at the end of each world render and clears them all when a
 * client-side world unloads. The state lives in ItoStringRenderer and is only read or reset
 * through its static methods.
 */
package com.galvalix.client.events;

import com.galvalix.client.renderers.ItoStringRenderer;
import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
   modid = "galvalix",
   value = {Dist.CLIENT}
)
public class ItoStringRenderHandler {
   @SubscribeEvent
   public static void onRenderWorldLast(RenderWorldLastEvent event) {
      // Cheap early exit, so no buffer work is done on frames with no connections.
      if (ItoStringRenderer.hasActiveConnections()) {
         Minecraft mc = Minecraft.func_71410_x();
         if (mc.field_71441_e != null && mc.field_71439_g != null) {
            MatrixStack matrixStack = event.getMatrixStack();
            float partialTicks = event.getPartialTicks();
            // Uses the game's shared buffer source for drawing.
            IRenderTypeBuffer.Impl bufferSource = mc.func_228019_au_().func_228487_b_();
            ItoStringRenderer.renderStrings(matrixStack, bufferSource, partialTicks);
            // Finishing the buffer source flushes the geometry it holds so the strings are drawn
            // this frame.
            bufferSource.func_228461_a_();
         }
      }
   }

   @SubscribeEvent
   public static void onWorldUnload(WorldEvent.Unload event) {
      // Only a client-side world unload clears the connections, so a server world unloading in
      // singleplayer leaves them alone.
      if (event.getWorld().func_201670_d()) {
         ItoStringRenderer.clearAll();
      }
   }
}
