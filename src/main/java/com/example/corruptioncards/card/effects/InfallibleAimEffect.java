/*
 * Makes projectiles faster and self-aiming while the "infallible_aim" card is active. On each
 * server-side projectile tick, the handler speeds a projectile up once, unless a player or
 * skeleton shot it. It then steers every projectile not shot by a skeleton toward the nearest
 * eligible player within 32 blocks.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class InfallibleAimEffect {
    public static final String CARD_ID = "infallible_aim";

    /**
     * Fires for every entity before its tick and filters down to server-side projectiles, so the
     * card check runs once per projectile per tick.
     */
    @SubscribeEvent
    public static void onProjectileTick(EntityTickEvent.Pre event) {
        if (!(event.getEntity().level() instanceof ServerLevel level)) return;
        if (!(event.getEntity() instanceof Projectile projectile)) return;

        WorldCardData data = WorldCardData.get(level);
        if (!data.getActivePermanentCards().contains(CARD_ID)) return;

        applyHomingAndSpeed(projectile, level);
    }

    private static void applyHomingAndSpeed(Projectile projectile, ServerLevel level) {
        // A projectile with no owner counts as neither, so it is both boosted and homing.
        boolean isPlayerShot = projectile.getOwner() instanceof Player;
        boolean isSkeletonShot = projectile.getOwner() instanceof Skeleton;

        // Boost speed once
        if (!projectile.getPersistentData().contains("InfallibleBoosted")) {
            projectile.getPersistentData().putBoolean("InfallibleBoosted", true);
            if (!isPlayerShot && !isSkeletonShot) {
                Vec3 vel = projectile.getDeltaMovement();
                if (projectile instanceof LargeFireball) {
                    projectile.setDeltaMovement(vel.scale(1.15));
                } else {
                    projectile.setDeltaMovement(vel.scale(1.35));
                }
            }
        }

        // Exclude homing for skeletons
        if (isSkeletonShot) return;

        // Find nearest target
        Player target = level.getNearestPlayer(projectile.getX(), projectile.getY(), projectile.getZ(), 32.0, p -> p instanceof ServerPlayer sp && sp != projectile.getOwner() && !sp.isSpectator() && !sp.gameMode.isCreative());
        // The filter skips the owner, spectators and creative players; target is null when none is
        // within 32 blocks.
        if (target != null) {
            Vec3 targetPos = target.getEyePosition();
            Vec3 projPos = projectile.position();
            Vec3 toTarget = targetPos.subtract(projPos).normalize();

            Vec3 vel = projectile.getDeltaMovement();
            double speed = vel.length();

            // Leaves near-stationary projectiles alone, since their direction cannot be blended
            // meaningfully.
            if (speed > 0.01) {
                double homingStrength = 0.09;
                // Blends 91% of the current direction with 9% toward the target's eyes, then
                // restores the old speed. Example: heading +x toward a target due +z gives (0.91,
                // 0, 0.09), a turn of about 5.7 degrees per tick.
                Vec3 newVel = vel.normalize().scale(1.0 - homingStrength).add(toTarget.scale(homingStrength)).normalize().scale(speed);
                projectile.setDeltaMovement(newVel);
            }
        }
    }
}
