/*
 * Adds two blue, translated tooltip lines to every armor item while the cached lucky cards include
 * "reinforced_plating".
 */
package com.example.corruptioncards.client;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@EventBusSubscriber(modid = "corruptioncards", value = Dist.CLIENT)
public class ReinforcedPlatingTooltipHandler {
    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        // The check uses only the client cache, so the lines show or hide based on the last lists
        // the client stored, not on the item's own data.
        if (stack.getItem() instanceof ArmorItem && ClientCardCache.hasLucky("reinforced_plating")) {
            event.getToolTip().add(Component.translatable("tooltip.corruptioncards.reinforced_plating_armor").withStyle(ChatFormatting.BLUE));
            event.getToolTip().add(Component.translatable("tooltip.corruptioncards.reinforced_plating_toughness").withStyle(ChatFormatting.BLUE));
        }
    }
}
