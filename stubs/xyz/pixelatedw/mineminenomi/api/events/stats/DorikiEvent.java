// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.events.stats.DorikiEvent: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.events.stats;

import net.minecraft.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;

public class DorikiEvent extends LivingEvent {
    private final double doriki;

    public DorikiEvent(LivingEntity entity, double doriki) {
        super(entity);
        this.doriki = doriki;
    }

    public double getDoriki() {
        return this.doriki;
    }

    // Posted after the entity's doriki changed.
    public static class Post extends DorikiEvent {
        public Post(LivingEntity entity, double doriki) {
            super(entity, doriki);
        }
    }
}
