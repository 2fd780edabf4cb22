// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.data.entity.entitystats;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.entity.LivingEntity;

// Kept by the entity's UUID, so a client copy of a player (same UUID) sees the same data.
public class EntityStatsCapability {
    private static final Map<UUID, IEntityStats> DATA = new HashMap<>();

    public static IEntityStats get(LivingEntity entity) {
        return DATA.computeIfAbsent(entity.func_110124_au(), id -> new Data());
    }

    private static final class Data implements IEntityStats {
        private double doriki;
        private boolean blackLeg;

        @Override
        public double getDoriki() {
            return this.doriki;
        }

        @Override
        public void setDoriki(double doriki) {
            this.doriki = Math.max(0, doriki);
        }

        @Override
        public boolean isBlackLeg() {
            return this.blackLeg;
        }

        @Override
        public void setBlackLeg(boolean blackLeg) {
            this.blackLeg = blackLeg;
        }
    }
}
