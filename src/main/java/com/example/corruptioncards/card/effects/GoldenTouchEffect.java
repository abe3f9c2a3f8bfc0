/*
 * Rewards a player with a random item on every twentieth kill while the "golden_touch" lucky card
 * is active. On each living death credited to a server player, the player's kill counter stored in
 * WorldCardData is read, advanced and written back. When the count reaches 20 it is reset to 0 and
 * one entry from a fixed reward list drops where the victim died, with a sound and a chat message.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public class GoldenTouchEffect {
    /**
     * Template stacks shared by every reward; a stack is copied before it is placed in the world.
     */
    private static final List<ItemStack> GOLDEN_TOUCH_REWARDS = List.of(
            new ItemStack(Items.GOLDEN_APPLE, 1),
            new ItemStack(Items.EMERALD, 5),
            new ItemStack(Items.DIAMOND, 3),
            new ItemStack(Items.GOLD_INGOT, 6),
            new ItemStack(Items.ENDER_PEARL, 2),
            new ItemStack(Items.BLAZE_POWDER, 1),
            new ItemStack(Items.GOLDEN_CARROT, 8)
    );

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Deaths with no killer, or a non-player killer, are ignored and do not advance any
        // counter.
        if (!(event.getSource().getEntity() instanceof ServerPlayer attacker)) return;
        
        ServerLevel level = attacker.serverLevel();
        WorldCardData data = WorldCardData.get(level);
        UUID uuid = attacker.getUUID();

        // Golden Touch
        if (data.getActiveLuckyCards().contains("golden_touch")) {
            // The counter only moves while the card is active. For example, a stored 19 becomes 20
            // here, takes the reward branch and is stored back as 0.
            int kills = data.getGoldenTouchKills(uuid) + 1;
            if (kills >= 20) {
                data.setGoldenTouchKills(uuid, 0);
                
                // Pick random reward
                ItemStack reward = GOLDEN_TOUCH_REWARDS.get(level.random.nextInt(GOLDEN_TOUCH_REWARDS.size())).copy();
                // The item spawns at the victim's position, while the sound below plays at the
                // attacker's.
                ItemEntity itemEntity = new ItemEntity(level, event.getEntity().getX(), event.getEntity().getY(), event.getEntity().getZ(), reward);
                level.addFreshEntity(itemEntity);
                level.playSound(null, attacker.getX(), attacker.getY(), attacker.getZ(), SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.5F, 1.5F);
                attacker.sendSystemMessage(Component.literal("§6Your 20th kill yielded a rare treasure!"));
            } else {
                data.setGoldenTouchKills(uuid, kills);
            }
        }
    }
}
