// Stand-in for Minecraft's net.minecraft.client.renderer.RenderTypeBuffers: only what this project calls, written from its callers.
package net.minecraft.client.renderer;

public class RenderTypeBuffers {
    private IRenderTypeBuffer.Impl bufferSource = new IRenderTypeBuffer.Impl();

    public IRenderTypeBuffer.Impl func_228487_b_() {
        return bufferSource;
    }

    public IRenderTypeBuffer.Impl newFrame() {
        bufferSource = new IRenderTypeBuffer.Impl();
        return bufferSource;
    }
}
