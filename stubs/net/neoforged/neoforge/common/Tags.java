// Stand-in for NeoForge's net.neoforged.neoforge.common.Tags.
package net.neoforged.neoforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

/**
 * Tag members here are fixed in code through add, while in NeoForge these keys carry no contents
 * and the biomes in each tag come from data-pack tag files.
 */
public class Tags {
    public static class Biomes {
        public static final TagKey<Biome> IS_DESERT = tag("is_desert").add("desert");
        public static final TagKey<Biome> IS_JUNGLE = tag("is_jungle").add("jungle", "sparse_jungle", "bamboo_jungle");
        public static final TagKey<Biome> IS_SNOWY = tag("is_snowy").add("snowy_plains", "ice_spikes", "snowy_taiga",
                "snowy_beach", "grove", "snowy_slopes", "jagged_peaks", "frozen_peaks", "frozen_river", "frozen_ocean", "deep_frozen_ocean");
        public static final TagKey<Biome> IS_SWAMP = tag("is_swamp").add("swamp", "mangrove_swamp");
        public static final TagKey<Biome> IS_BADLANDS = tag("is_badlands").add("badlands", "eroded_badlands", "wooded_badlands");
        public static final TagKey<Biome> IS_TAIGA = tag("is_taiga").add("taiga", "snowy_taiga", "old_growth_pine_taiga", "old_growth_spruce_taiga");
        public static final TagKey<Biome> IS_FOREST = tag("is_forest").add("forest", "flower_forest", "birch_forest",
                "old_growth_birch_forest", "dark_forest", "grove", "windswept_forest");
        public static final TagKey<Biome> IS_MOUNTAIN = tag("is_mountain").add("jagged_peaks", "frozen_peaks", "stony_peaks",
                "meadow", "cherry_grove", "grove", "snowy_slopes");
        public static final TagKey<Biome> IS_OCEAN = tag("is_ocean").add("ocean", "deep_ocean", "cold_ocean", "deep_cold_ocean",
                "lukewarm_ocean", "deep_lukewarm_ocean", "warm_ocean", "frozen_ocean", "deep_frozen_ocean");
        public static final TagKey<Biome> IS_BEACH = tag("is_beach").add("beach", "snowy_beach");
        public static final TagKey<Biome> IS_NETHER = tag("is_nether").add("nether_wastes", "soul_sand_valley", "crimson_forest",
                "warped_forest", "basalt_deltas");
        public static final TagKey<Biome> IS_END = tag("is_end").add("the_end", "small_end_islands", "end_midlands",
                "end_highlands", "end_barrens");

        private static TagKey<Biome> tag(String name) {
            return TagKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("c", name));
        }
    }
}
