// Stand-in for the host's net.minecraft.world.level.block.TrappedChestBlock.
package net.minecraft.world.level.block;

public class TrappedChestBlock extends ChestBlock {
    public TrappedChestBlock(Properties properties) {
        super(properties);
    }
}
