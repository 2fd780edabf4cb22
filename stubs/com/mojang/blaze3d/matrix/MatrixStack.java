// Stand-in for Minecraft's com.mojang.blaze3d.matrix.MatrixStack: only what this project calls, written from its callers.
package com.mojang.blaze3d.matrix;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Quaternion;

public class MatrixStack {
    private final Deque<Entry> stack = new ArrayDeque<>();

    public MatrixStack() {
        stack.push(new Entry(new Matrix4f(), new Matrix3f()));
    }

    public void func_227860_a_() {
        Entry top = stack.peek();
        stack.push(new Entry(new Matrix4f(top.pose), new Matrix3f(top.normal)));
    }

    /**
     * Throws once only the base entry is left, unlike Minecraft's pop, which does no such check
     * and just removes the last entry.
     */
    public void func_227865_b_() {
        if (stack.size() == 1) {
            throw new IllegalStateException("MatrixStack popped more often than pushed");
        }
        stack.pop();
    }

    public Entry func_227866_c_() {
        return stack.peek();
    }

    /**
     * Minecraft's MatrixStack has no depth method; this stub adds one to count entries.
     */
    public int depth() {
        return stack.size();
    }

    public void func_227861_a_(double x, double y, double z) {
        stack.peek().pose.translate((float) x, (float) y, (float) z);
    }

    public void func_227862_a_(float x, float y, float z) {
        Entry top = stack.peek();
        top.pose.scale(x, y, z);
        top.normal.scale(1.0F / x, 1.0F / y, 1.0F / z);
    }

    public void func_227863_a_(Quaternion rotation) {
        Entry top = stack.peek();
        top.pose.mul(rotation);
        top.normal.mul(rotation);
    }

    public void rotateAxis(float radians, float ax, float ay, float az) {
        float s = (float) Math.sin(radians / 2.0F);
        func_227863_a_(new Quaternion(ax * s, ay * s, az * s, (float) Math.cos(radians / 2.0F)));
    }

    public static final class Entry {
        private final Matrix4f pose;
        private final Matrix3f normal;

        Entry(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f func_227870_a_() {
            return pose;
        }

        public Matrix3f func_227872_b_() {
            return normal;
        }
    }
}
