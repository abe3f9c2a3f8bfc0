// Stand-in for Minecraft's net.minecraft.world.inventory.EnchantmentMenu.
package net.minecraft.world.inventory;

import java.util.List;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEnchantItemEvent;

public class EnchantmentMenu extends AbstractContainerMenu {
    private final SimpleContainer enchantSlots = new SimpleContainer(2);
    /**
     * These costs are fixed here, while Minecraft rolls them from the enchantment seed and the
     * nearby bookshelf count.
     */
    public final int[] costs = {1, 2, 3};

    public EnchantmentMenu(int containerId, Inventory playerInventory) {
        super(containerId);
        addSlot(new Slot(enchantSlots, 0, 15, 47));
        addSlot(new Slot(enchantSlots, 1, 35, 47));
        for (int i = 0; i < playerInventory.getContainerSize(); i++) {
            addSlot(new Slot(playerInventory, i, 0, 0));
        }
    }

    public boolean clickMenuButton(Player player, int id) {
        if (id < 0 || id >= costs.length) {
            return false;
        }
        ItemStack item = enchantSlots.getItem(0);
        ItemStack lapis = enchantSlots.getItem(1);
        int lapisCost = id + 1;
        boolean creative = player.getAbilities().instabuild;
        if (item.isEmpty() || !item.isEnchantable()) {
            return false;
        }
        if (!creative && (!lapis.is(Items.LAPIS_LAZULI) || lapis.getCount() < lapisCost || player.experienceLevel < costs[id])) {
            return false;
        }
        List<ResourceKey<Enchantment>> offers = offersFor(item);
        if (offers.isEmpty()) {
            return false;
        }
        HolderLookup.RegistryLookup<Enchantment> registry = player.level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        // The offer comes from a fixed table keyed by the item's name suffix, not from Minecraft's
        // seeded random pick of enchantments the item accepts, and only one enchantment is ever
        // added.
        ResourceKey<Enchantment> key = offers.get(Math.min(id, offers.size() - 1));
        var holder = registry.getOrThrow(key);
        // A plain book is enchanted in place here, whereas Minecraft turns it into an enchanted
        // book holding stored enchantments.
        item.enchant(holder, Math.min(holder.value().getMaxLevel(), id + 1));
        player.onEnchantmentPerformed(item, lapisCost);
        if (!creative) {
            lapis.shrink(lapisCost);
        }
        NeoForge.EVENT_BUS.post(new PlayerEnchantItemEvent(player, item));
        broadcastChanges();
        return true;
    }

    private static List<ResourceKey<Enchantment>> offersFor(ItemStack stack) {
        String path = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
        if (path.endsWith("_sword")) {
            return List.of(Enchantments.SHARPNESS, Enchantments.UNBREAKING, Enchantments.LOOTING);
        }
        if (path.endsWith("_axe")) {
            return List.of(Enchantments.EFFICIENCY, Enchantments.SHARPNESS, Enchantments.UNBREAKING);
        }
        if (path.endsWith("_pickaxe") || path.endsWith("_shovel") || path.endsWith("_hoe")) {
            return List.of(Enchantments.EFFICIENCY, Enchantments.UNBREAKING, Enchantments.FORTUNE);
        }
        if (path.endsWith("_helmet") || path.endsWith("_chestplate") || path.endsWith("_leggings")) {
            return List.of(Enchantments.PROTECTION, Enchantments.UNBREAKING, Enchantments.PROJECTILE_PROTECTION);
        }
        if (path.endsWith("_boots")) {
            return List.of(Enchantments.PROTECTION, Enchantments.FEATHER_FALLING, Enchantments.UNBREAKING);
        }
        if (path.equals("bow")) {
            return List.of(Enchantments.POWER, Enchantments.UNBREAKING, Enchantments.PUNCH);
        }
        if (path.equals("crossbow")) {
            return List.of(Enchantments.QUICK_CHARGE, Enchantments.UNBREAKING, Enchantments.MULTISHOT);
        }
        if (path.equals("book")) {
            return List.of(Enchantments.UNBREAKING, Enchantments.PROTECTION, Enchantments.SHARPNESS);
        }
        return List.of(Enchantments.UNBREAKING);
    }
}
