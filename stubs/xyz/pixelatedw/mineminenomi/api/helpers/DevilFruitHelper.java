// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.helpers.DevilFruitHelper: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.helpers;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.BlockPos;

public class DevilFruitHelper {
    // Blocks of air between the entity and the first solid block under it.
    public static double getDifferenceToFloor(LivingEntity entity) {
        BlockPos pos = entity.func_233580_cy_();
        int steps = 0;
        while (pos.func_177956_o() > 0 && entity.field_70170_p.func_175623_d(pos.func_177977_b()) && steps < 512) {
            pos = pos.func_177977_b();
            steps++;
        }
        return entity.func_226278_cu_() - pos.func_177956_o();
    }

    // True while the flier is still within maxHeight blocks of the floor.
    public static boolean flyingAtMaxHeight(LivingEntity entity, int maxHeight) {
        return getDifferenceToFloor(entity) < maxHeight;
    }
}
