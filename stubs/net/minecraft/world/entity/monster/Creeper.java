// Stand-in for Minecraft's net.minecraft.world.entity.monster.Creeper.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
    private static final int MAX_SWELL = 30;
    private boolean ignited;
    private int swell;
    private int explosionRadius = 3;

    public Creeper(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
    }

    public void ignite() {
        ignited = true;
    }

    public boolean isIgnited() {
        return ignited;
    }

    @Override
    public void tick() {
        super.tick();
        if (ignited && isAlive() && !level().isClientSide) {
            // Only ignite() makes it swell here, while Minecraft also swells when a target is
            // near.
            swell++;
            if (swell >= MAX_SWELL) {
                discard();
                level().explode(this, getX(), getY(), getZ(), explosionRadius, Level.ExplosionInteraction.MOB);
            }
        }
    }
}
