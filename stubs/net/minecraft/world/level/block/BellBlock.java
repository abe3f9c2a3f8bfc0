// Stand-in for the host's net.minecraft.world.level.block.BellBlock.
package net.minecraft.world.level.block;

public class BellBlock extends Block implements EntityBlock {
    public BellBlock(Properties properties) {
        super(properties);
    }
}
