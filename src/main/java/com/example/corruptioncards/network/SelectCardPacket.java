/*
 * Applies a card a player picked on the selection screen, on the server side. The sent id must
 * match a card pending for that player. An id matching a card that is already active is refused
 * and the selection screen is scheduled to reopen. Otherwise a sound and message matching the card
 * type play, the card is recorded in the world data, the player's pending selection is cleared,
 * and the updated active lists go back to that player's client.
 */
package com.example.corruptioncards.network;

import com.example.corruptioncards.ServerModEvents;
import com.example.corruptioncards.card.CardData;
import com.example.corruptioncards.card.CardType;
import com.example.corruptioncards.card.WorldCardData;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record SelectCardPacket(String cardId) implements CustomPacketPayload {
    public static final Type<SelectCardPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("corruptioncards", "select_card"));
    /**
     * The only field on the wire is the card id, as a UTF-8 string.
     */
    public static final StreamCodec<ByteBuf, SelectCardPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, SelectCardPacket::cardId,
            SelectCardPacket::new
    );

    @Override public @NotNull Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(SelectCardPacket data, IPayloadContext context) {
        // Queuing the work runs the world data reads and writes on the server thread instead of
        // the network thread.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                ServerLevel level = player.serverLevel();

                // 1. GET DAY
                long currentDay = level.getDayTime() / Level.TICKS_PER_DAY;

                // 2. FIND THE CARD OBJECT AMONG THE CARDS OFFERED TO THIS PLAYER
                WorldCardData wd = WorldCardData.get(level);
                CardData selectedCard = null;
                // Only cards offered to this player can be chosen. The first pending card with an
                // equal id wins, so an id sent from any other source matches nothing.
                for (CardData card : wd.getPendingCards(player.getUUID())) {
                    if (card.id().equals(data.cardId())) {
                        selectedCard = card;
                        break;
                    }
                }
                // An id that matches no pending card is dropped without a reply, and the pending
                // selection is left untouched.
                if (selectedCard == null) return;

                // 3. CHECK ACTIVE CARDS
                // Lucky cards only count as taken for the current day; permanent ones always do.
                boolean isTakenLucky = wd.getLastCardDay() == currentDay && wd.getActiveLuckyCards().contains(selectedCard.id());
                // Permanent cards are checked without regard to the day, so once active they can
                // never be chosen again.
                boolean isTakenPerm = wd.getActivePermanentCards().contains(selectedCard.id());

                if (isTakenLucky || isTakenPerm) {
                    player.sendSystemMessage(Component.literal("§c§l[Action Denied] §rThis card is already active (chosen by another player). Please pick a different one!"));

                    // Reopen the selection screen shortly
                    boolean showIntro = wd.shouldShowPendingIntro(player.getUUID());
                    // The player's pending cards are kept, and the reopen reuses the player's
                    // current intro flag, so the same offer can be picked from again.
                    ServerModEvents.scheduleCardReopen(player.getUUID(), 10, showIntro);
                    return;
                }

                // 4. UPDATE GAME LOGIC (Sounds & Notes)
                boolean isLuckyCard = selectedCard.type() == CardType.LUCKY;

                // Any type other than LUCKY, not only a corrupted type, takes the else branch with
                // the ominous sound and message.
                if (isLuckyCard) {
                    // LUCKY CARD SOUND: Happy, Shiny, Reward.
                    player.playNotifySound(net.minecraft.sounds.SoundEvents.PLAYER_LEVELUP, net.minecraft.sounds.SoundSource.MASTER, 0.5f, 1.2f);
                    player.sendSystemMessage(Component.literal("§a§l[Blessing Accepted] §eYou have embraced today's fortune. Make the most of it!"));
                } else {
                    // CORRUPTED CARD SOUND: Ominous, Bad, Deep.
                    player.playNotifySound(net.minecraft.sounds.SoundEvents.PORTAL_TRIGGER, net.minecraft.sounds.SoundSource.MASTER, 0.4f, 0.5f);
                    player.sendSystemMessage(Component.literal("§c§l[World Corrupted] §4Your fate is sealed. The world changes forever..."));
                }
                // 5. SEAL THE DEAL
                wd.addCard(selectedCard);
                wd.clearPendingSelection(player.getUUID());

                // 6. UPDATE CLIENT
                List<String> updatedLucky = wd.getActiveLuckyCards();
                List<String> updatedPerm = wd.getActivePermanentCards();

                PacketDistributor.sendToPlayer(player, new UpdateCardCachePacket(updatedLucky, updatedPerm));
            }
        });
    }
}
