/*
 * Declares the bomu_explosion particle type and, on the client, binds it to
 * BombExplosionParticle.Factory. The type is created once register has attached PARTICLE_TYPES to
 * the mod bus. The class-level subscriber puts registerParticleFactories on that same mod bus,
 * where ParticleFactoryRegisterEvent fires after registration, so BOMU_EXPLOSION.get() has a value
 * by then.
 */
package com.galvalix.init;

import com.galvalix.GalvaLix;
import com.galvalix.particles.BombExplosionParticle;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleManager;
import net.minecraft.particles.BasicParticleType;
import net.minecraft.particles.ParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ParticleFactoryRegisterEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "galvalix", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModParticleTypes {
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = 
        DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "galvalix");

    // Define particle types here
    public static final RegistryObject<BasicParticleType> BOMU_EXPLOSION = 
        PARTICLE_TYPES.register("bomu_explosion", () -> new BasicParticleType(false));

    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public static void registerParticleFactories(ParticleFactoryRegisterEvent event) {
        ParticleManager particleManager = Minecraft.func_71410_x().field_71452_i;
        particleManager.func_215234_a(BOMU_EXPLOSION.get(), BombExplosionParticle.Factory::new);
        GalvaLix.LOGGER.info("Registered Bomu explosion particle factory");
    }

    public static void register(IEventBus eventBus) {
        PARTICLE_TYPES.register(eventBus);
        // This is logged after attaching, even though the type itself is only created later during
        // the registry event.
        GalvaLix.LOGGER.info("Registering Bomu particle types...");
    }
}
