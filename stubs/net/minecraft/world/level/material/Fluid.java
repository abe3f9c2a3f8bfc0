// Stand-in for the host's net.minecraft.world.level.material.Fluid.
package net.minecraft.world.level.material;

/**
 * Concrete and built from a name here, while Minecraft's Fluid is abstract.
 */
public class Fluid {
    private final String name;
    private final FluidState defaultFluidState;

    public Fluid(String name) {
        this.name = name;
        this.defaultFluidState = new FluidState(this);
    }

    public final FluidState defaultFluidState() {
        return defaultFluidState;
    }

    @Override
    public String toString() {
        return "Fluid{minecraft:" + name + "}";
    }
}
