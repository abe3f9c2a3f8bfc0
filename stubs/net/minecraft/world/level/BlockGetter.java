// Stand-in for the host's net.minecraft.world.level.BlockGetter.
package net.minecraft.world.level;

/**
 * Empty here; Minecraft's declares the block lookup methods.
 */
public interface BlockGetter {
}
