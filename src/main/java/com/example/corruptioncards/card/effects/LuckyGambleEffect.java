/*
 * Gives a random item reward when a server player kills a living entity while "lucky_gamble" is
 * active for the current card day. One roll decides both whether the reward fires and which tier
 * it comes from. A random index picks from that tier's fixed list, and the stack size is rolled
 * per tier. The item drops where the victim died, while the sound plays at the killer. A chat line
 * is sent for the two upper tiers only, and particles mark the drop.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public class LuckyGambleEffect {

    private static final List<Item> SUPER_REWARDS = List.of(
            Items.NETHERITE_INGOT,
            Items.ENCHANTED_GOLDEN_APPLE,
            Items.TOTEM_OF_UNDYING,
            Items.DIAMOND_BLOCK
    );

    private static final List<Item> RARE_REWARDS = List.of(
            Items.DIAMOND,
            Items.GOLDEN_APPLE,
            Items.EMERALD,
            Items.ENDER_PEARL
    );

    private static final List<Item> SMALL_REWARDS = List.of(
            Items.IRON_INGOT,
            Items.GOLD_INGOT,
            Items.LAPIS_LAZULI,
            Items.REDSTONE
    );

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Only deaths whose damage source traces back to a server player count. Deaths caused by
        // other mobs or by the environment are skipped.
        if (!(event.getSource().getEntity() instanceof ServerPlayer serverPlayer)) {
            return;
        }

        ServerLevel level = serverPlayer.serverLevel();
        WorldCardData data = WorldCardData.get(level);
        long currentDay = level.getDayTime() / Level.TICKS_PER_DAY;
        
        if (data.getLastCardDay() != currentDay || !data.getActiveLuckyCards().contains("lucky_gamble")) {
            return;
        }

        // 15% chance to trigger a lucky gamble yield
        double roll = level.random.nextDouble();
        // The same roll value is reused for the tier. Below 0.002 is super (0.2%), 0.002 to 0.04
        // is rare (3.8%), and 0.04 to 0.15 is small (11%). For example, a roll of 0.03 yields a
        // rare prize.
        if (roll < 0.15) {
            ItemStack reward = ItemStack.EMPTY;
            String message = "";
            SoundEvent sound = SoundEvents.ITEM_PICKUP;
            float pitch = 1.0F;

            if (roll < 0.002) {
                reward = new ItemStack(SUPER_REWARDS.get(level.random.nextInt(SUPER_REWARDS.size())));
                message = "§d§lJACKPOT! The gamble pays off massively!";
                sound = SoundEvents.UI_TOAST_CHALLENGE_COMPLETE;
                pitch = 1.2F;
            } else if (roll < 0.04) {
                // 1 + nextInt(2) gives a stack of 1 or 2.
                reward = new ItemStack(RARE_REWARDS.get(level.random.nextInt(RARE_REWARDS.size())), 1 + level.random.nextInt(2));
                message = "§bLucky roll! A rare prize!";
                sound = SoundEvents.PLAYER_LEVELUP;
                pitch = 1.5F;
            } else {
                // 2 + nextInt(3) gives a stack of 2 to 4. This tier leaves the message empty, so
                // no chat line is sent.
                reward = new ItemStack(SMALL_REWARDS.get(level.random.nextInt(SMALL_REWARDS.size())), 2 + level.random.nextInt(3));
                pitch = 1.2F;
            }

            if (!reward.isEmpty()) {
                // The drop appears half a block above the victim's feet, while the sound below
                // plays at the killer's position.
                ItemEntity itemEntity = new ItemEntity(level, event.getEntity().getX(), event.getEntity().getY() + 0.5, event.getEntity().getZ(), reward);
                level.addFreshEntity(itemEntity);

                level.playSound(null, serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), sound, SoundSource.PLAYERS, 0.7F, pitch);
                
                if (!message.isEmpty()) {
                    serverPlayer.sendSystemMessage(Component.literal(message));
                }

                // Spawn some particles
                level.sendParticles(ParticleTypes.HAPPY_VILLAGER, event.getEntity().getX(), event.getEntity().getY() + 1.0, event.getEntity().getZ(), 10, 0.3, 0.3, 0.3, 0.1);
            }
        }
    }
}
