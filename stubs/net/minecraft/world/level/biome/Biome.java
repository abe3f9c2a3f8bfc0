// Stand-in for the host's net.minecraft.world.level.biome.Biome.
package net.minecraft.world.level.biome;

/**
 * Carries none of Minecraft's climate, effects or spawn data.
 */
public final class Biome {
}
