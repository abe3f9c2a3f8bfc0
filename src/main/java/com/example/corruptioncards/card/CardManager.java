/*
 * Offers up to three cards for a choice, all of one kind: either lucky cards, or permanent cards
 * whose ids are not yet active in the level's saved data.
 */
package com.example.corruptioncards.card;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;

public class CardManager {

    public static List<CardData> getRandomCardsForSelection(ServerLevel level) {
        List<CardData> allCards = CardRegistry.getAllCards();
        WorldCardData data = WorldCardData.get(level);
        List<String> activePerms = data.getActivePermanentCards();

        List<CardData> luckyCards = new ArrayList<>();
        List<CardData> permanentCards = new ArrayList<>();

        for (CardData card : allCards) {
            if (card.type() == CardType.LUCKY) {
                luckyCards.add(card);
            } else if (card.type() == CardType.PERMANENT) {
                if (!activePerms.contains(card.id())) {
                    permanentCards.add(card);
                }
            }
        }

        boolean chooseLucky;
        if (luckyCards.isEmpty()) {
            chooseLucky = false;
        } else if (permanentCards.isEmpty()) {
            chooseLucky = true;
        } else {
            // The coin flip happens only when both pools have cards. If both are empty, the
            // permanent pool is used and an empty list is returned.
            chooseLucky = level.random.nextBoolean();
        }

        List<CardData> targetPool = chooseLucky ? luckyCards : permanentCards;

        // Fisher-Yates shuffle of the local pool, leaving the registry's order untouched; with 5
        // cards, i runs from 4 down to 1.
        for (int i = targetPool.size() - 1; i > 0; i--) {
            int index = level.random.nextInt(i + 1);
            CardData temp = targetPool.get(index);
            targetPool.set(index, targetPool.get(i));
            targetPool.set(i, temp);
        }

        // Returns fewer than three cards when the chosen pool is smaller.
        int count = Math.min(3, targetPool.size());
        return new ArrayList<>(targetPool.subList(0, count));
    }
}
