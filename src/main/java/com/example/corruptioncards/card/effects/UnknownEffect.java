/*
 * Drives the periodic random effect of the permanent "unknown" card. Each call to tick lowers a
 * cooldown stored in WorldCardData by one, and at zero it fires triggerUnknownEvent and rolls a
 * new delay.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

public class UnknownEffect {

    public static final String CARD_ID = "unknown";

    public static void tick(ServerLevel level, WorldCardData worldData) {
        if (!worldData.getActivePermanentCards().contains(CARD_ID)) return;

        int cooldown = worldData.getUnknownCooldown();
        if (cooldown > 0) {
            worldData.setUnknownCooldown(cooldown - 1);
        } else {
            triggerUnknownEvent(level, worldData);
            // Следующий эффект через 40–80 минут
            int nextDelay = 48000 + level.random.nextInt(48000);
            worldData.setUnknownCooldown(nextDelay);
        }
    }

    private static void triggerUnknownEvent(ServerLevel level, WorldCardData worldData) {
        // With nobody online the whole event is skipped, including the hidden shift.
        if (level.players().isEmpty()) return;

        // Микро-сдвиг скрытого значения, которое игроки не видят
        float currentShift = worldData.getHiddenMysteryShift();
        // Each trigger moves the value by a random step in [-0.05, 0.05).
        float newShift = currentShift + (level.random.nextFloat() - 0.5f) * 0.1f;
        worldData.setHiddenMysteryShift(newShift);

        for (ServerPlayer player : level.players()) {
            // Первое проявление: странное сообщение в чат
            player.sendSystemMessage(Component.translatable("message.corruptioncards.something_changed")
                    .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));

            // Второе проявление: необъяснимый тихий звук
            player.playNotifySound(SoundEvents.AMBIENT_CAVE.value(), SoundSource.AMBIENT, 0.3f, 0.5f);

            // Третье проявление: звук шагов неподалёку
            double angle = level.random.nextDouble() * 2 * Math.PI;
            // Picks a point on a 2.5-block circle around the player, at the player's height.
            double stepX = player.getX() + Math.cos(angle) * 2.5;
            double stepZ = player.getZ() + Math.sin(angle) * 2.5;
            double stepY = player.getY();

            // A null player argument sends this sound to everyone nearby, unlike the notify sound
            // above, which only this player hears.
            level.playSound(null, stepX, stepY, stepZ, SoundEvents.STONE_STEP,
                    SoundSource.PLAYERS, 0.6f, 0.5f);
        }
    }
}
