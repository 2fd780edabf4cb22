// Stand-in for Minecraft's net.minecraft.client.renderer.ActiveRenderInfo: only what this project calls, written from its callers.
package net.minecraft.client.renderer;

import net.minecraft.util.math.vector.Vector3d;

public class ActiveRenderInfo {
    private Vector3d position = new Vector3d(0.0D, 0.0D, 0.0D);

    public void setPosition(Vector3d position) {
        this.position = position;
    }

    public Vector3d func_216785_c() {
        return position;
    }
}
