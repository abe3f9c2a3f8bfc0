/*
 * Grants players extra armor and armor toughness while the world's lucky cards include
 * "reinforced_plating" and they wear at least one armor piece, and takes it away otherwise. The
 * tick handler reads the shared WorldCardData about once a second and brings two transient
 * attribute modifiers, keyed by fixed ids, in line with that state. It adds or removes a modifier
 * only when the wanted state differs from what is already applied.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class ReinforcedPlatingEffect {

    /**
     * Fixed ids let each check find, test and remove exactly the modifiers this class added,
     * leaving other armor modifiers alone.
     */
    private static final ResourceLocation ARMOR_MODIFIER_ID = ResourceLocation.fromNamespaceAndPath("corruptioncards", "reinforced_plating_armor");
    private static final ResourceLocation TOUGHNESS_MODIFIER_ID = ResourceLocation.fromNamespaceAndPath("corruptioncards", "reinforced_plating_toughness");

    @SubscribeEvent
    public static void onPlayerTick(final PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // Client copies of the player are skipped, so world data is always read from a
        // ServerLevel.
        if (!(player.level() instanceof ServerLevel level)) return;

        // Runs only on every 20th tick of the player's own counter, so a change in cards or armor
        // can take up to that long to show.
        if (player.tickCount % 20 != 0) return;

        WorldCardData worldData = WorldCardData.get(level);
        boolean hasCard = worldData.getActiveLuckyCards().contains("reinforced_plating");

        AttributeInstance armorAttr = player.getAttribute(Attributes.ARMOR);
        AttributeInstance toughnessAttr = player.getAttribute(Attributes.ARMOR_TOUGHNESS);

        if (!hasCard) {
            // Remove bonus if the card is no longer active
            if (armorAttr != null && armorAttr.getModifier(ARMOR_MODIFIER_ID) != null) {
                armorAttr.removeModifier(ARMOR_MODIFIER_ID);
            }
            if (toughnessAttr != null && toughnessAttr.getModifier(TOUGHNESS_MODIFIER_ID) != null) {
                toughnessAttr.removeModifier(TOUGHNESS_MODIFIER_ID);
            }
            return;
        }

        // Any one of the four worn armor slots counts, while held and offhand items do not.
        boolean hasAnyArmor = !player.getItemBySlot(EquipmentSlot.HEAD).isEmpty() ||
                !player.getItemBySlot(EquipmentSlot.CHEST).isEmpty() ||
                !player.getItemBySlot(EquipmentSlot.LEGS).isEmpty() ||
                !player.getItemBySlot(EquipmentSlot.FEET).isEmpty();

        if (hasAnyArmor) {
            // Apply bonus if missing
            if (armorAttr != null && armorAttr.getModifier(ARMOR_MODIFIER_ID) == null) {
                // Adds 20% of the armor attribute's base value, so a base of 10 becomes 12. The
                // null check keeps the modifier from being added a second time.
                armorAttr.addTransientModifier(new AttributeModifier(ARMOR_MODIFIER_ID, 0.20, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            }
            if (toughnessAttr != null && toughnessAttr.getModifier(TOUGHNESS_MODIFIER_ID) == null) {
                // Adds a flat +2 toughness. Transient modifiers are not saved with the player, so
                // after a reload this branch restores them on the next check.
                toughnessAttr.addTransientModifier(new AttributeModifier(TOUGHNESS_MODIFIER_ID, 2.0, AttributeModifier.Operation.ADD_VALUE));
            }
        } else {
            // Remove bonus if player wears no armor
            if (armorAttr != null && armorAttr.getModifier(ARMOR_MODIFIER_ID) != null) {
                armorAttr.removeModifier(ARMOR_MODIFIER_ID);
            }
            if (toughnessAttr != null && toughnessAttr.getModifier(TOUGHNESS_MODIFIER_ID) != null) {
                toughnessAttr.removeModifier(TOUGHNESS_MODIFIER_ID);
            }
        }
    }
}
