// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.particles.effects.BreakingBlocksParticleEffect: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.particles.effects;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class BreakingBlocksParticleEffect extends ParticleEffect {
    @Override
    public void spawn(World world, double posX, double posY, double posZ, double motionX, double motionY, double motionZ) {
        print(world, "mineminenomi:breaking_blocks", posX, posY, posZ, null);
    }

    @Override
    public void spawn(World world, double posX, double posY, double posZ, double motionX, double motionY, double motionZ, ParticleEffect.Details details) {
        if (!(details instanceof Details)) {
            this.spawn(world, posX, posY, posZ, motionX, motionY, motionZ);
            return;
        }
        Details d = (Details) details;
        for (BlockPos pos : d.positions) {
            print(world, "mineminenomi:breaking_blocks", pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.5, pos.func_177952_p() + 0.5, "x" + d.amount);
        }
    }

    public static class Details extends ParticleEffect.Details {
        private final int amount;
        private List<BlockPos> positions = new ArrayList<>();

        public Details(int amount) {
            this.amount = amount;
        }

        public void setPositions(List<BlockPos> positions) {
            this.positions = new ArrayList<>(positions);
        }
    }
}
