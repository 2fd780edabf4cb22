// Stand-in for Minecraft's net.minecraft.client.renderer.IRenderTypeBuffer: only what this project calls, written from its callers.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.IVertexBuilder;
import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;

public interface IRenderTypeBuffer {
    IVertexBuilder getBuffer(RenderType type);

    /**
     * Keeps one vertex counter per render-type name instead of real buffers, so nothing is drawn.
     */
    class Impl implements IRenderTypeBuffer {
        private final Map<String, Counter> builders = new LinkedHashMap<>();
        private int finished;

        @Override
        public IVertexBuilder getBuffer(RenderType type) {
            return builders.computeIfAbsent(type.toString(), k -> new Counter());
        }

        /**
         * Finishing only stores the current vertex total.
         */
        public void func_228461_a_() {
            finished = vertexCount();
        }

        public int vertexCount() {
            int all = 0;
            for (Counter c : builders.values()) {
                all += c.vertices;
            }
            return all;
        }

        public int finishedCount() {
            return finished;
        }

        public Map<String, Integer> verticesByType() {
            Map<String, Integer> out = new LinkedHashMap<>();
            for (Map.Entry<String, Counter> e : builders.entrySet()) {
                out.put(e.getKey(), e.getValue().vertices);
            }
            return out;
        }
    }

    final class Counter implements IVertexBuilder {
        int vertices;
        private boolean positioned;

        @Override
        public IVertexBuilder func_227888_a_(Matrix4f matrix, float x, float y, float z) {
            positioned = true;
            return this;
        }

        @Override
        public IVertexBuilder func_227885_a_(float red, float green, float blue, float alpha) {
            return this;
        }

        @Override
        public IVertexBuilder func_225586_a_(int red, int green, int blue, int alpha) {
            return this;
        }

        @Override
        public IVertexBuilder func_225583_a_(float u, float v) {
            return this;
        }

        @Override
        public IVertexBuilder func_227891_b_(int overlay) {
            return this;
        }

        @Override
        public IVertexBuilder func_227886_a_(int light) {
            return this;
        }

        @Override
        public IVertexBuilder func_227887_a_(Matrix3f normalMatrix, float x, float y, float z) {
            return this;
        }

        /**
         * A vertex counts only after a position call; ending one without a position throws, and
         * the other attributes are ignored.
         */
        @Override
        public void func_181675_d() {
            if (!positioned) {
                throw new IllegalStateException("vertex ended without a position");
            }
            positioned = false;
            vertices++;
        }
    }
}
