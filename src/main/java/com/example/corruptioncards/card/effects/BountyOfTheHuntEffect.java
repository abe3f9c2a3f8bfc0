package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

/**
 * Effect for "bounty_of_the_hunt" card: each dropped item on death has a 45% chance to be duplicated.
 */
public class BountyOfTheHuntEffect {

    /**
     * Randomly duplicate item drops when a mob dies and the card is active.
     */
    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        // Check if the level is a ServerLevel
        if (event.getEntity().level() instanceof ServerLevel serverLevel) {
            WorldCardData worldData = WorldCardData.get(serverLevel);
            if (!worldData.getActiveLuckyCards().contains("bounty_of_the_hunt")) {
                return;
            }

            Collection<ItemEntity> originalDrops = event.getDrops();
            List<ItemEntity> duplicates = new ArrayList<>();
            float chance = 0.45f;

            for (ItemEntity entity : originalDrops) {
                ItemStack stack = entity.getItem();
                if (stack.isEmpty()) continue;

                if (serverLevel.random.nextFloat() < chance) {
                    // Create exact duplicate stack and spawn alongside original
                    ItemStack copy = stack.copy();
                    ItemEntity dupe = new ItemEntity(serverLevel, entity.getX(), entity.getY(), entity.getZ(), copy);
                    dupe.setDeltaMovement(entity.getDeltaMovement());
                    duplicates.add(dupe);
                }
            }

            event.getDrops().addAll(duplicates);
        }
    }
}
