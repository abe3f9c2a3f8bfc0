/*
 * Turns server card data into client screens, running the screen change on the client thread
 * through Minecraft.execute. The active-cards path also refreshes ClientCardCache.
 */
package com.example.corruptioncards.client;

import com.example.corruptioncards.card.CardData;
import com.example.corruptioncards.client.gui.ActiveCardsScreen;
import com.example.corruptioncards.client.gui.CardSelectionScreen;
import com.example.corruptioncards.client.gui.CorruptionIntroScreen;

import java.util.List;

import net.minecraft.client.Minecraft;

public class ClientPacketHandlers {
    public static void openCardScreen(List<CardData> cards, boolean showIntro) {
        // The intro screen gets the same card list as the selection screen; showIntro only chooses
        // which screen opens first.
        Minecraft.getInstance().execute(() -> {
            if (showIntro) {
                Minecraft.getInstance().setScreen(new CorruptionIntroScreen(cards));
            } else {
                Minecraft.getInstance().setScreen(new CardSelectionScreen(cards));
            }
        });
    }

    public static void openActiveCardsScreen(List<String> lucky, List<String> permanent) {
        // The cache is written immediately on the calling thread, before the queued screen opens,
        // so tick and tooltip checks see the new lists right away.
        ClientCardCache.setPermanentCards(permanent);
        ClientCardCache.setLuckyCards(lucky);

        Minecraft.getInstance().execute(() -> {
            Minecraft.getInstance().setScreen(new ActiveCardsScreen(lucky, permanent));
        });
    }
}
