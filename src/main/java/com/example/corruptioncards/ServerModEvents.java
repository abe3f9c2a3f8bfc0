/*
 * Gives each player one card selection per in-game day and opens the card screen after a short
 * delay. Login and the periodic day check compare the player's stored LastCardDay with the
 * overworld day number. When a new day has begun, they store a fresh pending selection in the
 * world data and queue a countdown in pendingOpenDelayMap, while respawn re-queues any unanswered
 * selection. Player ticks count that countdown down and, at zero, send the pending cards to the
 * client. Per-player progress lives in the "CorruptionCards" compound of the player's persistent
 * data, which is carried over when a player dies and is cloned.
 */
package com.example.corruptioncards;

import com.example.corruptioncards.card.CardData;
import com.example.corruptioncards.card.CardManager;
import com.example.corruptioncards.card.WorldCardData;
import com.example.corruptioncards.network.CheckCardStatusPacket;
import com.example.corruptioncards.network.UpdateCardCachePacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = CorruptionCardsMod.MOD_ID)
public class ServerModEvents {

    // Counts player ticks between day checks; the check runs every 20 ticks
    private static int dayCheckCounter = 0;

    /**
     * Holds the ticks left before the screen opens and whether to show the intro. Records are
     * immutable, so each countdown step replaces the map entry.
     */
    private record DelayedAction(int ticksLeft, boolean showIntro) {}
    /**
     * Keyed by player UUID, so scheduling again for the same player overwrites the earlier
     * countdown instead of adding a second one. This static map is shared by every handler and is
     * not saved.
     */
    private static final java.util.Map<UUID, DelayedAction> pendingOpenDelayMap = new java.util.HashMap<>();

    /**
     * A ticks value of 1 or less opens the screen on that player's next tick, because one
     * decrement already reaches zero.
     */
    public static void scheduleCardReopen(UUID playerId, int ticks, boolean showIntro) {
        pendingOpenDelayMap.put(playerId, new DelayedAction(ticks, showIntro));
    }

    @SubscribeEvent
    public static void onPlayerClone(net.neoforged.neoforge.event.entity.player.PlayerEvent.Clone event) {
        // Only deaths carry the compound over, and copy() gives the new player entity its own tag
        // instead of sharing the old one.
        if (event.isWasDeath()) {
            net.minecraft.nbt.CompoundTag oldPersistent = event.getOriginal().getPersistentData();
            if (oldPersistent.contains("CorruptionCards")) {
                net.minecraft.nbt.CompoundTag modData = oldPersistent.getCompound("CorruptionCards");
                net.minecraft.nbt.CompoundTag newPersistent = event.getEntity().getPersistentData();
                newPersistent.put("CorruptionCards", modData.copy());
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            ServerLevel level = sp.serverLevel();
            UUID id = sp.getUUID();
            // The day number is day time divided by 24000 ticks per day using integer division, so
            // day time 50000 gives day 2.
            long currentDay = Objects.requireNonNull(sp.getServer()).overworld().getDayTime() / Level.TICKS_PER_DAY;

            WorldCardData worldCards = WorldCardData.get(level);

            // Lucky cards only count for the day they were drawn
            List<String> activeLucky = (worldCards.getLastCardDay() == currentDay) ? worldCards.getActiveLuckyCards() : new ArrayList<>();
            List<String> activePerms = worldCards.getActivePermanentCards();

            // Send the active cards to the client cache
            PacketDistributor.sendToPlayer(sp, new UpdateCardCachePacket(activeLucky, activePerms));

            net.minecraft.nbt.CompoundTag persistent = sp.getPersistentData();
            net.minecraft.nbt.CompoundTag modData;

            // Creates and attaches the compound when it is missing, so the later putLong and
            // putBoolean calls land in the player's stored data.
            if (persistent.contains("CorruptionCards")) {
                modData = persistent.getCompound("CorruptionCards");
            } else {
                modData = new net.minecraft.nbt.CompoundTag();
                persistent.put("CorruptionCards", modData);
            }

            // A value of -1 means cards were never drawn, so any day, including day 0, counts as
            // newer.
            long lastActiveDay = modData.contains("LastCardDay") ? modData.getLong("LastCardDay") : -1L;
            boolean hasSeenIntro = modData.getBoolean("HasSeenIntro");

            // An unanswered selection wins: its cards are reopened after 60 ticks and no new day
            // is recorded.
            if (worldCards.hasPendingSelection(id)) {
                boolean showIntro = worldCards.shouldShowPendingIntro(id);
                pendingOpenDelayMap.put(id, new DelayedAction(60, showIntro));
                return;
            }

            // With LastCardDay 3 and day 5, new cards are drawn. Equal days are skipped, so
            // logging in again on the same day opens nothing.
            if (lastActiveDay < currentDay) {
                boolean isTrueFirstTime = !hasSeenIntro;
                List<CardData> cards = CardManager.getRandomCardsForSelection(level);
                worldCards.setPendingSelection(id, cards, isTrueFirstTime);

                modData.putLong("LastCardDay", currentDay);
                if (isTrueFirstTime) modData.putBoolean("HasSeenIntro", true);

                pendingOpenDelayMap.put(id, new DelayedAction(60, isTrueFirstTime));
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            ServerLevel level = sp.serverLevel();
            UUID id = sp.getUUID();
            WorldCardData worldCards = WorldCardData.get(level);

            if (worldCards.hasPendingSelection(id)) {
                boolean showIntro = worldCards.shouldShowPendingIntro(id);
                // This waits a shorter 40 ticks than login does.
                pendingOpenDelayMap.put(id, new DelayedAction(40, showIntro));
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(net.neoforged.neoforge.event.tick.PlayerTickEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            ServerLevel level = sp.serverLevel();
            UUID id = sp.getUUID();
            WorldCardData worldCards = WorldCardData.get(level);

            // Count down the delayed opening of this player's card screen
            if (pendingOpenDelayMap.containsKey(id)) {
                DelayedAction action = pendingOpenDelayMap.get(id);
                int newTicks = action.ticksLeft() - 1;
                if (newTicks <= 0) {
                    pendingOpenDelayMap.remove(id);
                    List<CardData> cards = worldCards.getPendingCards(id);

                    // When the world data holds no cards for this player, for example after
                    // scheduleCardReopen without a stored selection, a fresh draw is stored and
                    // sent instead of an empty list.
                    if (cards.isEmpty()) {
                        cards = CardManager.getRandomCardsForSelection(level);
                        worldCards.setPendingSelection(id, cards, action.showIntro());
                    }
                    PacketDistributor.sendToPlayer(sp, new CheckCardStatusPacket(true, action.showIntro(), cards));
                } else {
                    pendingOpenDelayMap.put(id, new DelayedAction(newTicks, action.showIntro()));
                }
            }

            // Throttled day check for every player in the level
            dayCheckCounter++;
            // One static counter is bumped by every player's tick, so with 4 players online the
            // check runs roughly every 5 server ticks.
            if (dayCheckCounter >= 20) {
                dayCheckCounter = 0;
                // Overworld time is used so that all dimensions share one day number.
                long currentDay = level.getServer().overworld().getDayTime() / Level.TICKS_PER_DAY;

                // Only players in the ticking player's level are checked.
                for (ServerPlayer p : level.players()) {
                    UUID pId = p.getUUID();
                    net.minecraft.nbt.CompoundTag pPersistent = p.getPersistentData();
                    net.minecraft.nbt.CompoundTag pModData;

                    if (pPersistent.contains("CorruptionCards")) pModData = pPersistent.getCompound("CorruptionCards");
                    else {
                        pModData = new net.minecraft.nbt.CompoundTag();
                        pPersistent.put("CorruptionCards", pModData);
                    }

                    long pLastDay = pModData.contains("LastCardDay") ? pModData.getLong("LastCardDay") : -1L;

                    // Players who still have a pending selection keep it. Unlike login, this path
                    // never shows the intro and leaves HasSeenIntro unchanged.
                    if (pLastDay < currentDay && !worldCards.hasPendingSelection(pId)) {
                        List<CardData> cards = CardManager.getRandomCardsForSelection(level);
                        worldCards.setPendingSelection(pId, cards, false);
                        pModData.putLong("LastCardDay", currentDay);
                        pendingOpenDelayMap.put(pId, new DelayedAction(60, false));
                    }
                }
            }
        }
    }
}
