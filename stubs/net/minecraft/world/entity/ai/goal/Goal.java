// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.Goal.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    public abstract boolean canUse();

    public boolean canContinueToUse() {
        return canUse();
    }

    public void start() {
    }

    public void stop() {
    }

    public void tick() {
    }

    /**
     * Flags are dropped in this stub, while Minecraft stores them so that goals with clashing
     * flags cannot run together.
     */
    public void setFlags(EnumSet<Flag> flags) {
    }

    public enum Flag {
        MOVE,
        LOOK,
        TARGET
    }
}
