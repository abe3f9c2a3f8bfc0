/*
 * Strengthens mobs as they first join a server level while the escalation permanent card is
 * active, scaling by the local difficulty's special multiplier. onEntityJoin doubles that
 * multiplier, caps it at 2.0, and raises base max health and armor by it. Above 0.4 it calls
 * upgradeMobEquipment, which may add one random enchantment to each unenchanted hand or armor
 * item. A persistent-data flag marks each handled mob so later joins skip it.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public class EscalationEffect {

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        WorldCardData data = WorldCardData.get(level);
        if (!data.getActivePermanentCards().contains("escalation")) return;

        if (event.getEntity() instanceof Mob mob) {
            // Boost only freshly spawned mobs, once
            if (mob.tickCount == 0 && !mob.getPersistentData().contains("EscalationBoosted")) {
                var difficulty = level.getCurrentDifficultyAt(mob.blockPosition());
                // Doubled special multiplier, capped at 2.0
                float specialFactor = Math.min(difficulty.getSpecialMultiplier() * 2f, 2.0f);

                // A factor at or below 0.05 leaves stats unchanged, but the mob is still flagged
                // below.
                if (specialFactor > 0.05f) {
                    // Health bonus: 25% of base health per unit of factor
                    var healthAttr = mob.getAttribute(Attributes.MAX_HEALTH);
                    if (healthAttr != null) {
                        // Example: base health 20 with factor 2.0 gives a boost of 10, so the new
                        // base is 30.
                        double boost = healthAttr.getBaseValue() * (0.25 * specialFactor);
                        healthAttr.setBaseValue(healthAttr.getBaseValue() + boost);
                        // Refills current health so the mob starts at the raised maximum.
                        mob.setHealth(mob.getMaxHealth());
                    }

                    // Armor bonus: 2.5 armor per unit of factor
                    var armorAttr = mob.getAttribute(Attributes.ARMOR);
                    if (armorAttr != null) {
                        armorAttr.setBaseValue(armorAttr.getBaseValue() + (2.5 * specialFactor));
                    }

                    // Random weapon/armor enchantments
                    if (specialFactor > 0.4f) {
                        upgradeMobEquipment(mob, level, specialFactor);
                    }
                }

                // Set even when no boost was applied, so the mob is never reconsidered on a later
                // join.
                mob.getPersistentData().putBoolean("EscalationBoosted", true);
            }
        }
    }

    private static void upgradeMobEquipment(Mob mob, ServerLevel level, float factor) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.getType() != EquipmentSlot.Type.HAND && slot.getType() != EquipmentSlot.Type.HUMANOID_ARMOR) continue;

            ItemStack stack = mob.getItemBySlot(slot);
            if (stack.isEmpty() || !stack.isEnchantable()) continue;

            // Check if already enchanted
            if (!stack.getTagEnchantments().isEmpty()) continue;

            // The chance per slot is 25% per unit of factor, so factor 2.0 gives 50%.
            if (level.random.nextFloat() < 0.25f * factor) {
                var registryAccess = level.registryAccess();
                var enchRegistry = registryAccess.registryOrThrow(Registries.ENCHANTMENT);
                List<Holder<Enchantment>> enchants = new ArrayList<>();
                // The candidate list holds every registered enchantment and is not filtered by
                // item type here.
                enchRegistry.holders().forEach(enchants::add);
                
                if (!enchants.isEmpty()) {
                    Holder<Enchantment> ench = enchants.get(level.random.nextInt(enchants.size()));
                    // Factor 1.0 gives level 1 and factor 2.0 gives level 3. The floor of 1 covers
                    // factors below about 0.67.
                    int lvl = Math.max(1, (int)(factor * 1.5f));
                    stack.enchant(ench, lvl);
                }
            }
        }
    }
}
