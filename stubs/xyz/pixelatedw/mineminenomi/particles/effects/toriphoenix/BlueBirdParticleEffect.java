// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.particles.effects.toriphoenix.BlueBirdParticleEffect: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.particles.effects.toriphoenix;

import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect;

public class BlueBirdParticleEffect extends ParticleEffect {
    @Override
    public void spawn(World world, double posX, double posY, double posZ, double motionX, double motionY, double motionZ) {
        print(world, "mineminenomi:blue_bird", posX, posY, posZ, null);
    }

    @Override
    public void spawn(World world, double posX, double posY, double posZ, double motionX, double motionY, double motionZ, ParticleEffect.Details details) {
        if (!(details instanceof Details)) {
            this.spawn(world, posX, posY, posZ, motionX, motionY, motionZ);
            return;
        }
        Details d = (Details) details;
        print(world, "mineminenomi:blue_bird", posX, posY, posZ, String.format("charge %.0f/%.0f", d.currentChargeTime, d.maxChargeTime));
    }

    public static class Details extends ParticleEffect.Details {
        private float maxChargeTime;
        private float currentChargeTime;

        public void setMaxChargeTime(float maxChargeTime) {
            this.maxChargeTime = maxChargeTime;
        }

        public void setCurrentChargeTime(float currentChargeTime) {
            this.currentChargeTime = currentChargeTime;
        }
    }
}
