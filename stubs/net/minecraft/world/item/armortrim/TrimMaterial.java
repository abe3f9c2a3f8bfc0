// Stand-in for Minecraft's net.minecraft.world.item.armortrim.TrimMaterial.
package net.minecraft.world.item.armortrim;

import net.minecraft.network.chat.Component;

/**
 * Keeps only asset name and description; Minecraft's record also holds the ingredient item, model
 * index and armor-material overrides.
 */
public record TrimMaterial(String assetName, Component description) {
}
