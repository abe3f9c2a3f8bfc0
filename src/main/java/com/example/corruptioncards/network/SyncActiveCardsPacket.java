/*
 * Payload with two lists of card names, lucky and permanent, encoded in that order as UTF-8 string
 * lists. On receipt the handler opens the active-cards screen with both lists. It has the same
 * wire shape as UpdateCardCachePacket, but its separate TYPE id keeps the two apart, and this one
 * opens a screen instead of updating the cache.
 */
package com.example.corruptioncards.network;

import com.example.corruptioncards.client.ClientPacketHandlers;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record SyncActiveCardsPacket(List<String> luckyCards, List<String> permanentCards) implements CustomPacketPayload {
    /**
     * The id corruptioncards:sync_active_cards is what routes incoming bytes to this codec and
     * handler.
     */
    public static final Type<SyncActiveCardsPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("corruptioncards", "sync_active_cards"));
    public static final StreamCodec<ByteBuf, SyncActiveCardsPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), SyncActiveCardsPacket::luckyCards,
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), SyncActiveCardsPacket::permanentCards,
            SyncActiveCardsPacket::new
    );

    @Override public @NotNull Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(SyncActiveCardsPacket data, IPayloadContext context) {
        // Both lists are passed on exactly as decoded, so an empty list reaches the screen as an
        // empty list.
        context.enqueueWork(() -> ClientPacketHandlers.openActiveCardsScreen(data.luckyCards(), data.permanentCards()));
    }
}
