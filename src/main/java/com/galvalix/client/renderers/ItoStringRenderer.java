/*
 * Keeps a client-side map from a controlling entity's UUID to the UUIDs it is tied to, plus a
 * connection type, and draws fading vertical lines for them each frame. The static add and remove
 * methods change this one shared map and its sets. The render method walks every entry and
 * resolves the controller and each target to living entities in the current client world, then
 * dispatches by type. PARASITE draws a line above each target. SORA_NO_MICHI draws one above the
 * controller, once per resolved target.
 */
package com.galvalix.client.renderers;

import com.galvalix.network.SParasiteStringSyncPacket;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ItoStringRenderer {
    
    // Mapa de conexões ativas: controlador UUID -> dados da conexão
    private static final Map<UUID, ConnectionData> ACTIVE_CONNECTIONS = new ConcurrentHashMap<>();
    
    private static final float STRING_THICKNESS = 0.015f;
    
    /**
     * The type is fixed at creation. The targets are copied into a synchronized set, so later
     * additions never touch the caller's collection.
     */
    public static class ConnectionData {
        public final Set<UUID> targetUUIDs;
        public final SParasiteStringSyncPacket.ConnectionType connectionType;
        
        public ConnectionData(Set<UUID> targets, SParasiteStringSyncPacket.ConnectionType type) {
            this.targetUUIDs = Collections.synchronizedSet(new HashSet<>(targets));
            this.connectionType = type;
        }
    }
    
    /**
     * Adiciona novas conexões
     */
    public static void addConnections(UUID controllerUUID, List<UUID> targetUUIDs, SParasiteStringSyncPacket.ConnectionType type) {
        // The type is applied only when the controller has no entry yet. An existing entry keeps
        // its old type and just gains the new targets, with duplicate UUIDs collapsing in the set.
        ConnectionData data = ACTIVE_CONNECTIONS.computeIfAbsent(controllerUUID, 
            k -> new ConnectionData(new HashSet<>(), type));
        data.targetUUIDs.addAll(targetUUIDs);
    }
    
    /**
     * Remove uma conexão específica
     */
    public static void removeConnection(UUID controllerUUID, UUID targetUUID) {
        ConnectionData data = ACTIVE_CONNECTIONS.get(controllerUUID);
        if (data != null) {
            data.targetUUIDs.remove(targetUUID);
            // Removing the last target drops the controller's whole entry, so this path never
            // leaves an emptied set in the map.
            if (data.targetUUIDs.isEmpty()) {
                ACTIVE_CONNECTIONS.remove(controllerUUID);
            }
        }
    }
    
    /**
     * Remove todas as conexões de um controlador
     */
    public static void removeAllConnections(UUID controllerUUID) {
        ACTIVE_CONNECTIONS.remove(controllerUUID);
    }
    
    /**
     * Verifica se há conexões ativas
     */
    public static boolean hasActiveConnections() {
        return !ACTIVE_CONNECTIONS.isEmpty();
    }
    
    /**
     * Obtém conexões ativas
     */
    public static Map<UUID, ConnectionData> getActiveConnections() {
        // Returns a read-only view backed by the live map. Callers see later changes but cannot
        // add or remove controllers, although each ConnectionData set stays mutable.
        return Collections.unmodifiableMap(ACTIVE_CONNECTIONS);
    }
    
    /**
     * Limpa todas as conexões
     */
    public static void clearAll() {
        ACTIVE_CONNECTIONS.clear();
    }
    
    /**
     * Renderiza as strings conectadas
     */
    public static void renderStrings(MatrixStack matrixStack, IRenderTypeBuffer bufferSource, float partialTicks) {
        // Returns early when nothing is connected, which skips all client and world lookups.
        if (ACTIVE_CONNECTIONS.isEmpty()) {
            return;
        }
        
        Minecraft mc = Minecraft.func_71410_x();
        ClientWorld world = mc.field_71441_e;
        if (world == null) return;
        
        // Every attach point is offset by this camera position, so the lines are placed relative
        // to the camera.
        Vector3d cameraPos = mc.field_71460_t.func_215316_n().func_216785_c();
        
        for (Map.Entry<UUID, ConnectionData> entry : ACTIVE_CONNECTIONS.entrySet()) {
            UUID controllerUUID = entry.getKey();
            ConnectionData data = entry.getValue();
            
            Entity controllerEntity = findEntityByUUID(world, controllerUUID);
            // Controllers that are missing from the world or no longer alive are skipped for this
            // frame but stay in the map.
            if (controllerEntity == null || !controllerEntity.func_70089_S()) {
                continue;
            }
            
            for (UUID targetUUID : data.targetUUIDs) {
                Entity targetEntity = findEntityByUUID(world, targetUUID);
                if (targetEntity == null || !targetEntity.func_70089_S()) {
                    continue;
                }
                
                // SORA_NO_MICHI ignores the target, so a controller with three live targets draws
                // the same line above itself three times.
                switch (data.connectionType) {
                    case PARASITE:
                        renderParasiteString(matrixStack, bufferSource, controllerEntity, targetEntity, cameraPos, partialTicks);
                        break;
                    case SORA_NO_MICHI:
                        renderSoraNoMichiStrings(matrixStack, bufferSource, controllerEntity, cameraPos, partialTicks);
                        break;
                }
            }
        }
    }
    
    /**
     * Renderiza string individual para Parasite
     */
    private static void renderParasiteString(MatrixStack matrixStack, IRenderTypeBuffer bufferSource, 
            Entity controller, Entity target, Vector3d cameraPos, float partialTicks) {
        
        // Interpolates from the last tick's position to the current one. With partialTicks 0.25
        // and x moving from 10 to 14, the result is 11.
        double targetX = MathHelper.func_219803_d(partialTicks, target.field_70142_S, target.func_226277_ct_());
        double targetY = MathHelper.func_219803_d(partialTicks, target.field_70137_T, target.func_226278_cu_());
        double targetZ = MathHelper.func_219803_d(partialTicks, target.field_70136_U, target.func_226281_cx_());
        
        float targetHeight = target.func_213302_cg();
        float stringHeight = 30.0f;
        
        matrixStack.func_227860_a_();
        
        double attachX = targetX;
        // The line starts 0.1 above the top of the entity's height, so a target 1.8 tall standing
        // at y 64 gets a start point at 65.9.
        double attachY = targetY + targetHeight + 0.1;
        double attachZ = targetZ;
        
        matrixStack.func_227861_a_(attachX - cameraPos.field_72450_a, attachY - cameraPos.field_72448_b, attachZ - cameraPos.field_72449_c);
        
        Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();
        // The line render type joins each pair of vertices into one segment, so the loop emits two
        // vertices per step.
        IVertexBuilder vertexBuilder = bufferSource.getBuffer(RenderType.func_228659_m_());
        
        // 24 segments over 30 units make each segment 1.25 long, which lets the alpha step down
        // along the line.
        int segments = 24;
        for (int i = 0; i < segments; i++) {
            float progress1 = (float)i / segments;
            float progress2 = (float)(i + 1) / segments;
            
            float y1 = stringHeight * progress1;
            float y2 = stringHeight * progress2;
            
            // Alpha fades from 255 at the base toward half. Segment 12 has progress 0.5 and gets
            // 191, and the last segment, at progress 23/24, gets 132.
            int alpha = (int)(255 * (1.0f - progress1 * 0.5f));
            
            vertexBuilder.func_227888_a_(matrix, 0, y1, 0)
                .func_225586_a_(255, 255, 255, alpha)
                .func_181675_d();
            
            vertexBuilder.func_227888_a_(matrix, 0, y2, 0)
                .func_225586_a_(255, 255, 255, alpha)
                .func_181675_d();
        }
        
        // The pop restores the caller's matrix, so the next string is translated from the same
        // base.
        matrixStack.func_227865_b_();
    }
    
    /**
     * Renderiza strings para Sora no Michi
     */
    private static void renderSoraNoMichiStrings(MatrixStack matrixStack, IRenderTypeBuffer bufferSource,
            Entity controller, Vector3d cameraPos, float partialTicks) {
        
        // Uses the same construction as the parasite line, but anchored above the controller
        // instead of a target.
        double controllerX = MathHelper.func_219803_d(partialTicks, controller.field_70142_S, controller.func_226277_ct_());
        double controllerY = MathHelper.func_219803_d(partialTicks, controller.field_70137_T, controller.func_226278_cu_());
        double controllerZ = MathHelper.func_219803_d(partialTicks, controller.field_70136_U, controller.func_226281_cx_());
        
        float controllerHeight = controller.func_213302_cg();
        float stringHeight = 30.0f;
        
        matrixStack.func_227860_a_();
        
        double attachX = controllerX;
        double attachY = controllerY + controllerHeight + 0.1;
        double attachZ = controllerZ;
        
        matrixStack.func_227861_a_(attachX - cameraPos.field_72450_a, attachY - cameraPos.field_72448_b, attachZ - cameraPos.field_72449_c);
        
        Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();
        IVertexBuilder vertexBuilder = bufferSource.getBuffer(RenderType.func_228659_m_());
        
        int segments = 24;
        for (int i = 0; i < segments; i++) {
            float progress1 = (float)i / segments;
            float progress2 = (float)(i + 1) / segments;
            
            float y1 = stringHeight * progress1;
            float y2 = stringHeight * progress2;
            
            int alpha = (int)(255 * (1.0f - progress1 * 0.5f));
            
            vertexBuilder.func_227888_a_(matrix, 0, y1, 0)
                .func_225586_a_(255, 255, 255, alpha)
                .func_181675_d();
            
            vertexBuilder.func_227888_a_(matrix, 0, y2, 0)
                .func_225586_a_(255, 255, 255, alpha)
                .func_181675_d();
        }
        
        matrixStack.func_227865_b_();
    }
    
    /**
     * Encontra entidade por UUID
     */
    private static Entity findEntityByUUID(World world, UUID uuid) {
        // Scans players first and returns on the first UUID match.
        for (PlayerEntity player : world.func_217369_A()) {
            if (player.func_110124_au().equals(uuid)) {
                return player;
            }
        }
        
        // Falls back to a linear scan of every entity the current client world iterates, and
        // returns null if neither loop finds the UUID. Each lookup is a full scan, so cost grows
        // with entity count times connections.
        if (Minecraft.func_71410_x().field_71441_e != null) {
            for (Entity entity : Minecraft.func_71410_x().field_71441_e.func_217416_b()) {
                if (entity.func_110124_au().equals(uuid)) {
                    return entity;
                }
            }
        }
        
        return null;
    }
}
