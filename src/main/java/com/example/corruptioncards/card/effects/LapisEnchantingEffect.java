/*
 * Reacts to a player enchanting an item on the server. When the lapis_enchanting card is in the
 * world's active card list and at least one enchantment on the result is below its maximum level,
 * it charges extra lapis from the open enchanting table. It then raises every enchantment by one
 * level, capped at each maximum. The helper both checks and removes the lapis, so the upgrade only
 * happens after payment succeeds.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEnchantItemEvent;

public class LapisEnchantingEffect {
    public static final String CARD_ID = "lapis_enchanting";

    @SubscribeEvent
    public static void onEnchantItem(PlayerEnchantItemEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!(player.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        WorldCardData data = WorldCardData.get(serverLevel);
        if (!data.getActiveLuckyCards().contains(CARD_ID)) {
            return;
        }

        ItemStack enchantedItem = event.getEnchantedItem();
        ItemEnchantments currentEnchants = enchantedItem.get(DataComponents.ENCHANTMENTS);
        // With no enchantment component, or an empty one, there is nothing to upgrade, so the
        // handler stops before any lapis is counted or taken.
        if (currentEnchants == null || currentEnchants.isEmpty()) {
            return;
        }

        // Check if item has any enchants that aren't at max level
        boolean canUpgradeAny = false;
        // The loop stops at the first enchantment below its maximum. If every enchantment is
        // already maxed, the handler returns and no lapis is charged.
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : currentEnchants.entrySet()) {
            Holder<Enchantment> holder = entry.getKey();
            int currentLevel = entry.getIntValue();
            int maxAllowed = holder.value().getMaxLevel();

            if (currentLevel < maxAllowed) {
                canUpgradeAny = true;
                break;
            }
        }

        if (!canUpgradeAny) {
            return;
        }

        // Lapis cost scales with the sum of all enchantment levels on the item
        int totalEnchantLevel = 0;
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : currentEnchants.entrySet()) {
            totalEnchantLevel += entry.getIntValue();
        }

        // For example, Sharpness 3 plus Unbreaking 1 sums to 4, which costs 8 lapis. A single
        // level-2 enchantment sums to 2, giving 4, which the floor raises to 6.
        int lapisNeeded = Math.max(6, totalEnchantLevel * 2);

        // Check and consume lapis from the enchanting table's lapis slot
        if (hasAndConsumeLapisFromTable(player, lapisNeeded)) {
            // Upgrade all enchantments on the item by +1 level, capped at their max level
            ItemEnchantments.Mutable mutableEnchantments = new ItemEnchantments.Mutable(currentEnchants);
            // This iterates the original component while writing into the mutable copy. Levels
            // already at maximum are rewritten unchanged, because min returns the maximum: level 4
            // of 5 becomes 5, and level 5 of 5 stays 5.
            for (Object2IntMap.Entry<Holder<Enchantment>> entry : currentEnchants.entrySet()) {
                Holder<Enchantment> holder = entry.getKey();
                int level = entry.getIntValue();
                int maxAllowed = holder.value().getMaxLevel();
                int newLevel = Math.min(maxAllowed, level + 1);
                mutableEnchantments.set(holder, newLevel);
            }
            
            // The new component replaces the one on the event's stack, so the upgrade lands on the
            // item the player just enchanted.
            enchantedItem.set(DataComponents.ENCHANTMENTS, mutableEnchantments.toImmutable());

            player.sendSystemMessage(Component.translatable("message.corruptioncards.lapis_overcharge_success")
                    .withStyle(ChatFormatting.GOLD));
            
            serverLevel.playSound(null, player.blockPosition(), SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.PLAYERS, 1.2f, 0.8f);
        }
    }

    /**
     * Returns true only when the cost is covered. Creative players pass without the slot being
     * touched. Slot 1 of an enchantment menu holds the lapis. If the open menu is not an
     * enchantment menu, the slot holds something else, or it holds fewer than amountNeeded,
     * nothing is removed and the result is false.
     */
    private static boolean hasAndConsumeLapisFromTable(ServerPlayer player, int amountNeeded) {
        if (player.isCreative()) {
            return true;
        }
        if (player.containerMenu instanceof EnchantmentMenu enchantmentMenu) {
            Slot lapisSlot = enchantmentMenu.getSlot(1);
            ItemStack lapisStack = lapisSlot.getItem();
            if (lapisStack.is(Items.LAPIS_LAZULI) && lapisStack.getCount() >= amountNeeded) {
                lapisStack.shrink(amountNeeded);
                // The slot is marked changed after the shrink so the menu picks up the reduced
                // stack.
                lapisSlot.setChanged();
                return true;
            }
        }
        return false;
    }
}
