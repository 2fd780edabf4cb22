// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.init.ModParticleTypes: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.particles.BasicParticleType;
import net.minecraft.particles.ParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModParticleTypes {
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "mineminenomi");

    public static final RegistryObject<BasicParticleType> BLUE_FLAME = PARTICLE_TYPES.register("blue_flame", () -> new BasicParticleType(false));
    public static final RegistryObject<BasicParticleType> SUNA2 = PARTICLE_TYPES.register("suna2", () -> new BasicParticleType(false));

    public static void register(IEventBus modBus) {
        PARTICLE_TYPES.register(modBus);
    }
}
