// Stand-in for Minecraft's net.minecraft.client.renderer.culling.ClippingHelper: only what this project calls, written from its callers.
package net.minecraft.client.renderer.culling;

public class ClippingHelper {
    public final double camX;
    public final double camY;
    public final double camZ;
    public final double range;

    public ClippingHelper(double camX, double camY, double camZ, double range) {
        this.camX = camX;
        this.camY = camY;
        this.camZ = camZ;
        this.range = range;
    }

    /**
     * A distance check within range of the camera, not a view frustum.
     */
    public boolean contains(double x, double y, double z) {
        double dx = x - camX;
        double dy = y - camY;
        double dz = z - camZ;
        return dx * dx + dy * dy + dz * dz <= range * range;
    }
}
