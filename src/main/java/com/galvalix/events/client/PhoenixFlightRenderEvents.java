/*
 * Advances PhoenixWingViewManager's per-player view state once per client tick. It does so for
 * each player in the list taken from the loaded client world.
 */
package com.galvalix.events.client;

import com.galvalix.client.wings.PhoenixWingViewManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "galvalix", value = Dist.CLIENT)
public final class PhoenixFlightRenderEvents {

    /**
     * The private constructor prevents instances, since every member is static.
     */
    private PhoenixFlightRenderEvents() {
    }

    /**
     * Ticks the wing and flight views of every client player once per client tick.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        Minecraft mc = Minecraft.func_71410_x();
        // ClientTickEvent fires in both the START and END phases, so filtering to END runs the
        // update once per tick. The null check skips ticks while no world is loaded.
        if (event.phase != TickEvent.Phase.END || mc.field_71441_e == null) return;
        for (AbstractClientPlayerEntity player : mc.field_71441_e.func_217369_A()) {
            PhoenixWingViewManager.tick(player);
        }
    }

    @SubscribeEvent
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
    }

    @SubscribeEvent
    public static void onCameraSetup(EntityViewRenderEvent.CameraSetup event) {
    }
}
