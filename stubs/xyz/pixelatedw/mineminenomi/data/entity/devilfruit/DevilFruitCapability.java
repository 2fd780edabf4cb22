// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.data.entity.devilfruit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

// Kept by the entity's UUID, so a client copy of a player (same UUID) sees the same data.
public class DevilFruitCapability {
    /**
     * Devil fruit data sits in a static map keyed by UUID in this stub, shared across sides and
     * kept after the entity is gone, unlike a Forge capability, which lives on each entity object.
     */
    private static final Map<UUID, IDevilFruit> DATA = new HashMap<>();

    public static IDevilFruit get(LivingEntity entity) {
        return DATA.computeIfAbsent(entity.func_110124_au(), id -> new Data());
    }

    private static final class Data implements IDevilFruit {
        private final List<MorphInfo> morphQueue = new ArrayList<>();
        private String devilFruit = "";
        private boolean awakened;
        private String zoanPoint = "";

        @Override
        public String getDevilFruit() {
            return this.devilFruit;
        }

        @Override
        public void setDevilFruit(String fruitId) {
            this.devilFruit = fruitId == null ? "" : fruitId;
        }

        @Override
        public boolean hasDevilFruit(AkumaNoMiItem fruit) {
            return fruit != null && ModRegistries.DEVIL_FRUITS.get(this.devilFruit) == fruit;
        }

        @Override
        public boolean hasAwakenedFruit() {
            return this.awakened;
        }

        @Override
        public void setAwakenedFruit(boolean awakened) {
            this.awakened = awakened;
        }

        @Override
        public Optional<MorphInfo> getCurrentMorph() {
            return this.morphQueue.isEmpty() ? Optional.empty() : Optional.of(this.morphQueue.get(this.morphQueue.size() - 1));
        }

        @Override
        public boolean hasMorphInQueue(MorphInfo morph) {
            return this.morphQueue.contains(morph);
        }

        @Override
        public void addToMorphQueue(MorphInfo morph) {
            this.morphQueue.remove(morph);
            this.morphQueue.add(morph);
        }

        @Override
        public void removeFromMorphQueue(MorphInfo morph) {
            this.morphQueue.remove(morph);
        }

        @Override
        public String getZoanPoint() {
            return this.zoanPoint;
        }

        @Override
        public void setZoanPoint(String zoanPoint) {
            this.zoanPoint = zoanPoint == null ? "" : zoanPoint;
        }
    }
}
