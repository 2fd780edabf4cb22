// Stand-in for Forge's net.minecraftforge.fml.DistExecutor: only what this project calls, written from its callers.
package net.minecraftforge.fml;

import java.io.Serializable;
import java.util.function.Supplier;
import net.minecraftforge.api.distmarker.Dist;

public class DistExecutor {
    // The stand-in runs as Forge's client distribution does: a client with its integrated server.
    public static final Dist DIST = Dist.CLIENT;

    public interface SafeRunnable extends Runnable, Serializable {
    }

    public static void safeRunWhenOn(Dist dist, Supplier<SafeRunnable> toRun) {
        if (dist == DIST) toRun.get().run();
    }
}
