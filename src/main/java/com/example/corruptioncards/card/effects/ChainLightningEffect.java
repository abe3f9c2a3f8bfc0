package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Effect for "chain_lightning" card: every 10th hit a player lands on monsters
 * releases a lightning chain that slows the hit monster and bounces to up to 3 nearby monsters.
 */
public class ChainLightningEffect {

    /**
     * Handle player hits on monsters; the incoming damage event is used
     * and the source entity identifies the attacking player.
     */
    @SubscribeEvent
    public static void onPlayerAttack(LivingIncomingDamageEvent event) {
        // Ensure the attacker is a player and the target is a monster
        if (!(event.getSource().getEntity() instanceof ServerPlayer serverPlayer)) return;
        // getEntity is the responsible entity, so a player's projectiles also count as hits.
        // Bounce damage uses a lightning source with no entity, so it neither re-enters this
        // handler nor counts.
        if (!(event.getEntity() instanceof Monster target)) return;
            
            ServerLevel serverLevel = serverPlayer.serverLevel();
            WorldCardData worldData = WorldCardData.get(serverLevel);
            long currentDay = serverLevel.getDayTime() / Level.TICKS_PER_DAY;

            // Only proceed if the card was rolled today
            if (worldData.getLastCardDay() != currentDay) return;
            if (!worldData.getActiveLuckyCards().contains("chain_lightning")) return;

            UUID playerId = serverPlayer.getUUID();
            // The counter is per player and kept in WorldCardData, so progress survives between
            // sessions on the same card day.
            int hits = worldData.getChainLightningHits(playerId);
            hits++;

            // Every 10th hit triggers the chain. The counter goes back to 0 rather than being
            // reduced by 10.
            if (hits >= 10) {
                // Reset counter
                worldData.setChainLightningHits(playerId, 0);
                Vec3 casterPos = serverPlayer.getEyePosition();
                Vec3 targetCenter = target.position().add(0, target.getBbHeight() / 2.0, 0);

                // Create lightning effect from player to first hit
                spawnLightningLine(serverLevel, casterPos, targetCenter);
                // Apply slowness to the hit target
                target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 8, 9, false, false));

                // Search for up to 3 other mobs nearby to bounce to
                double searchRadius = 6.0;
                // Radius is measured from the first target, not from each hop. Order is whatever
                // the query returns, not nearest first.
                List<Monster> candidates = serverLevel.getEntitiesOfClass(Monster.class, target.getBoundingBox().inflate(searchRadius), m -> m != target && m.isAlive());

                int bounced = 0;
                LivingEntity lastHit = target;
                // Each candidate is hit at most once. The visual line runs from the previous hop
                // to the next.
                for (Monster candidate : candidates) {
                    if (bounced >= 3) break;
                    // Line from lastHit to candidate
                    Vec3 prevCenter = lastHit.position().add(0, lastHit.getBbHeight() / 2.0, 0);
                    Vec3 candCenter = candidate.position().add(0, candidate.getBbHeight() / 2.0, 0);
                    spawnLightningLine(serverLevel, prevCenter, candCenter);

                    // Apply damage and slowness to candidate
                    candidate.hurt(serverLevel.damageSources().lightningBolt(), 6.0f);
                    candidate.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 8, 9, false, false));

                    lastHit = candidate;
                    bounced++;
                }

                // Play one unified lightning sound event
                serverLevel.playSound(null, target.getX(), target.getY(), target.getZ(),
                        SoundEvents.TRIDENT_THUNDER.value(),
                        SoundSource.PLAYERS, 0.7f, 1.4f);
            } else {
                worldData.setChainLightningHits(playerId, hits);
            }
    }

    /**
     * Spawn a lightning line made of electric spark particles from start to end.
     * Does not damage entities; only visual effect.
     */
    private static void spawnLightningLine(ServerLevel level, Vec3 start, Vec3 end) {
        Vec3 diff = end.subtract(start);
        double length = diff.length();
        // Five segments per block, e.g. a 3-block line gives 15 segments and 16 particles. The
        // minimum of 1 avoids dividing by zero for coincident points.
        int segments = Math.max(1, (int)(length * 5)); // more particles for longer lines

        for (int i = 0; i <= segments; i++) {
            double t = i / (double) segments;
            Vec3 point = start.add(diff.scale(t));

            // slight jitter for a lightning-like effect
            double jitter = 0.12;
            // Offsets lie within ±0.06 blocks on each axis.
            double jx = (level.random.nextDouble() - 0.5) * jitter;
            double jy = (level.random.nextDouble() - 0.5) * jitter;
            double jz = (level.random.nextDouble() - 0.5) * jitter;

            // Count 1 with zero spread and speed places each spark exactly at the jittered point.
            level.sendParticles(ParticleTypes.ELECTRIC_SPARK, point.x + jx, point.y + jy, point.z + jz, 1, 0, 0, 0, 0);
        }

        // final bright particle at end
        level.sendParticles(ParticleTypes.WAX_ON, end.x, end.y, end.z, 4, 0.15, 0.15, 0.15, 0.02);
    }
}
