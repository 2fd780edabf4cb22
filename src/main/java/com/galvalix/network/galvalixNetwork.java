/*
 * Creates the mod's single network channel and registers its three message types, each declared as
 * server-to-client. Each registration takes the next id from packetId, so ids follow call order:
 * BomuExplosionParticlePacket 0, SParasiteStringSyncPacket 1, MeterSyncPacket 2.
 */
package com.galvalix.network;

import com.galvalix.GalvaLix;

import java.util.Optional;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.network.NetworkDirection;
import net.minecraftforge.fml.network.NetworkRegistry;
import net.minecraftforge.fml.network.simple.SimpleChannel;

public class galvalixNetwork {
    
    private static final String PROTOCOL_VERSION = "1";
    
    /**
     * Channel galvalix:main. Both accept predicates require the other side to report exactly the
     * version string "1", so a side with a different version is refused.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("galvalix", "main"),
        () -> PROTOCOL_VERSION,
        PROTOCOL_VERSION::equals,
        PROTOCOL_VERSION::equals
    );
    
    /**
     * Incremented once per registration, so client and server must register the same classes in
     * the same order for their ids to agree.
     */
    private static int packetId = 0;
    
    public static void register() {
        // Each message is declared PLAY_TO_CLIENT, tying it to the server-to-client direction.
        CHANNEL.registerMessage(
            packetId++,
            BomuExplosionParticlePacket.class,
            BomuExplosionParticlePacket::encode,
            BomuExplosionParticlePacket::decode,
            BomuExplosionParticlePacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
        
        CHANNEL.registerMessage(
            packetId++,
            SParasiteStringSyncPacket.class,
            SParasiteStringSyncPacket::encode,
            SParasiteStringSyncPacket::decode,
            SParasiteStringSyncPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
        
        CHANNEL.registerMessage(
            packetId++,
            MeterSyncPacket.class,
            MeterSyncPacket::encode,
            MeterSyncPacket::decode,
            MeterSyncPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
        
        GalvaLix.LOGGER.info("galvalix network packets registered");
    }
}
