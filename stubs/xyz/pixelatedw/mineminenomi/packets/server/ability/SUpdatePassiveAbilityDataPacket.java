// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.packets.server.ability.SUpdatePassiveAbilityDataPacket: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.packets.server.ability;

import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.network.NetworkEvent;
import standin.HostLog;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

// Tells the client which passive ability of an entity changed its data.
public class SUpdatePassiveAbilityDataPacket {
    private int entityId;
    private String abilityId;

    public SUpdatePassiveAbilityDataPacket(LivingEntity entity, IAbility ability) {
        this.entityId = entity.func_145782_y();
        this.abilityId = String.valueOf(ability.getCore().getRegistryName());
    }

    private SUpdatePassiveAbilityDataPacket() {
    }

    /**
     * Only the entity id and the ability's registry name are written here; no ability data travels
     * with this stub's packet, which its name implies the mod's packet carries.
     */
    public static void encode(SUpdatePassiveAbilityDataPacket msg, PacketBuffer buf) {
        buf.writeInt(msg.entityId);
        buf.writeInt(msg.abilityId.length());
        for (char c : msg.abilityId.toCharArray()) {
            buf.writeInt(c);
        }
    }

    public static SUpdatePassiveAbilityDataPacket decode(PacketBuffer buf) {
        SUpdatePassiveAbilityDataPacket msg = new SUpdatePassiveAbilityDataPacket();
        msg.entityId = buf.readInt();
        StringBuilder id = new StringBuilder();
        for (int i = buf.readInt(); i > 0; i--) {
            id.append((char) buf.readInt());
        }
        msg.abilityId = id.toString();
        return msg;
    }

    public static void handle(SUpdatePassiveAbilityDataPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            if (context.getDirection().getReceptionSide() != LogicalSide.CLIENT || Minecraft.func_71410_x().field_71441_e == null) {
                return;
            }
            Entity entity = Minecraft.func_71410_x().field_71441_e.func_73045_a(msg.entityId);
            if (entity != null) {
                // This stub only logs that the update arrived and changes nothing on the client,
                // unlike the mod's packet, which updates the passive ability's data there.
                HostLog.print("[packet] client updated passive " + msg.abilityId + " of entity #" + msg.entityId);
            }
        });
        context.setPacketHandled(true);
    }
}
