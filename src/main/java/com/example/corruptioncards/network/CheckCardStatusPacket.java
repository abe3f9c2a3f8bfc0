/*
 * Server-to-client payload telling the client whether to open the card screen, whether to show its
 * intro, and which cards to offer. The codec carries the two flags and the card list, and the
 * handler opens the screen on the client's main thread.
 */
package com.example.corruptioncards.network;

import com.example.corruptioncards.card.CardData;
import com.example.corruptioncards.client.ClientPacketHandlers;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record CheckCardStatusPacket(boolean shouldOpen, boolean showIntro, List<CardData> cards) implements CustomPacketPayload {
    public static final Type<CheckCardStatusPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("corruptioncards", "check_card_status"));
    /**
     * Fields are written and read in the listed order, two booleans then a list of CardData each
     * encoded by its own codec, and are then passed back to the record constructor.
     */
    public static final StreamCodec<ByteBuf, CheckCardStatusPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, CheckCardStatusPacket::shouldOpen,
            ByteBufCodecs.BOOL, CheckCardStatusPacket::showIntro,
            CardData.STREAM_CODEC.apply(ByteBufCodecs.list()), CheckCardStatusPacket::cards,
            CheckCardStatusPacket::new
    );

    @Override public @NotNull Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(CheckCardStatusPacket data, IPayloadContext context) {
        context.enqueueWork(() -> {
            // When shouldOpen is false nothing happens, so showIntro and cards are both ignored.
            if (data.shouldOpen()) {
                ClientPacketHandlers.openCardScreen(data.cards(), data.showIntro());
            }
        });
    }
}
