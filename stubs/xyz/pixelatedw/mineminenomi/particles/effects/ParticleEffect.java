// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.particles.effects;

import net.minecraft.world.World;
import standin.HostLog;

public abstract class ParticleEffect {
    public abstract void spawn(World world, double posX, double posY, double posZ, double motionX, double motionY, double motionZ);

    public void spawn(World world, double posX, double posY, double posZ, double motionX, double motionY, double motionZ, Details details) {
        this.spawn(world, posX, posY, posZ, motionX, motionY, motionZ);
    }

    protected static void print(World world, String name, double x, double y, double z, String extra) {
        // Each effect in these stubs writes this log line instead of spawning particles in the
        // world as the mod's particle effects do.
        HostLog.print(String.format("[particle] %s at (%.2f, %.2f, %.2f)%s", name, x, y, z, extra == null ? "" : " " + extra));
    }

    public static class Details {
    }
}
