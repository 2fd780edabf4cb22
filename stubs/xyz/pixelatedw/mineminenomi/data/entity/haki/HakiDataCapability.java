// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.data.entity.haki;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.entity.LivingEntity;

// Kept by the entity's UUID, so a client copy of a player (same UUID) sees the same data.
public class HakiDataCapability {
    private static final Map<UUID, IHakiData> DATA = new HashMap<>();

    public static IHakiData get(LivingEntity entity) {
        return DATA.computeIfAbsent(entity.func_110124_au(), id -> new Data());
    }

    private static final class Data implements IHakiData {
        private float busoshoku;
        private float kenbunshoku;

        @Override
        public float getBusoshokuHakiExp() {
            return this.busoshoku;
        }

        @Override
        public void setBusoshokuHakiExp(float exp) {
            this.busoshoku = Math.max(0, exp);
        }

        @Override
        public float getKenbunshokuHakiExp() {
            return this.kenbunshoku;
        }

        @Override
        public void setKenbunshokuHakiExp(float exp) {
            this.kenbunshoku = Math.max(0, exp);
        }
    }
}
