/*
 * While "monster_chaos" is active for the current card day, each server player's tick makes nearby
 * monsters stop targeting that player and turn on the nearest other monster. The work runs once
 * per 20 game ticks, on the same tick for every player. Because each player scans its own area, a
 * monster near several players is processed once per player on that tick.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class MonsterChaosEffect {

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) {
            return;
        }
        ServerLevel level = serverPlayer.serverLevel();

        // Limit processing load: run evaluations once a second (every 20 ticks)
        if (level.getGameTime() % 20 != 0) {
            return;
        }

        WorldCardData data = WorldCardData.get(level);
        long currentDay = level.getDayTime() / Level.TICKS_PER_DAY;

        if (data.getLastCardDay() == currentDay && data.getActiveLuckyCards().contains("monster_chaos")) {
            applyMonsterChaos(serverPlayer);
        }
    }

    private static void applyMonsterChaos(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // inflate(32) grows the box 32 blocks on every side, so the scanned area is a box, not a
        // sphere.
        AABB area = player.getBoundingBox().inflate(32.0D); // 32 blocks radius scanning volume

        List<Monster> monsters = level.getEntitiesOfClass(Monster.class, area);
        for (Monster monster : monsters) {
            // Clear player targeting to stop direct aggro
            if (monster.getTarget() == player) {
                monster.setTarget(null);
            }

            // If the monster has no living target, search for another monster nearby to attack
            if (monster.getTarget() == null || !monster.getTarget().isAlive()) {
                // The search box reaches 16 blocks on each side of this monster.
                LivingEntity nearestMob = level.getNearestEntity(
                        Monster.class,
                        TargetingConditions.DEFAULT,
                        monster,
                        monster.getX(),
                        monster.getY(),
                        monster.getZ(),
                        monster.getBoundingBox().inflate(16.0D) // mobs search for nearby targets
                );

                // Skips the case where the search returns the monster itself, so a monster never
                // targets itself.
                if (nearestMob != null && nearestMob != monster) {
                    monster.setTarget(nearestMob);
                }
            }
        }
    }
}
