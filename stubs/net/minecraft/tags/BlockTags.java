// Stand-in for Minecraft's net.minecraft.tags.BlockTags.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> DIAMOND_ORES = create("diamond_ores")
            .add("diamond_ore", "deepslate_diamond_ore");
    public static final TagKey<Block> LEAVES = create("leaves")
            .add("oak_leaves", "spruce_leaves", "birch_leaves", "jungle_leaves", "acacia_leaves", "dark_oak_leaves",
                    "mangrove_leaves", "cherry_leaves", "azalea_leaves", "flowering_azalea_leaves");
    public static final TagKey<Block> FLOWERS = create("flowers")
            .add("dandelion", "poppy", "blue_orchid", "allium", "azure_bluet", "red_tulip", "orange_tulip", "white_tulip",
                    "pink_tulip", "oxeye_daisy", "cornflower", "lily_of_the_valley", "wither_rose", "torchflower",
                    "sunflower", "lilac", "peony", "rose_bush", "pitcher_plant", "flowering_azalea_leaves",
                    "flowering_azalea", "mangrove_propagule", "cherry_leaves", "pink_petals", "chorus_flower", "spore_blossom");
    public static final TagKey<Block> REPLACEABLE = create("replaceable")
            .add("air", "water", "lava", "short_grass", "fern", "dead_bush", "seagrass", "tall_seagrass", "fire", "soul_fire",
                    "snow", "vine", "glow_lichen", "light", "tall_grass", "large_fern", "sunflower", "lilac", "rose_bush",
                    "peony", "crimson_roots", "warped_roots", "nether_sprouts", "hanging_roots", "structure_void",
                    "cave_air", "void_air", "bubble_column");

    /**
     * No members are added, so contains is false for every block in this stub, while Minecraft's
     * data packs fill this tag with blocks mined fastest by an axe.
     */
    public static final TagKey<Block> MINEABLE_WITH_AXE = create("mineable/axe");

    private static TagKey<Block> create(String name) {
        return TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(name));
    }
}
