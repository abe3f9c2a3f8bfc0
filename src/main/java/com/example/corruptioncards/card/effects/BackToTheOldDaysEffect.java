package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;
import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.slf4j.Logger;

/**
 * Effect for "back_to_the_old_days" card.
 * Every tick while the card is active, forces the player's attackStrengthTicker to 100,
 * effectively disabling the cooldown-based attack attenuation.
 */
public class BackToTheOldDaysEffect {

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Stays null if the lookup fails, and setAttackStrengthTicker then does nothing, so the card
     * has no effect instead of the class failing to load.
     */
    private static Field ATTACK_STRENGTH_TICKER_FIELD;
    
    static {
        try {
            // The field is looked up by this exact declared name on LivingEntity. If no field has
            // that name, the card is inert and only an error is logged.
            ATTACK_STRENGTH_TICKER_FIELD = LivingEntity.class.getDeclaredField("attackStrengthTicker");
            ATTACK_STRENGTH_TICKER_FIELD.setAccessible(true);
        } catch (NoSuchFieldException e) {
            LOGGER.error("Failed to initialize attackStrengthTicker field via reflection", e);
        }
    }

    /**
     * Event handler for player ticks.
     * During the day the card was last rolled, sets the player's attackStrengthTicker to a high value
     * so that attack damage is never attenuated by cooldown.
     *
     * @param event The player tick event.
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // Only the server-side player is written. Client-side tick events for the same player are
        // ignored.
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        ServerLevel level = serverPlayer.serverLevel();
        // Whole days since the world's day-time zero, e.g. 30000 / 24000 = day 1. The card applies
        // only while this equals the day it was rolled.
        long currentDay = level.getDayTime() / Level.TICKS_PER_DAY;
        WorldCardData worldData = WorldCardData.get(level);
        if (worldData.getLastCardDay() == currentDay && worldData.getActiveLuckyCards().contains("back_to_the_old_days")) {
            // Written every tick because the game keeps changing the ticker itself (it resets on
            // each swing). A one-off write would not last.
            setAttackStrengthTicker(serverPlayer);
        }
    }

    /**
     * Forces attackStrengthTicker to 100, bypassing attack damage attenuation from cooldown.
     *
     * @param entity The entity whose attackStrengthTicker should be forced to 100.
     */
    private static void setAttackStrengthTicker(LivingEntity entity) {
        try {
            if (ATTACK_STRENGTH_TICKER_FIELD != null) {
                ATTACK_STRENGTH_TICKER_FIELD.setInt(entity, 100);
            }
        } catch (IllegalAccessException e) {
            LOGGER.error("Failed to set attackStrengthTicker value for entity {}",
                    entity.getName().getString(), e);
        }
    }

}
