// Stand-in for the host's net.minecraft.world.level.block.Blocks.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;

public class Blocks {
    private static final Map<String, Block> PENDING = new LinkedHashMap<>();

    /**
     * A plain Block here, while Minecraft uses AirBlock.
     */
    public static final Block AIR = register("air", new Block(Properties.of().air().noCollission().replaceable()));
    public static final Block STONE = register("stone", new Block(Properties.of().strength(1.5F, 6.0F)));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().strength(0.6F)));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of().strength(-1.0F, 3600000.0F)));
    public static final Block BARRIER = register("barrier", new Block(Properties.of().strength(-1.0F, 3600000.8F)));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().noCollission().replaceable().liquid().strength(100.0F)));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, Properties.of().noCollission().replaceable().liquid().strength(100.0F)));
    public static final Block GRAVEL = register("gravel", new Block(Properties.of().strength(0.6F)));
    /**
     * Ores are plain Blocks here without requiresCorrectToolForDrops. In Minecraft each ore needs
     * the correct tool and is a DropExperienceBlock or RedStoneOreBlock.
     */
    public static final Block GOLD_ORE = register("gold_ore", new Block(Properties.of().strength(3.0F, 3.0F)));
    public static final Block DEEPSLATE_GOLD_ORE = register("deepslate_gold_ore", new Block(Properties.of().strength(4.5F, 3.0F)));
    public static final Block IRON_ORE = register("iron_ore", new Block(Properties.of().strength(3.0F, 3.0F)));
    public static final Block DEEPSLATE_IRON_ORE = register("deepslate_iron_ore", new Block(Properties.of().strength(4.5F, 3.0F)));
    public static final Block COAL_ORE = register("coal_ore", new Block(Properties.of().strength(3.0F, 3.0F)));
    public static final Block DEEPSLATE_COAL_ORE = register("deepslate_coal_ore", new Block(Properties.of().strength(4.5F, 3.0F)));
    public static final Block NETHER_GOLD_ORE = register("nether_gold_ore", new Block(Properties.of().strength(3.0F, 3.0F)));
    public static final Block LAPIS_ORE = register("lapis_ore", new Block(Properties.of().strength(3.0F, 3.0F)));
    public static final Block DEEPSLATE_LAPIS_ORE = register("deepslate_lapis_ore", new Block(Properties.of().strength(4.5F, 3.0F)));
    public static final Block OBSIDIAN = register("obsidian", new Block(Properties.of().strength(50.0F, 1200.0F)));
    public static final Block FIRE = register("fire", new Block(Properties.of().noCollission().replaceable().instabreak()));
    public static final Block SOUL_FIRE = register("soul_fire", new Block(Properties.of().noCollission().replaceable().instabreak()));
    public static final Block DIAMOND_ORE = register("diamond_ore", new Block(Properties.of().strength(3.0F, 3.0F)));
    public static final Block DEEPSLATE_DIAMOND_ORE = register("deepslate_diamond_ore", new Block(Properties.of().strength(4.5F, 3.0F)));
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock(Properties.of().strength(3.0F)));
    public static final Block REDSTONE_ORE = register("redstone_ore", new Block(Properties.of().strength(3.0F, 3.0F)));
    public static final Block DEEPSLATE_REDSTONE_ORE = register("deepslate_redstone_ore", new Block(Properties.of().strength(4.5F, 3.0F)));
    public static final Block NETHER_QUARTZ_ORE = register("nether_quartz_ore", new Block(Properties.of().strength(3.0F, 3.0F)));
    public static final Block EMERALD_ORE = register("emerald_ore", new Block(Properties.of().strength(3.0F, 3.0F)));
    public static final Block DEEPSLATE_EMERALD_ORE = register("deepslate_emerald_ore", new Block(Properties.of().strength(4.5F, 3.0F)));
    public static final Block BELL = register("bell", new BellBlock(Properties.of().strength(5.0F)));
    public static final Block ANCIENT_DEBRIS = register("ancient_debris", new Block(Properties.of().strength(30.0F, 1200.0F)));
    public static final Block DEEPSLATE_COPPER_ORE = register("deepslate_copper_ore", new Block(Properties.of().strength(4.5F, 3.0F)));
    public static final Block COPPER_ORE = register("copper_ore", new Block(Properties.of().strength(3.0F, 3.0F)));
    public static final Block DECORATED_POT = register("decorated_pot", new DecoratedPotBlock(Properties.of().instabreak()));

    static {
        // Registers every block in one pass after all fields are built, in declaration order,
        // while Minecraft registers each block as its field is initialised.
        PENDING.forEach((id, block) -> Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), block));
        PENDING.clear();
    }

    private static Block register(String id, Block block) {
        PENDING.put(id, block);
        return block;
    }
}
