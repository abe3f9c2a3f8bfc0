/*
 * Sometimes swaps the drops of a block that a player breaks on the server for a random ore block.
 * This happens only while "lucky_find" is active and the recorded card day equals the current
 * in-game day. A 5% roll decides whether it triggers, and a weighted tier table decides which ore.
 * The break height chooses between deepslate and stone variants. The reward replaces the event's
 * drop list, so the broken block yields only that one ore.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

public class LuckyFindEffect {

    @SubscribeEvent
    public static void onBlockDrops(BlockDropsEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        if (!(event.getBreaker() instanceof ServerPlayer)) {
            return;
        }

        WorldCardData data = WorldCardData.get(level);
        // Day index from day time: for example, 30000 / 24000 gives day 1. The card counts only
        // when the stored card day equals this index.
        long currentDay = level.getDayTime() / Level.TICKS_PER_DAY;
        if (data.getLastCardDay() != currentDay || !data.getActiveLuckyCards().contains("lucky_find")) {
            return;
        }

        // 5% chance to override the drops
        if (level.random.nextDouble() < 0.05) {
            event.getDrops().clear(); // remove the block's standard drops

            // Determine tiered drop
            Block rewardOre = getTieredOre(level, event.getPos().getY());

            // The entity is placed at the block's centre and put into the event's drop list rather
            // than added to the world here.
            event.getDrops().add(new ItemEntity(
                    level,
                    event.getPos().getX() + 0.5,
                    event.getPos().getY() + 0.5,
                    event.getPos().getZ() + 0.5,
                    new ItemStack(rewardOre.asItem())
            ));
        }
    }

    private static Block getTieredOre(ServerLevel level, int yCoord) {
        // Y below 0 selects deepslate variants and Y 0 or higher selects stone variants. Nether
        // quartz and nether gold ore come back the same at any height.
        boolean isDeepslate = yCoord < 0;

        // Chance tables per rarity tier:
        // Rare (0.2%): Ancient Debris
        // Uncommon (3%): Diamond, Emerald
        // Common (15%): Gold, Lapis, Redstone
        // Very Common (81.8%): Iron, Coal, Copper, Nether Quartz, Nether Gold
        double roll = level.random.nextDouble();
        // The thresholds are cumulative on one roll: below 0.002 is debris, 0.002 to 0.032 is
        // uncommon, 0.032 to 0.182 is common, and the rest is very common. For example, a roll of
        // 0.1 lands in the common tier.
        if (roll < 0.002) {
            return Blocks.ANCIENT_DEBRIS;
        } else if (roll < 0.032) {
            // Uncommon: Diamond or Emerald
            boolean isEmerald = level.random.nextBoolean();
            if (isEmerald) {
                return isDeepslate ? Blocks.DEEPSLATE_EMERALD_ORE : Blocks.EMERALD_ORE;
            } else {
                return isDeepslate ? Blocks.DEEPSLATE_DIAMOND_ORE : Blocks.DIAMOND_ORE;
            }
        } else if (roll < 0.182) {
            // Common
            int subRoll = level.random.nextInt(3);
            // Each of the three common ores has an equal one-in-three chance within the tier.
            return switch (subRoll) {
                case 0 -> isDeepslate ? Blocks.DEEPSLATE_GOLD_ORE : Blocks.GOLD_ORE;
                case 1 -> isDeepslate ? Blocks.DEEPSLATE_LAPIS_ORE : Blocks.LAPIS_ORE;
                default -> isDeepslate ? Blocks.DEEPSLATE_REDSTONE_ORE : Blocks.REDSTONE_ORE;
            };
        } else {
            // Very Common
            int subRoll = level.random.nextInt(5);
            // Five equal picks. Cases 3 and default ignore depth.
            return switch (subRoll) {
                case 0 -> isDeepslate ? Blocks.DEEPSLATE_IRON_ORE : Blocks.IRON_ORE;
                case 1 -> isDeepslate ? Blocks.DEEPSLATE_COAL_ORE : Blocks.COAL_ORE;
                case 2 -> isDeepslate ? Blocks.DEEPSLATE_COPPER_ORE : Blocks.COPPER_ORE;
                case 3 -> Blocks.NETHER_QUARTZ_ORE;
                default -> Blocks.NETHER_GOLD_ORE;
            };
        }
    }
}
