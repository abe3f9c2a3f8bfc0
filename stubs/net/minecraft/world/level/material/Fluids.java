// Stand-in for the host's net.minecraft.world.level.material.Fluids.
package net.minecraft.world.level.material;

/**
 * Registers nothing and omits FLOWING_LAVA, unlike Minecraft.
 */
public class Fluids {
    public static final Fluid EMPTY = new Fluid("empty");
    public static final Fluid FLOWING_WATER = new Fluid("flowing_water");
    public static final Fluid WATER = new Fluid("water");
    public static final Fluid LAVA = new Fluid("lava");
}
