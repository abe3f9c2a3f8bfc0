/*
 * Runs a recurring hazard while the "immortal_silverfish" card is active. The hazard waits out a
 * random cooldown, then puts an invulnerable named silverfish near a random player. The silverfish
 * hunts the nearest living player for a fixed time, and is then removed before a new cooldown
 * starts. The duration, cooldown and active silverfish UUID live in the catastrophe manager, so
 * they persist between calls. The join handler uses that stored UUID to turn away any tagged
 * silverfish that is no longer the active one.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

@EventBusSubscriber(modid = "corruptioncards")
public class ImmortalSilverfishEffect {
    public static final String CARD_ID = "immortal_silverfish";
    /**
     * Persistent-data key that marks every silverfish this effect spawns, so the join handler can
     * tell them apart from ordinary ones.
     */
    private static final String SILVERFISH_TAG = "ImmortalSilverfish";

    /**
     * Cooldown range in ticks: 12000 + nextInt(12000) gives 12000 to 23999.
     */
    private static final int SPAWN_COOLDOWN_MIN = 12000; // 10 minutes
    private static final int SPAWN_COOLDOWN_MAX = 24000; // 20 minutes
    private static final int DURATION = 6000; // 5 minutes
    /**
     * Squared distance to the nearest player above 32 squared (1024) makes the silverfish teleport
     * instead of pathing.
     */
    private static final double DETECTION_RADIUS = 32.0;
    private static final double TELEPORT_RADIUS = 12.0;

    /**
     * Checks duration before cooldown, so the cooldown only counts down between awakenings. When
     * both are zero the call spawns; if that spawn fails, both stay zero and the spawn is retried
     * on the next call.
     */
    public static void tick(ServerLevel level, WorldCardData data) {
        if (!data.getActivePermanentCards().contains(CARD_ID)) return;

        int duration = data.getCatastropheManager().getSilverfishDuration();
        int cooldown = data.getCatastropheManager().getSilverfishCooldown();

        if (duration > 0) {
            data.getCatastropheManager().setSilverfishDuration(duration - 1);
            // Runs on the final active call too, before the removal below.
            updateSilverfish(level, data);
            // Example: duration 1 is written back as 0, so this call removes the silverfish and
            // draws a fresh cooldown.
            if (duration - 1 <= 0) {
                removeSilverfish(level, data);
                data.getCatastropheManager().setSilverfishCooldown(SPAWN_COOLDOWN_MIN + level.random.nextInt(SPAWN_COOLDOWN_MAX - SPAWN_COOLDOWN_MIN));
            }
        } else if (cooldown > 0) {
            data.getCatastropheManager().setSilverfishCooldown(cooldown - 1);
        } else {
            spawnSilverfish(level, data);
        }
    }

    private static void spawnSilverfish(ServerLevel level, WorldCardData data) {
        if (level.players().isEmpty()) return;
        ServerPlayer target = level.players().get(level.random.nextInt(level.players().size()));
        
        // If create returns null, no state changes and the spawn is retried next call.
        Silverfish silverfish = EntityType.SILVERFISH.create(level);
        if (silverfish != null) {
            // Random offset of up to 10 blocks either way on x and z.
            double x = target.getX() + (level.random.nextDouble() - 0.5) * 20;
            double z = target.getZ() + (level.random.nextDouble() - 0.5) * 20;
            double y = level.getHeight(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(x), (int) Math.floor(z));
            
            silverfish.setPos(x, y, z);
            silverfish.setCustomName(Component.literal("🐛 Immortal Silverfish 🐛").withStyle(ChatFormatting.RED, ChatFormatting.BOLD));
            silverfish.setCustomNameVisible(true);
            silverfish.setPersistenceRequired();
            silverfish.setInvulnerable(true);
            
            // The tag is written only after the entity is added, so the join event fired while
            // adding it sees no tag and lets it in.
            level.addFreshEntity(silverfish);
            silverfish.getPersistentData().putBoolean(SILVERFISH_TAG, true);
            // The stored UUID is how update, removal and the join handler find this silverfish
            // later.
            data.getCatastropheManager().setActiveSilverfishUuid(silverfish.getUUID());
            data.getCatastropheManager().setSilverfishDuration(DURATION);
            
            for (ServerPlayer p : level.players()) {
                p.sendSystemMessage(Component.translatable("message.corruptioncards.immortal_silverfish_spawn").withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
                p.playNotifySound(SoundEvents.WARDEN_HEARTBEAT, SoundSource.MASTER, 0.8f, 0.5f);
            }
        }
    }

    private static void updateSilverfish(ServerLevel level, WorldCardData data) {
        UUID uuid = data.getCatastropheManager().getActiveSilverfishUuid();
        if (uuid == null) return;

        // Returns null when the entity is not loaded in this level; then nothing happens and the
        // id is kept.
        Entity entity = level.getEntity(uuid);
        if (entity instanceof Silverfish silverfish && silverfish.isAlive()) {
            // Invulnerability and full health are reapplied on every call while it is active.
            silverfish.setInvulnerable(true);
            silverfish.setHealth(silverfish.getMaxHealth());

            // --- PRIORITY: Find ANY nearest player on the server for tracking/AI ---
            ServerPlayer nearest = null;
            // Searches every living player in the level with no range limit, comparing squared
            // distances.
            double nearestDistSq = Double.MAX_VALUE;
            for (ServerPlayer p : level.players()) {
                if (!p.isAlive()) continue;
                double distSq = p.distanceToSqr(silverfish);
                if (distSq < nearestDistSq) {
                    nearestDistSq = distSq;
                    nearest = p;
                }
            }

            if (nearest != null) {
                // 1. Damage logic: the nearest player, if within 2 blocks, takes massive damage
                if (nearestDistSq <= 4.0) { // 2 blocks
                    // Applied on every call while the nearest player stays within range.
                    nearest.hurt(level.damageSources().mobAttack(silverfish), 1000.0f);
                    level.playSound(null, nearest.blockPosition(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.MASTER, 0.5f, 0.5f);
                }

                // 2. Teleport logic vs Navigation logic
                double dist = Math.sqrt(nearestDistSq);
                // Example: a squared distance of 1600 gives dist 40, which is over 32, so it
                // teleports. An elytra-gliding player also triggers a teleport at any distance.
                boolean shouldTeleport = dist > DETECTION_RADIUS || nearest.isFallFlying();

                if (shouldTeleport) {
                    // Picks a random point on a 12-block circle around the player, placed at the
                    // surface height there.
                    double angle = level.random.nextDouble() * 2 * Math.PI;
                    double tx = nearest.getX() + Math.cos(angle) * TELEPORT_RADIUS;
                    double tz = nearest.getZ() + Math.sin(angle) * TELEPORT_RADIUS;
                    double ty = level.getHeight(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(tx), (int) Math.floor(tz));
                    
                    silverfish.teleportTo(tx, ty, tz);
                    level.sendParticles(ParticleTypes.PORTAL, tx, ty + 0.5, tz, 15, 0.5, 0.5, 0.5, 0.1);
                } else {
                    // Keep moving towards the target
                    silverfish.getNavigation().moveTo(nearest, 0.6);
                }
            }
        } else if (entity != null) {
            // Entity killed; one merely unloaded keeps its id
            data.getCatastropheManager().setActiveSilverfishUuid(null);
        }
    }

    /**
     * The UUID is cleared even if the entity is not loaded. An unloaded silverfish keeps its tag,
     * no longer matches, and is dropped by the join handler when it loads.
     */
    private static void removeSilverfish(ServerLevel level, WorldCardData data) {
        UUID uuid = data.getCatastropheManager().getActiveSilverfishUuid();
        if (uuid != null) {
            Entity entity = level.getEntity(uuid);
            if (entity instanceof Silverfish silverfish) {
                silverfish.discard();
                level.sendParticles(ParticleTypes.POOF, silverfish.getX(), silverfish.getY(), silverfish.getZ(), 20, 0.5, 0.5, 0.5, 0.1);
            }
            data.getCatastropheManager().setActiveSilverfishUuid(null);
        }
    }

    /**
     * A null stored UUID never equals the entity's UUID, so every tagged silverfish is rejected
     * while none is active.
     */
    @SubscribeEvent
    public static void onSilverfishJoin(EntityJoinLevelEvent event) {
        // A silverfish whose awakening ended while it was out of reach goes when its chunk loads again
        if (event.getLevel() instanceof ServerLevel level && event.getEntity() instanceof Silverfish silverfish
                && silverfish.getPersistentData().getBoolean(SILVERFISH_TAG)
                && !silverfish.getUUID().equals(WorldCardData.get(level).getCatastropheManager().getActiveSilverfishUuid())) {
            event.setCanceled(true);
        }
    }
}
