// Stand-in for Minecraft's net.minecraft.world.entity.projectile.Fireball.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Extends Projectile directly, whereas Minecraft's fireball inherits through
 * AbstractHurtingProjectile.
 */
public class Fireball extends Projectile {
    public Fireball(EntityType<? extends Fireball> type, Level level) {
        super(type, level);
    }
}
