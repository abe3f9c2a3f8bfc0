/*
 * Keeps, for each player, a list of card ids waiting to be chosen and a flag saying whether that
 * choice is the intro one, and saves both maps to NBT. setSelection records the ids of the given
 * CardData, and getPendingCards turns them back into CardData through CardRegistry. clear drops
 * both entries together so the two maps stay in step.
 */
package com.example.corruptioncards.card.manager;

import com.example.corruptioncards.card.CardData;
import com.example.corruptioncards.card.CardRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

public class PendingSelectionManager {
    /**
     * Stores ids rather than CardData so each list saves as plain strings.
     */
    private final Map<UUID, List<String>> pendingCardSelections = new HashMap<>();
    private final Map<UUID, Boolean> pendingIntroStatus = new HashMap<>();

    /**
     * Both maps are cleared before reading, so load replaces the current state. A key that is not
     * a valid UUID string makes UUID.fromString throw, and that entry is skipped without stopping
     * the others.
     */
    public void load(CompoundTag nbt) {
        pendingCardSelections.clear();
        if (nbt.contains("PendingSelections", Tag.TAG_COMPOUND)) {
            CompoundTag selectionList = nbt.getCompound("PendingSelections");
            for (String uuidStr : selectionList.getAllKeys()) {
                try {
                    UUID playerId = UUID.fromString(uuidStr);
                    ListTag cardsList = selectionList.getList(uuidStr, Tag.TAG_STRING);
                    List<String> cardIds = new ArrayList<>();
                    for (int j = 0; j < cardsList.size(); j++) {
                        cardIds.add(cardsList.getString(j));
                    }
                    pendingCardSelections.put(playerId, cardIds);
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
        pendingIntroStatus.clear();
        if (nbt.contains("PendingIntro", Tag.TAG_COMPOUND)) {
            CompoundTag introList = nbt.getCompound("PendingIntro");
            for (String uuidStr : introList.getAllKeys()) {
                try {
                    UUID playerId = UUID.fromString(uuidStr);
                    pendingIntroStatus.put(playerId, introList.getBoolean(uuidStr));
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
    }

    public void save(CompoundTag nbt) {
        CompoundTag selectionList = new CompoundTag();
        for (Map.Entry<UUID, List<String>> entry : pendingCardSelections.entrySet()) {
            ListTag cardsList = new ListTag();
            for (String id : entry.getValue()) {
                cardsList.add(StringTag.valueOf(id));
            }
            selectionList.put(entry.getKey().toString(), cardsList);
        }
        nbt.put("PendingSelections", selectionList);

        CompoundTag introList = new CompoundTag();
        for (Map.Entry<UUID, Boolean> entry : pendingIntroStatus.entrySet()) {
            introList.putBoolean(entry.getKey().toString(), entry.getValue());
        }
        nbt.put("PendingIntro", introList);
    }

    /**
     * Replaces any earlier selection and intro flag for the player, keeping the ids in the given
     * card order.
     */
    public void setSelection(UUID playerId, List<CardData> cards, boolean isIntro) {
        List<String> ids = new ArrayList<>();
        for (CardData card : cards) {
            ids.add(card.id());
        }
        pendingCardSelections.put(playerId, ids);
        pendingIntroStatus.put(playerId, isIntro);
    }

    /**
     * A stored empty list counts as no selection.
     */
    public boolean hasSelection(UUID playerId) {
        return pendingCardSelections.containsKey(playerId) && !pendingCardSelections.get(playerId).isEmpty();
    }

    /**
     * Looks up each id by scanning all registered cards, keeping the stored order. Ids with no
     * matching card are dropped, so the result can be shorter than the stored list: three ids with
     * one unknown give two cards.
     */
    public List<CardData> getPendingCards(UUID playerId) {
        List<String> ids = pendingCardSelections.getOrDefault(playerId, new ArrayList<>());
        List<CardData> cards = new ArrayList<>();
        for (String id : ids) {
            for (CardData card : CardRegistry.getAllCards()) {
                if (card.id().equals(id)) {
                    cards.add(card);
                    break;
                }
            }
        }
        return cards;
    }

    public boolean shouldShowIntro(UUID playerId) {
        // A player with no entry gets false.
        return pendingIntroStatus.getOrDefault(playerId, false);
    }

    public void clear(UUID playerId) {
        pendingCardSelections.remove(playerId);
        pendingIntroStatus.remove(playerId);
    }
}
