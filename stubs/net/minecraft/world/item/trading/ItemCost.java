// Stand-in for Minecraft's net.minecraft.world.item.trading.ItemCost.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

/**
 * Minecraft's ItemCost is a record that also holds a component predicate.
 */
public final class ItemCost {
    private final Item item;
    private final int count;

    public ItemCost(ItemLike item, int count) {
        this.item = item.asItem();
        this.count = count;
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}
