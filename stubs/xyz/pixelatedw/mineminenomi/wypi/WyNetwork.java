// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.wypi.WyNetwork: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.wypi;

import java.util.Optional;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.network.NetworkDirection;
import net.minecraftforge.fml.network.NetworkRegistry;
import net.minecraftforge.fml.network.PacketDistributor;
import net.minecraftforge.fml.network.simple.SimpleChannel;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncDevilFruitPacket;
import xyz.pixelatedw.mineminenomi.packets.server.ability.SUpdatePassiveAbilityDataPacket;

public class WyNetwork {
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(new ResourceLocation("mineminenomi", "main"),
            () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);
    private static boolean registered;

    public static void register() {
        if (registered) {
            return;
        }
        registered = true;
        INSTANCE.registerMessage(0, SSyncDevilFruitPacket.class, SSyncDevilFruitPacket::encode, SSyncDevilFruitPacket::decode,
                SSyncDevilFruitPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        INSTANCE.registerMessage(1, SUpdatePassiveAbilityDataPacket.class, SUpdatePassiveAbilityDataPacket::encode, SUpdatePassiveAbilityDataPacket::decode,
                SUpdatePassiveAbilityDataPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    public static <MSG> void sendTo(MSG msg, PlayerEntity player) {
        if (player instanceof ServerPlayerEntity) {
            INSTANCE.send(PacketDistributor.PLAYER.with(() -> (ServerPlayerEntity) player), msg);
        }
    }
}
