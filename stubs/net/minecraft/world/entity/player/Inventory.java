// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public final ItemStack[] items = new ItemStack[INVENTORY_SIZE];
    public final ItemStack[] armor = new ItemStack[4];
    public final ItemStack[] offhand = new ItemStack[1];
    public int selected;

    public Inventory(Player player) {
        Arrays.fill(items, ItemStack.EMPTY);
        Arrays.fill(armor, ItemStack.EMPTY);
        Arrays.fill(offhand, ItemStack.EMPTY);
    }

    public ItemStack getSelected() {
        // No hotbar range check here, while Minecraft gives the empty stack when selected is
        // outside 0 to 8.
        return items[selected];
    }

    public int getContainerSize() {
        return items.length + armor.length + offhand.length;
    }

    @Override
    public ItemStack getItem(int slot) {
        if (slot < items.length) {
            return items[slot];
        }
        slot -= items.length;
        if (slot < armor.length) {
            return armor[slot];
        }
        slot -= armor.length;
        return slot < offhand.length ? offhand[slot] : ItemStack.EMPTY;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot < items.length) {
            items[slot] = stack;
            return;
        }
        slot -= items.length;
        if (slot < armor.length) {
            armor[slot] = stack;
            return;
        }
        slot -= armor.length;
        if (slot < offhand.length) {
            offhand[slot] = stack;
        }
    }

    public List<ItemStack> removeAllItems() {
        List<ItemStack> removed = new ArrayList<>();
        for (int i = 0; i < getContainerSize(); i++) {
            ItemStack stack = getItem(i);
            if (!stack.isEmpty()) {
                removed.add(stack);
                setItem(i, ItemStack.EMPTY);
            }
        }
        return removed;
    }
}
