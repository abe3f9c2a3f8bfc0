/*
 * Cancels creepers and phantoms as they join a server level while clean_world is among the world's
 * active lucky cards. Joins on the client side, and all other entities, pass through unchanged.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Phantom;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public class CleanWorldEffect {
    public static final String CARD_ID = "clean_world";

    @SubscribeEvent
    public static void onMobSpawn(EntityJoinLevelEvent event) {
        if (event.getLevel() instanceof ServerLevel level) {
            WorldCardData data = WorldCardData.get(level);
            if (!data.getActiveLuckyCards().contains(CARD_ID)) return;

            if (event.getEntity() instanceof Creeper || event.getEntity() instanceof Phantom) {
                // Cancelling the join event keeps the entity from being added to the level at all.
                event.setCanceled(true);
            }
        }
    }
}
