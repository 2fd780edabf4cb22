// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.packets.server.SSyncDevilFruitPacket: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.packets.server;

import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.network.NetworkEvent;
import standin.HostLog;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;

// Carries the awakened flag of an entity's devil fruit data to the client copy of that entity.
public class SSyncDevilFruitPacket {
    private int entityId;
    private boolean awakened;

    /**
     * Only the awakened flag of the data is read and sent, while the mod's own sync packet carries
     * the entity's whole devil fruit data.
     */
    public SSyncDevilFruitPacket(int entityId, IDevilFruit data) {
        this.entityId = entityId;
        this.awakened = data.hasAwakenedFruit();
    }

    private SSyncDevilFruitPacket() {
    }

    public static void encode(SSyncDevilFruitPacket msg, PacketBuffer buf) {
        buf.writeInt(msg.entityId);
        buf.writeBoolean(msg.awakened);
    }

    public static SSyncDevilFruitPacket decode(PacketBuffer buf) {
        SSyncDevilFruitPacket msg = new SSyncDevilFruitPacket();
        msg.entityId = buf.readInt();
        msg.awakened = buf.readBoolean();
        return msg;
    }

    public static void handle(SSyncDevilFruitPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            if (context.getDirection().getReceptionSide() != LogicalSide.CLIENT || Minecraft.func_71410_x().field_71441_e == null) {
                return;
            }
            Entity entity = Minecraft.func_71410_x().field_71441_e.func_73045_a(msg.entityId);
            if (entity instanceof LivingEntity) {
                DevilFruitCapability.get((LivingEntity) entity).setAwakenedFruit(msg.awakened);
                HostLog.print("[packet] client synced devil fruit of entity #" + msg.entityId + ": awakened " + msg.awakened);
            }
        });
        context.setPacketHandled(true);
    }
}
