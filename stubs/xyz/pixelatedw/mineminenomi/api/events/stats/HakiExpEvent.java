// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.events.stats.HakiExpEvent: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.events.stats;

import net.minecraft.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;

public class HakiExpEvent extends LivingEvent {
    public HakiExpEvent(LivingEntity entity) {
        super(entity);
    }

    // Posted after the entity's haki experience changed.
    public static class Post extends HakiExpEvent {
        public Post(LivingEntity entity) {
            super(entity);
        }
    }
}
