/*
 * Payload that refreshes the client's cached card lists. Two UTF-8 string lists, lucky then
 * permanent, are decoded into the record and written into ClientCardCache on the main thread.
 * Unlike SyncActiveCardsPacket, it opens no screen.
 */
package com.example.corruptioncards.network;

import com.example.corruptioncards.client.ClientCardCache;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record UpdateCardCachePacket(List<String> luckyCards, List<String> permanentCards) implements CustomPacketPayload {
    public static final Type<UpdateCardCachePacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("corruptioncards", "update_card_cache"));
    /**
     * Encoding order is luckyCards then permanentCards, and the constructor reference expects the
     * same order.
     */
    public static final StreamCodec<ByteBuf, UpdateCardCachePacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), UpdateCardCachePacket::luckyCards,
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), UpdateCardCachePacket::permanentCards,
            UpdateCardCachePacket::new
    );

    @Override public @NotNull Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(UpdateCardCachePacket data, IPayloadContext context) {
        // Running on the main thread keeps cache writes off the network thread. The permanent list
        // is stored before the lucky list, and each setter receives its list as decoded.
        context.enqueueWork(() -> {
            ClientCardCache.setPermanentCards(data.permanentCards());
            ClientCardCache.setLuckyCards(data.luckyCards());
        });
    }
}
