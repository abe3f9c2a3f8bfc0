/*
 * Generates the mod's block tag data under its own mod id. addTags puts the explosive barrel block
 * into the minecraft:mineable/axe tag, which makes the axe its effective tool.
 */
package com.example.corruptioncards.datagen;

import com.example.corruptioncards.CorruptionCardsMod;
import com.example.corruptioncards.block.ModBlocks;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.tags.BlockTags;
import net.neoforged.neoforge.common.data.BlockTagsProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public class ModBlockTagProvider extends BlockTagsProvider {

    public ModBlockTagProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, ExistingFileHelper existingFileHelper) {
        super(output, lookupProvider, CorruptionCardsMod.MOD_ID, existingFileHelper);
    }

    @Override
    protected void addTags(HolderLookup.Provider provider) {
        tag(BlockTags.MINEABLE_WITH_AXE).add(ModBlocks.EXPLOSIVE_BARREL.get());
    }
}
