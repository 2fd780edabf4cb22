// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer: only what this project calls, written from its callers.
package net.minecraft.client.renderer;

public class GameRenderer {
    private final ActiveRenderInfo camera = new ActiveRenderInfo();

    public ActiveRenderInfo func_215316_n() {
        return camera;
    }
}
