// Stand-in for the host's net.neoforged.neoforge.network.PacketDistributor.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Delivery here stays in one process. Each payload is encoded, decoded from the same buffer, where
 * leftover bytes throw, and handled at once on the calling thread, with enqueueWork running its
 * task immediately. sendToPlayer silently drops payloads meant for anyone but the local player.
 * NeoForge instead sends packets over the connection and enqueueWork defers to the main thread.
 */
public class PacketDistributor {
    private record Registration<T extends CustomPacketPayload>(StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
    }

    private record Context(Player player) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            task.run();
            return CompletableFuture.completedFuture(null);
        }
    }

    private static final Map<CustomPacketPayload.Type<?>, Registration<?>> TO_SERVER = new HashMap<>();
    private static final Map<CustomPacketPayload.Type<?>, Registration<?>> TO_CLIENT = new HashMap<>();

    public static <T extends CustomPacketPayload> void register(boolean toServer, CustomPacketPayload.Type<T> type,
            StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        Map<CustomPacketPayload.Type<?>, Registration<?>> map = toServer ? TO_SERVER : TO_CLIENT;
        if (map.containsKey(type)) {
            throw new IllegalArgumentException("Payload " + type.id() + " is already registered");
        }
        map.put(type, new Registration<>(codec, handler));
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || !mc.player.getUUID().equals(player.getUUID())) {
            return;
        }
        deliver(TO_CLIENT, payload, mc.player);
        for (CustomPacketPayload extra : payloads) {
            deliver(TO_CLIENT, extra, mc.player);
        }
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Minecraft mc = Minecraft.getInstance();
        ServerPlayer sender = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
        deliver(TO_SERVER, payload, sender);
        for (CustomPacketPayload extra : payloads) {
            deliver(TO_SERVER, extra, sender);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(Map<CustomPacketPayload.Type<?>, Registration<?>> map,
            CustomPacketPayload payload, Player receiverPlayer) {
        Registration<T> registration = (Registration<T>) map.get(payload.type());
        if (registration == null) {
            throw new UnsupportedOperationException("Attempted to send payload with unregistered type " + payload.type().id()
                    + (map == TO_SERVER ? " to the server" : " to the client"));
        }
        ByteBuf buffer = Unpooled.buffer();
        try {
            registration.codec().encode(buffer, (T) payload);
            T decoded = registration.codec().decode(buffer);
            if (buffer.isReadable()) {
                throw new IllegalStateException("Payload " + payload.type().id() + " left " + buffer.readableBytes() + " bytes unread");
            }
            registration.handler().handle(decoded, new Context(receiverPlayer));
        } finally {
            buffer.release();
        }
    }
}
