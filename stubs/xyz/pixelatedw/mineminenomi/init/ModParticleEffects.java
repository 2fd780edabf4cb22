// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.init.ModParticleEffects: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.init;

import java.util.function.Supplier;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.particles.effects.BreakingBlocksParticleEffect;
import xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect;
import xyz.pixelatedw.mineminenomi.particles.effects.suna.SablesNewParticleEffect;
import xyz.pixelatedw.mineminenomi.particles.effects.toriphoenix.BlueBirdParticleEffect;

public class ModParticleEffects {
    public static final Supplier<ParticleEffect> BLUE_BIRD = of(new BlueBirdParticleEffect());
    public static final Supplier<ParticleEffect> BLUE_FLAMES = of(new NamedEffect("mineminenomi:blue_flames"));
    public static final Supplier<ParticleEffect> BREAKING_BLOCKS = of(new BreakingBlocksParticleEffect());
    public static final Supplier<ParticleEffect> KUMO_NO_SUGAKI = of(new NamedEffect("mineminenomi:kumo_no_sugaki"));
    public static final Supplier<ParticleEffect> SABLES_NEW = of(new SablesNewParticleEffect());
    public static final Supplier<ParticleEffect> SABLES_PESADO = of(new NamedEffect("mineminenomi:sables_pesado"));
    public static final Supplier<ParticleEffect> TENSEI_NO_SOEN_1 = of(new NamedEffect("mineminenomi:tensei_no_soen_1"));
    public static final Supplier<ParticleEffect> TENSEI_NO_SOEN_2 = of(new NamedEffect("mineminenomi:tensei_no_soen_2"));

    private static Supplier<ParticleEffect> of(ParticleEffect effect) {
        return () -> effect;
    }

    public static class NamedEffect extends ParticleEffect {
        private final String name;

        public NamedEffect(String name) {
            this.name = name;
        }

        /**
         * spawn here puts no particle into the world: it only hands the effect's name and start
         * position to print and ignores all three motion arguments, whereas the mod's effects
         * spawn particles.
         */
        @Override
        public void spawn(World world, double posX, double posY, double posZ, double motionX, double motionY, double motionZ) {
            print(world, this.name, posX, posY, posZ, null);
        }
    }
}
