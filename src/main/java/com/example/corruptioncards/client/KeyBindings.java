/*
 * Registers a rebindable key, C by default, and on each client tick sends the server one request
 * for the active cards per queued press of that key. The reply is expected to come back through
 * the active-cards screen path.
 */
package com.example.corruptioncards.client;

import com.example.corruptioncards.network.RequestActiveCardsPacket;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "corruptioncards", value = Dist.CLIENT)
public class KeyBindings {
    /**
     * The first and last strings are translation keys for the key's name and its category in the
     * controls menu.
     */
    public static final KeyMapping OPEN_CARDS_KEY = new KeyMapping(
            "key.corruptioncards.open_cards",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_C,
            "key.categories.corruptioncards");

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(OPEN_CARDS_KEY);
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // consumeClick returns true once per buffered press, so two presses within one tick send
        // two packets.
        while (OPEN_CARDS_KEY.consumeClick()) {
            PacketDistributor.sendToServer(new RequestActiveCardsPacket());
        }
    }
}
