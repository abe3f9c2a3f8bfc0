/*
 * When the "mystical_pots" lucky card is active, tick occasionally places a decorated pot near a
 * randomly chosen player and records its position in WorldCardData. onBlockBreak looks up that
 * record when a player breaks a decorated pot, so only pots placed here get special handling. For
 * those, the normal break is cancelled and replaced with sounds, particles, a chat line for nearby
 * players and a dropped reward. The reward comes from one random roll split into rarity bands; the
 * rarest non-item band builds a named enchanted book.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public class MysticalPotsEffect {
    
    public static void tick(ServerLevel level, WorldCardData data) {
        if (!data.getActiveLuckyCards().contains("mystical_pots")) {
            return;
        }
        
        // On average one attempt per 600 calls; the card check above runs first so inactive worlds
        // never touch the random source here.
        if (level.random.nextInt(600) == 0) {
            if (!level.players().isEmpty()) {
                // The isEmpty guard matters because nextInt(0) throws; each player in the level is
                // equally likely to be picked.
                ServerPlayer player = level.players().get(level.random.nextInt(level.players().size()));
                spawnMysticalPot(level, player, data);
            }
        }
    }
    
    private static void spawnMysticalPot(ServerLevel level, ServerPlayer player, WorldCardData data) {
        // Random direction and a radius in [4, 12) blocks, so the pot never lands right on top of
        // the player.
        double angle = level.random.nextDouble() * Math.PI * 2;
        double distance = 4 + level.random.nextDouble() * 8;
        // The int cast truncates toward zero, so a negative coordinate such as -3.7 becomes -3,
        // not -4.
        int x = (int) (player.getX() + Math.cos(angle) * distance);
        int z = (int) (player.getZ() + Math.sin(angle) * distance);
        
        BlockPos spawnPos = null;
        int playerY = (int) player.getY();
        // Scans 11 heights from 5 above the player down to 5 below and takes the highest spot that
        // is empty with a solid block beneath it. For example, on flat ground at player Y 64,
        // offsets 5 to 1 fail for lack of support, and offset 0 gives Y 64.
        for (int yOffset = 5; yOffset >= -5; yOffset--) {
            BlockPos testPos = new BlockPos(x, playerY + yOffset, z);
            if (level.getBlockState(testPos.below()).isSolid() && level.isEmptyBlock(testPos)) {
                spawnPos = testPos;
                break;
            }
        }
        
        // No valid spot in the column means nothing spawns this attempt; the next attempt picks a
        // new angle and distance.
        if (spawnPos == null) return;
        
        level.setBlock(spawnPos, Blocks.DECORATED_POT.defaultBlockState(), Block.UPDATE_ALL);
        // Registering the position is what lets onBlockBreak tell this pot apart from ordinary
        // decorated pots.
        data.addMysticalPot(spawnPos);
        
        level.sendParticles(
            ParticleTypes.ENCHANT,
            spawnPos.getX() + 0.5, spawnPos.getY() + 0.5, spawnPos.getZ() + 0.5,
            15, 0.3, 0.5, 0.3, 0.1
        );
    }
    
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Breaks that are not by a ServerPlayer, or not in a ServerLevel, fall through to normal
        // handling.
        if (!(event.getPlayer() instanceof ServerPlayer)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        
        BlockPos pos = event.getPos();
        BlockState state = event.getState();
        
        // The block-type test runs before the saved-data lookup, so most breaks return without
        // touching WorldCardData.
        if (!state.is(Blocks.DECORATED_POT)) return;
        
        WorldCardData data = WorldCardData.get(level);
        if (!data.isMysticalPot(pos)) return;
        
        // Cancelling the event and clearing the block by hand removes the pot without its normal
        // break drops; only the reward below is dropped.
        event.setCanceled(true);
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        // Unregistering keeps a later ordinary pot at the same position from being treated as
        // mystical.
        data.removeMysticalPot(pos);
        
        level.playSound(null, pos, SoundEvents.GLASS_BREAK, SoundSource.BLOCKS, 1.0f, 0.5f);
        level.playSound(null, pos, SoundEvents.RESPAWN_ANCHOR_SET_SPAWN, SoundSource.BLOCKS, 0.8f, 1.5f);
        
        level.sendParticles(
            ParticleTypes.WITCH,
            pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
            30, 0.5, 0.5, 0.5, 0.2
        );
        
        for (ServerPlayer player : level.players()) {
            // 1024 is 32 squared, so players within 32 blocks of the pot's corner get the message.
            if (player.distanceToSqr(pos.getX(), pos.getY(), pos.getZ()) <= 1024) {
                player.sendSystemMessage(
                    net.minecraft.network.chat.Component.literal(
                        "§d[???] A mysterious vessel shatters, releasing unknown energy..."
                    )
                );
            }
        }
        
        ItemStack reward = getLuckyReward(level);
        ItemEntity itemEntity = new ItemEntity(
            level,
            pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
            reward
        );
        level.addFreshEntity(itemEntity);
    }
    
    /**
     * Determines a lucky reward based on rarity chances.
     */
    private static ItemStack getLuckyReward(ServerLevel level) {
        // One roll against cumulative thresholds: 0.1% scrap or shards, 0.9% book, 1% apple or
        // bottles, 13% pearls or chorus, 85% emeralds. A roll of 0.005, for example, passes the
        // first test and lands in the book band.
        double roll = level.random.nextDouble();
        
        // Extremely rare chance for Echo Shards or Netherite Scrap
        if (roll < 0.001) { 
            // nextBoolean splits each two-item band evenly, so each of these is about 0.05% per
            // reward.
            return level.random.nextBoolean() ? new ItemStack(Items.NETHERITE_SCRAP, 4) : new ItemStack(Items.ECHO_SHARD, 4);
        }
        
        // Very rare chance for a mystical enchanted book
        if (roll < 0.01) {
            return createMysticalEnchantedBook(level);
        }
        
        // Rare chance for magical enhancements
        if (roll < 0.02) {
            // Experience bottles come in stacks of 3 to 13.
            return level.random.nextBoolean() ? new ItemStack(Items.ENCHANTED_GOLDEN_APPLE, 1) : new ItemStack(Items.EXPERIENCE_BOTTLE, 3 + level.random.nextInt(11));
        }
        
        // Uncommon rewards
        if (roll < 0.15) {
            // Ender pearls drop 1 to 3, chorus fruit 1 to 6.
            return level.random.nextBoolean() ? new ItemStack(Items.ENDER_PEARL, 1 + level.random.nextInt(3)) : new ItemStack(Items.CHORUS_FRUIT, 1 + level.random.nextInt(6));
        } else {
            // 1 or 2 emeralds.
            return new ItemStack(Items.EMERALD, 1 + level.random.nextInt(2)); // Most common reward
        }
    }
    
    /**
     * Generates a rare mystical enchanted book, occasionally with a mace enchantment
     * (Wind Burst, Breach, Density).
     */
    private static ItemStack createMysticalEnchantedBook(ServerLevel level) {
        ItemStack enchantedBook = new ItemStack(Items.ENCHANTED_BOOK);
        enchantedBook.set(DataComponents.CUSTOM_NAME, Component.literal("Tome of Ancient Echoes").withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC));
        
        // registryOrThrow throws if the level's registry access has no enchantment registry.
        Registry<Enchantment> enchantmentRegistry = level.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        
        ResourceKey<Enchantment> targetEnchantKey;
        int targetLevel;
        double roll = level.random.nextDouble();
        
        // Weighted chances to make the Mace enchantments rare
        if (roll < 0.04) { // 4% chance of mace enchants
            // Each of the three mace enchantments is therefore picked for about 1.33% of books.
            int maceRoll = level.random.nextInt(3);
            if (maceRoll == 0) {
                targetEnchantKey = Enchantments.WIND_BURST;
                // Level 1, 2 or 3, weighted towards 1
                double levelRoll = level.random.nextDouble();
                // Wind Burst level split is 65% level 1, 25% level 2, 10% level 3.
                if (levelRoll < 0.65) targetLevel = 1;
                else if (levelRoll < 0.90) targetLevel = 2;
                else targetLevel = 3;
            } else if (maceRoll == 1) {
                targetEnchantKey = Enchantments.BREACH;
                targetLevel = 1 + level.random.nextInt(4); // Breach Level 1-4
            } else {
                targetEnchantKey = Enchantments.DENSITY;
                targetLevel = 1 + level.random.nextInt(5); // Density Level 1-5
            }
        } else { // 96% chance of other vanilla enchantments
            // Bands by width: Mending 5%, Unbreaking 15%, Efficiency 15%, Sharpness 13%, Fortune
            // 12%, Looting 10%, Feather Falling 9%, Swift Sneak 7%, Fire Aspect 5%, Soul Speed 5%,
            // Silk Touch 4%.
            double subRoll = level.random.nextDouble();
            if (subRoll < 0.05) {
                targetEnchantKey = Enchantments.MENDING;
                targetLevel = 1;
            } else if (subRoll < 0.20) {
                targetEnchantKey = Enchantments.UNBREAKING;
                targetLevel = 3;
            } else if (subRoll < 0.35) {
                targetEnchantKey = Enchantments.EFFICIENCY;
                targetLevel = 4; // Efficiency 4
            } else if (subRoll < 0.48) {
                targetEnchantKey = Enchantments.SHARPNESS;
                targetLevel = 4; // Sharpness 4
            } else if (subRoll < 0.60) {
                targetEnchantKey = Enchantments.FORTUNE;
                targetLevel = 3;
            } else if (subRoll < 0.70) {
                targetEnchantKey = Enchantments.LOOTING;
                targetLevel = 3;
            } else if (subRoll < 0.79) {
                targetEnchantKey = Enchantments.FEATHER_FALLING;
                targetLevel = 4;
            } else if (subRoll < 0.86) {
                targetEnchantKey = Enchantments.SWIFT_SNEAK;
                targetLevel = 3;
            } else if (subRoll < 0.91) {
                targetEnchantKey = Enchantments.FIRE_ASPECT;
                targetLevel = 2;
            } else if (subRoll < 0.96) {
                targetEnchantKey = Enchantments.SOUL_SPEED;
                targetLevel = 3;
            } else {
                targetEnchantKey = Enchantments.SILK_TOUCH;
                targetLevel = 1;
            }
        }
        
        // Copied into a final local because the lambda below can only capture effectively final
        // variables.
        final int finalLevel = targetLevel;
        // Fetch holder and apply
        enchantmentRegistry.getHolder(targetEnchantKey).ifPresent((holder) -> {
            // Starts from any stored enchantments already on the book, which for this new book is
            // the empty set. It then writes an immutable copy back, since the component value is
            // replaced rather than edited.
            ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(enchantedBook.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY));
            mutable.set(holder, finalLevel);
            enchantedBook.set(DataComponents.STORED_ENCHANTMENTS, mutable.toImmutable());
        });
        
        return enchantedBook;
    }
}
