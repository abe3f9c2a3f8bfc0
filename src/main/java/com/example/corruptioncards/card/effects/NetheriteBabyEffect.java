/*
 * Turns some freshly spawned baby zombies into heavily armed bosses while the "netherite_baby"
 * permanent card is active in the world's card data. The event handler filters each joining
 * entity, marks every qualifying baby so it is judged only once, and rolls a 2% chance. On
 * success, upgradeToNightmareBoss equips a full netherite set and sword, each piece passed through
 * tryApplyRandomEnchantments, which may add one random enchantment at a random valid level.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public class NetheriteBabyEffect {

    public static final String CARD_ID = "netherite_baby";

    @SubscribeEvent
    public static void checkAndUpgradeBabyZombie(EntityJoinLevelEvent event) {
        // Entities reloaded with a chunk return here, so only new spawns are rolled, never zombies
        // coming back from disk.
        if (event.loadedFromDisk()) return;
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        // Zombie subclasses such as husks and drowned also pass this check, since the test is
        // instanceof.
        if (!(event.getEntity() instanceof Zombie zombie)) return;

        WorldCardData data = WorldCardData.get(serverLevel);
        if (!data.getActivePermanentCards().contains(CARD_ID)) return;

        // We want to intercept Baby Zombies and occasionally boss them up
        if (!zombie.isBaby()) return;

        // Prevent multiple transformations
        if (zombie.getPersistentData().getBoolean("IsNightmareBaby")) return;
        // The flag is written before the roll, so each baby gets exactly one 2% roll; a baby that
        // fails stays flagged and is never reconsidered. Persistent data is saved with the entity,
        // so the mark survives reloads.
        zombie.getPersistentData().putBoolean("IsNightmareBaby", true);

        // 2% chance to become Nightmare Baby Boss
        if (serverLevel.random.nextFloat() < 0.02f) {
            // On average about 1 in 50 qualifying babies is upgraded.
            upgradeToNightmareBoss(zombie, serverLevel);
        }
    }

    /**
     * Equips the zombie in every armor slot and the main hand, replacing whatever it already held
     * there.
     */
    private static void upgradeToNightmareBoss(Zombie zombie, ServerLevel serverLevel) {
        // Give it high-tier gear (Netherite + random enchantments)
        ItemStack helmet = new ItemStack(Items.NETHERITE_HELMET);
        ItemStack chestplate = new ItemStack(Items.NETHERITE_CHESTPLATE);
        ItemStack leggings = new ItemStack(Items.NETHERITE_LEGGINGS);
        ItemStack boots = new ItemStack(Items.NETHERITE_BOOTS);
        ItemStack sword = new ItemStack(Items.NETHERITE_SWORD);

        // Apply random enchantments
        tryApplyRandomEnchantments(helmet, serverLevel, 0.7f);
        tryApplyRandomEnchantments(chestplate, serverLevel, 0.7f);
        tryApplyRandomEnchantments(leggings, serverLevel, 0.7f);
        tryApplyRandomEnchantments(boots, serverLevel, 0.7f);
        tryApplyRandomEnchantments(sword, serverLevel, 0.8f);

        // Give armor
        zombie.setItemSlot(net.minecraft.world.entity.EquipmentSlot.HEAD, helmet);
        zombie.setItemSlot(net.minecraft.world.entity.EquipmentSlot.CHEST, chestplate);
        zombie.setItemSlot(net.minecraft.world.entity.EquipmentSlot.LEGS, leggings);
        zombie.setItemSlot(net.minecraft.world.entity.EquipmentSlot.FEET, boots);

        // Give sword
        zombie.setItemSlot(net.minecraft.world.entity.EquipmentSlot.MAINHAND, sword);
        // The gear is never dropped
        zombie.setDropChance(net.minecraft.world.entity.EquipmentSlot.HEAD, 0.0f);
        zombie.setDropChance(net.minecraft.world.entity.EquipmentSlot.CHEST, 0.0f);
        zombie.setDropChance(net.minecraft.world.entity.EquipmentSlot.LEGS, 0.0f);
        zombie.setDropChance(net.minecraft.world.entity.EquipmentSlot.FEET, 0.0f);
        zombie.setDropChance(net.minecraft.world.entity.EquipmentSlot.MAINHAND, 0.0f);
        // Lets the boss also collect items lying nearby.
        zombie.setCanPickUpLoot(true);
    }

    /**
     * Adds at most one enchantment per call: one chance roll, then one pick from the registry.
     */
    private static void tryApplyRandomEnchantments(ItemStack stack, ServerLevel serverLevel, float chance) {
        if (serverLevel.random.nextFloat() < chance) {
            // registryOrThrow throws if the enchantment registry is absent from this level's
            // registry access.
            Registry<Enchantment> registry = serverLevel.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
            List<net.minecraft.core.Holder.Reference<Enchantment>> holders = registry.holders().toList();
            if (!holders.isEmpty()) {
                // The pick is uniform over every registered enchantment and is not limited to ones
                // meant for this item type.
                net.minecraft.core.Holder<Enchantment> holder = holders.get(serverLevel.random.nextInt(holders.size()));
                int minLevel = holder.value().getMinLevel();
                int maxLevel = holder.value().getMaxLevel();
                // The level is uniform over the enchantment's inclusive range: for min 1 and max 5
                // this is 1 + nextInt(5), giving 1 to 5.
                int chosenLevel = minLevel == maxLevel ? minLevel : minLevel + serverLevel.random.nextInt(maxLevel - minLevel + 1);

                // Starts from the stack's current enchantments, or an empty set, so existing ones
                // are kept; setting an enchantment already present replaces its level.
                ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY));
                mutable.set(holder, chosenLevel);
                stack.set(DataComponents.ENCHANTMENTS, mutable.toImmutable());
            }
        }
    }
}
