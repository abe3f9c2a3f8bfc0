package com.example.corruptioncards;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

class SmokeTest {
    @Test
    void cleanWorldKeepsCreepersAway() {
        TestWorld w = new TestWorld();
        w.activate("clean_world");
        w.spawn(EntityType.CREEPER, 3, 64, 3);
        Zombie z = w.spawn(EntityType.ZOMBIE, 3, 64, 3);
        w.tick(1);
        assertTrue(w.level.getEntitiesOfClass(net.minecraft.world.entity.monster.Creeper.class, w.player.getBoundingBox().inflate(10), e -> true).isEmpty());
        assertTrue(z.isAlive());
    }
}
