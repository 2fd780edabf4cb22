// Stand-in for Forge's net.minecraftforge.fml.network.simple.SimpleChannel: only what this project calls, written from its callers.
package net.minecraftforge.fml.network.simple;

import io.netty.buffer.Unpooled;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.network.NetworkDirection;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.PacketDistributor;
import standin.HostLog;

// Client and server live in one process: a sent message is encoded, decoded and handled on the receiving side at once.
public class SimpleChannel {
    private static final Map<Class<?>, Object> LAST_TO_CLIENT = new LinkedHashMap<>();

    private static final class Message<MSG> {
        final int index;
        final Class<MSG> type;
        final BiConsumer<MSG, PacketBuffer> encoder;
        final Function<PacketBuffer, MSG> decoder;
        final BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler;
        final Optional<NetworkDirection> direction;

        Message(int index, Class<MSG> type, BiConsumer<MSG, PacketBuffer> encoder, Function<PacketBuffer, MSG> decoder,
                BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
            this.index = index;
            this.type = type;
            this.encoder = encoder;
            this.decoder = decoder;
            this.handler = handler;
            this.direction = direction;
        }
    }

    private final ResourceLocation name;
    private final boolean versionsAccepted;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name, String version, Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        this.name = name;
        // Checks the versions once, here, and a refused channel then drops every later send; Forge
        // compares versions with the other side when a connection is made.
        this.versionsAccepted = clientAcceptedVersions.test(version) && serverAcceptedVersions.test(version);
    }

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, PacketBuffer> encoder, Function<PacketBuffer, MSG> decoder,
            BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer, Optional<NetworkDirection> networkDirection) {
        if (index < 0 || index > 255) throw new IllegalArgumentException("Message index out of range: " + index);
        if (byIndex.containsKey(index)) throw new IllegalArgumentException("Duplicate message index " + index + " on channel " + name);
        Message<MSG> m = new Message<>(index, messageType, encoder, decoder, messageConsumer, networkDirection);
        byType.put(messageType, m);
        byIndex.put(index, m);
        HostLog.print("[net] channel " + name + " message " + index + ": " + messageType.getSimpleName() + networkDirection.map(d -> " (" + d + ")").orElse(""));
    }

    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        deliver(target.getDirection(), message);
    }

    public <MSG> void sendToServer(MSG message) {
        deliver(NetworkDirection.PLAY_TO_SERVER, message);
    }

    @SuppressWarnings("unchecked")
    private <MSG> void deliver(NetworkDirection direction, MSG message) {
        Message<MSG> sent = (Message<MSG>) byType.get(message.getClass());
        if (sent == null) throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on channel " + name);
        String side = direction == NetworkDirection.PLAY_TO_CLIENT ? "client" : "server";
        if (!versionsAccepted) {
            HostLog.print("[net] refused (protocol version not accepted) -> " + side + ": " + message.getClass().getSimpleName());
            return;
        }
        PacketBuffer buf = new PacketBuffer(Unpooled.buffer());
        // Writes the index as a four-byte int, where Forge writes a single discriminator byte.
        buf.writeInt(sent.index);
        sent.encoder.accept(message, buf);

        Message<Object> received = (Message<Object>) byIndex.get(buf.readInt());
        if (received.direction.isPresent() && received.direction.get() != direction) {
            HostLog.print("[net] dropped (registered for " + received.direction.get() + ") -> " + side + ": " + received.type.getSimpleName());
            return;
        }
        Object decoded = received.decoder.apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(direction);
        Object previous = null;
        if (direction == NetworkDirection.PLAY_TO_CLIENT) {
            synchronized (LAST_TO_CLIENT) {
                previous = LAST_TO_CLIENT.put(received.type, decoded);
            }
        }
        // A message that repeats the last one of its class (a sync each tick) is delivered without a line.
        if (previous == null || !describe(previous).equals(describe(decoded))) HostLog.print("[net] -> " + side + ": " + describe(decoded));
        received.handler.accept(decoded, () -> context);
        if (!context.getPacketHandled()) HostLog.print("[net] " + received.type.getSimpleName() + " was not marked handled");
    }

    // Stand-in only: the last message of each class that reached the client.
    public static Map<Class<?>, Object> lastToClient() {
        synchronized (LAST_TO_CLIENT) {
            return Collections.unmodifiableMap(new LinkedHashMap<>(LAST_TO_CLIENT));
        }
    }

    // Stand-in only: a message's field values, e.g. "MeterSyncPacket{meterType=ICE, current=80.0, ...}".
    public static String describe(Object message) {
        StringBuilder sb = new StringBuilder(message.getClass().getSimpleName()).append('{');
        boolean first = true;
        for (Field f : message.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            try {
                f.setAccessible(true);
                sb.append(first ? "" : ", ").append(f.getName()).append('=').append(f.get(message));
                first = false;
            } catch (IllegalAccessException | RuntimeException e) {
                sb.append(first ? "" : ", ").append(f.getName()).append("=?");
                first = false;
            }
        }
        return sb.append('}').toString();
    }
}
