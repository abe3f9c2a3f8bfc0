// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.PathNavigation.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class PathNavigation {
    private BlockPos targetPos;
    private Entity targetEntity;

    public PathNavigation(Mob mob, Level level) {
    }

    /**
     * No path is computed and success is always reported in this stub.
     */
    public boolean moveTo(double x, double y, double z, double speed) {
        this.targetPos = BlockPos.containing(x, y, z);
        this.targetEntity = null;
        return true;
    }

    public boolean moveTo(Entity entity, double speed) {
        this.targetPos = entity.blockPosition();
        this.targetEntity = entity;
        return true;
    }

    public BlockPos getTargetPos() {
        return targetEntity != null ? targetEntity.blockPosition() : targetPos;
    }

    /**
     * Only stop() ends navigation in this stub, while Minecraft is also done once the path is
     * followed.
     */
    public boolean isDone() {
        return targetPos == null;
    }

    public void stop() {
        targetPos = null;
        targetEntity = null;
    }
}
