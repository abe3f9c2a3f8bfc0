/*
 * Keeps a set of block positions and stores it in NBT as a MysticalPots list of compounds with
 * integer keys X, Y and Z. load replaces the whole set with the saved list and save writes every
 * position back. add, remove and contains work on the set only and never touch the world.
 * clear(level) turns each tracked position that still holds a decorated pot into air, leaves any
 * other block as it is, and then empties the set.
 */
package com.example.corruptioncards.card.manager;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class MysticalPotsManager {
    private final Set<BlockPos> mysticalPots = new HashSet<>();

    public void load(CompoundTag nbt) {
        mysticalPots.clear();
        // A missing key, or a list of some other element type, gives an empty list, so the set
        // stays empty.
        ListTag list = nbt.getList("MysticalPots", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.getCompound(i);
            // Duplicate coordinates merge into one entry because BlockPos compares by value.
            mysticalPots.add(new BlockPos(t.getInt("X"), t.getInt("Y"), t.getInt("Z")));
        }
    }

    public void save(CompoundTag nbt) {
        ListTag list = new ListTag();
        // HashSet iteration order is not fixed, so the order of the saved list carries no meaning.
        for (BlockPos pos : mysticalPots) {
            CompoundTag t = new CompoundTag();
            t.putInt("X", pos.getX());
            t.putInt("Y", pos.getY());
            t.putInt("Z", pos.getZ());
            list.add(t);
        }
        nbt.put("MysticalPots", list);
    }

    public void clear(ServerLevel level) {
        for (BlockPos pos : mysticalPots) {
            // A block that has replaced a tracked pot is kept, and only a decorated pot is
            // removed.
            if (level.getBlockState(pos).is(Blocks.DECORATED_POT)) {
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        mysticalPots.clear();
    }

    public void add(BlockPos pos) {
        mysticalPots.add(pos);
    }

    public void remove(BlockPos pos) {
        mysticalPots.remove(pos);
    }

    public boolean contains(BlockPos pos) {
        return mysticalPots.contains(pos);
    }
}
