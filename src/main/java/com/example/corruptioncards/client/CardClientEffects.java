/*
 * On each client tick, while a player exists, the game is not paused and the cached lucky cards
 * include "back_to_the_old_days", writes 100 into the player's private attackStrengthTicker field.
 * The field is looked up by reflection once, in the static initializer. If that lookup fails, the
 * field stays null, an error is logged and the effect does nothing from then on.
 */
package com.example.corruptioncards.client;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.slf4j.Logger;

@EventBusSubscriber(modid = "corruptioncards", value = Dist.CLIENT)
public class CardClientEffects {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Non-final so the static block can leave it null when the lookup throws; every later write
     * checks for that null.
     */
    private static Field ATTACK_STRENGTH_TICKER_FIELD;

    static {
        try {
            ATTACK_STRENGTH_TICKER_FIELD = LivingEntity.class.getDeclaredField("attackStrengthTicker");
            ATTACK_STRENGTH_TICKER_FIELD.setAccessible(true);
        } catch (NoSuchFieldException e) {
            LOGGER.error("Failed to find attackStrengthTicker field via reflection", e);
        }
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Runs in the Post phase, after the client's own tick has updated the player.
        if (mc.player != null && !mc.isPaused() && ClientCardCache.hasLucky("back_to_the_old_days")) {
            setAttackStrengthTicker(mc.player);
        }
    }

    // Keeps the attack cooldown fully charged every tick
    private static void setAttackStrengthTicker(LivingEntity entity) {
        try {
            // A null here means the lookup failed, so the write is skipped silently rather than
            // logging every tick.
            if (ATTACK_STRENGTH_TICKER_FIELD != null) {
                ATTACK_STRENGTH_TICKER_FIELD.setInt(entity, 100);
            }
        } catch (IllegalAccessException e) {
            LOGGER.error("Failed to set attackStrengthTicker value", e);
        }
    }
}
