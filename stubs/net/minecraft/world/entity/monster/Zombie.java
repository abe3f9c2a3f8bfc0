// Stand-in for Minecraft's net.minecraft.world.entity.monster.Zombie.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    private boolean baby;

    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }

    public boolean isBaby() {
        return baby;
    }

    /**
     * Only sets the flag; Minecraft also adds a movement speed bonus for a baby.
     */
    public void setBaby(boolean baby) {
        this.baby = baby;
    }

    @Override
    public float getBbWidth() {
        return baby ? super.getBbWidth() * 0.5F : super.getBbWidth();
    }

    @Override
    public float getBbHeight() {
        return baby ? super.getBbHeight() * 0.5F : super.getBbHeight();
    }
}
