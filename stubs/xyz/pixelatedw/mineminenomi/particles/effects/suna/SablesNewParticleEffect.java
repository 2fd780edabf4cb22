// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.particles.effects.suna.SablesNewParticleEffect: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.particles.effects.suna;

import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect;

public class SablesNewParticleEffect extends ParticleEffect {
    @Override
    public void spawn(World world, double posX, double posY, double posZ, double motionX, double motionY, double motionZ) {
        print(world, "mineminenomi:sables_new", posX, posY, posZ, null);
    }

    @Override
    public void spawn(World world, double posX, double posY, double posZ, double motionX, double motionY, double motionZ, ParticleEffect.Details details) {
        float size = details instanceof Details ? ((Details) details).size : 1.0F;
        print(world, "mineminenomi:sables_new", posX, posY, posZ, "size " + size);
    }

    public static class Details extends ParticleEffect.Details {
        private float size = 1.0F;

        public void setSize(float size) {
            this.size = size;
        }
    }
}
