// Stand-in for Minecraft's net.minecraft.world.entity.projectile.Fireball.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Fireball extends Projectile {
    public Fireball(EntityType<? extends Fireball> type, Level level) {
        super(type, level);
    }

    @Override
    protected float getInertia() {
        return 1.0F;
    }

    @Override
    public boolean isOnFire() {
        return true;
    }
}
