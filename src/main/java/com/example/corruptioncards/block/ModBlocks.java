/*
 * Holds the mod's deferred block and item registers, each with one entry named explosive_barrel: a
 * block with strength 2.5 and a BlockItem for it. The item's supplier reads the block holder
 * lazily, at the moment the item is created rather than when this class loads.
 */
package com.example.corruptioncards.block;

import com.example.corruptioncards.CorruptionCardsMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, CorruptionCardsMod.MOD_ID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, CorruptionCardsMod.MOD_ID);

    public static final DeferredHolder<Block, ExplosiveBarrelBlock> EXPLOSIVE_BARREL = BLOCKS.register("explosive_barrel",
            () -> new ExplosiveBarrelBlock(BlockBehaviour.Properties.of().strength(2.5F)));

    public static final DeferredHolder<Item, BlockItem> EXPLOSIVE_BARREL_ITEM = ITEMS.register("explosive_barrel",
            () -> new BlockItem(EXPLOSIVE_BARREL.get(), new Item.Properties()));

    /**
     * Both registers listen on the mod event bus, and without this call neither the block nor its
     * item is registered.
     */
    public static void register(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
    }
}
