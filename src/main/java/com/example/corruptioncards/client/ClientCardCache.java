/*
 * Holds the client's copy of the lucky and permanent card ids in two static lists, and answers id
 * lookups with a linear contains check.
 */
package com.example.corruptioncards.client;

import java.util.ArrayList;
import java.util.List;

public class ClientCardCache {
    private static List<String> permanentCards = new ArrayList<>();
    private static List<String> luckyCards = new ArrayList<>();

    public static void setPermanentCards(List<String> cards) {
        // Keeps the caller's list itself rather than a copy.
        permanentCards = cards;
    }

    public static boolean hasPermanent(String cardId) {
        return permanentCards.contains(cardId);
    }

    public static void setLuckyCards(List<String> cards) {
        luckyCards = cards;
    }

    public static boolean hasLucky(String cardId) {
        return luckyCards.contains(cardId);
    }
}
