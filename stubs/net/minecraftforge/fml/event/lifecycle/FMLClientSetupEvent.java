// Stand-in for Forge's net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent: only what this project calls, written from its callers.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    // Queued work runs on the main thread once every listener has seen the event.
    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        work.add(() -> {
            try {
                runnable.run();
                future.complete(null);
            } catch (RuntimeException e) {
                future.completeExceptionally(e);
                throw e;
            }
        });
        return future;
    }

    public int runEnqueuedWork() {
        List<Runnable> queued = new ArrayList<>(work);
        work.clear();
        for (Runnable r : queued) r.run();
        return queued.size();
    }
}
