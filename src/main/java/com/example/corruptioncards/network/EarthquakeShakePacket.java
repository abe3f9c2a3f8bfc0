/*
 * Payload carrying a screen-shake request: an int duration and a float intensity, which the
 * handler passes unchanged to ClientShakeHandler.startShake.
 */
package com.example.corruptioncards.network;

import com.example.corruptioncards.client.ClientShakeHandler;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record EarthquakeShakePacket(int duration, float intensity) implements CustomPacketPayload {

    public static final Type<EarthquakeShakePacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("corruptioncards", "earthquake_shake")
    );

    /**
     * duration travels as a VAR_INT, so small values take fewer bytes than a fixed four-byte int.
     * intensity is a plain four-byte float.
     */
    public static final StreamCodec<ByteBuf, EarthquakeShakePacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, EarthquakeShakePacket::duration,
            ByteBufCodecs.FLOAT, EarthquakeShakePacket::intensity,
            EarthquakeShakePacket::new
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleData(EarthquakeShakePacket data, IPayloadContext context) {
        // enqueueWork moves the call off the network thread that received the packet and onto the
        // main thread.
        context.enqueueWork(() -> {
            ClientShakeHandler.startShake(data.duration(), data.intensity());
        });
    }
}
