// Stand-in for the host's net.minecraft.world.level.material.FluidState.
package net.minecraft.world.level.material;

/**
 * Carries no state properties, unlike Minecraft's.
 */
public final class FluidState {
    private final Fluid fluid;

    public FluidState(Fluid fluid) {
        this.fluid = fluid;
    }

    public boolean is(Fluid other) {
        return fluid == other;
    }

    @Override
    public String toString() {
        return fluid.toString();
    }
}
