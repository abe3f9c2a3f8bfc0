/*
 * Drives a fading client-side camera shake. startShake stores the length and strength, each client
 * tick counts the remaining ticks down, and every camera-angle computation adds random roll, pitch
 * and yaw offsets scaled by the fraction of ticks still left. The shake therefore weakens linearly
 * to zero, and the three static fields are shared by all handlers.
 */
package com.example.corruptioncards.client;

import java.util.Random;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

@EventBusSubscriber(modid = "corruptioncards", value = Dist.CLIENT)
public class ClientShakeHandler {
    private static int shakeTicksLeft = 0;
    private static int totalShakeDuration = 1;
    private static float baseIntensity = 1.0f;
    private static final Random RANDOM = new Random();

    public static void startShake(int durationTicks, float intensity) {
        shakeTicksLeft = durationTicks;
        // Kept at least 1 so the progress division cannot divide by zero; a zero or negative
        // duration still leaves shakeTicksLeft at or below zero, so nothing is applied.
        totalShakeDuration = Math.max(1, durationTicks);
        baseIntensity = intensity;
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        if (shakeTicksLeft > 0) {
            shakeTicksLeft--;
        }
    }

    @SubscribeEvent
    public static void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        if (shakeTicksLeft > 0) {
            // A 20-tick shake with 5 ticks left gives progress 0.25, so offsets are a quarter of
            // full strength.
            float progress = (float) shakeTicksLeft / totalShakeDuration;
            float currentIntensity = progress * baseIntensity;

            // Roll spreads over ±2 × intensity, while pitch and yaw below spread over ±1.25 ×
            // intensity.
            float rollOffset = (RANDOM.nextFloat() - 0.5f) * currentIntensity * 4.0f;
            float pitchOffset = (RANDOM.nextFloat() - 0.5f) * currentIntensity * 2.5f;
            float yawOffset = (RANDOM.nextFloat() - 0.5f) * currentIntensity * 2.5f;

            event.setRoll(event.getRoll() + rollOffset);
            event.setPitch(event.getPitch() + pitchOffset);
            event.setYaw(event.getYaw() + yawOffset);
        }
    }
}
