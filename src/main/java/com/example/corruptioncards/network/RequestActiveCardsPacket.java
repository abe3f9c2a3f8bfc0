/*
 * Answers a client's empty request by sending that player the world's active lucky and permanent
 * card lists. The handler runs on the server, reads the world card data for the player's level and
 * replies with a SyncActiveCardsPacket. Lucky cards are included only when they were chosen on the
 * current in-game day.
 */
package com.example.corruptioncards.network;

import com.example.corruptioncards.card.WorldCardData;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record RequestActiveCardsPacket() implements CustomPacketPayload {
    public static final Type<RequestActiveCardsPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("corruptioncards", "request_active_cards"));
    /**
     * The payload has no fields, so encoding writes nothing and decoding just builds a new
     * instance.
     */
    public static final StreamCodec<ByteBuf, RequestActiveCardsPacket> STREAM_CODEC = StreamCodec.of((buf, val) -> {}, buf -> new RequestActiveCardsPacket());

    @Override public @NotNull Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(RequestActiveCardsPacket data, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                WorldCardData wd = WorldCardData.get(player.serverLevel());
                // The day index comes from integer division of total day time, so 30000 ticks over
                // 24000 ticks per day gives day 1.
                long day = player.serverLevel().getDayTime() / Level.TICKS_PER_DAY;

                // GATHER DATA
                List<String> lucky = (wd.getLastCardDay() == day) ? wd.getActiveLuckyCards() : new ArrayList<>();
                // Lucky cards are sent only when the stored card day equals today, and an empty
                // list stands in for them otherwise. Permanent cards are sent whatever the day.
                List<String> perm = wd.getActivePermanentCards();

                // SEND DATA
                PacketDistributor.sendToPlayer(player, new SyncActiveCardsPacket(lucky, perm));
            }
        });
    }
}
