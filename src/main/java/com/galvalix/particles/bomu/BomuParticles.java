package com.galvalix.particles.bomu;

import com.galvalix.GalvaLix;

/**
 * The bomu_explosion type is registered by ModParticleTypes.register, and its factory by
 * ModParticleTypes.registerParticleFactories, which the mod-bus subscriber annotation hooks up.
 * Nothing is left to join here, so this only logs.
 */
public class BomuParticles {
    public static void register() {
        GalvaLix.LOGGER.info("Bomu particles ready: type and client factory hooked by ModParticleTypes");
    }
}
