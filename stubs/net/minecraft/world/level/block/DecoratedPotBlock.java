// Stand-in for the host's net.minecraft.world.level.block.DecoratedPotBlock.
package net.minecraft.world.level.block;

/**
 * Defines no state properties, unlike Minecraft's pot.
 */
public class DecoratedPotBlock extends Block implements EntityBlock {
    public DecoratedPotBlock(Properties properties) {
        super(properties);
    }
}
