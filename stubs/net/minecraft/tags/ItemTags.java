// Stand-in for Minecraft's net.minecraft.tags.ItemTags.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    /**
     * Members are fixed here, not loaded from data packs.
     */
    public static final TagKey<Item> AXES = create("axes")
            .add("wooden_axe", "stone_axe", "golden_axe", "iron_axe", "diamond_axe", "netherite_axe");

    private static TagKey<Item> create(String name) {
        return TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace(name));
    }
}
