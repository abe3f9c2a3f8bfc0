/*
 * Two card kinds, encoded for the network as their ordinal int, so reordering the constants
 * changes wire values, and an out-of-range int throws on decode.
 */
package com.example.corruptioncards.card;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public enum CardType {
    LUCKY,
    PERMANENT;

    public static final StreamCodec<ByteBuf, CardType> STREAM_CODEC = ByteBufCodecs.INT.map(
            ordinal -> CardType.values()[ordinal],
            CardType::ordinal
    );
}
