/*
 * Runs the earthquake permanent card as alternating 300-tick quakes and long random quiet periods,
 * with both counters kept in WorldCardData. tick advances them once per server tick and calls
 * triggerEarthquake once per second during a quake. Each pulse shakes, hurts and pushes every
 * player and may break blocks near them. It then hurts and pushes other living entities, and
 * pushes items, within 48 blocks of any player, touching each entity at most once.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;
import com.example.corruptioncards.network.EarthquakeShakePacket;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

public class EarthquakeEffect {
    public static void tick(ServerLevel level, WorldCardData data) {
        if (!data.getActivePermanentCards().contains("earthquake")) return;

        // A quake runs while duration is positive; otherwise the cooldown counts down, and a new
        // quake starts when both are zero, including on the first active tick if neither was ever
        // set.
        int duration = data.getEarthquakeDuration();
        int cooldown = data.getEarthquakeCooldown();

        if (duration > 0) {
            data.setEarthquakeDuration(duration - 1);
            // The test uses the value before decrement, so from 300 it fires at 300, 280, ..., 20:
            // 15 pulses one second apart.
            if (duration % 20 == 0) {
                triggerEarthquake(level);
            }
            // On the final tick (duration 1) the next cooldown is rolled: 6000 + nextInt(30000)
            // gives 6000 to 35999 ticks, about 5 to 30 minutes.
            if (duration - 1 == 0) {
                // Кулдаун від 5 до 30 хвилин (random)
                int nextCooldown = 6000 + level.random.nextInt(30000);
                data.setEarthquakeCooldown(nextCooldown);
            }
        } else if (cooldown > 0) {
            data.setEarthquakeCooldown(cooldown - 1);
        } else if (cooldown == 0) {
            // Start a new earthquake: 15 seconds = 300 ticks
            data.setEarthquakeDuration(300);
        }
    }

    private static void triggerEarthquake(ServerLevel level) {
        // Calculated effects for each player
        for (ServerPlayer player : level.players()) {
            BlockPos playerPos = player.blockPosition();

            // Deep bass and tremors
            level.playSound(null, playerPos, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.WEATHER, 0.8f, 0.4f);
            level.playSound(null, playerPos, SoundEvents.WARDEN_HEARTBEAT, SoundSource.WEATHER, 0.6f, 0.2f);

            // Trigger client-side screen shake
            PacketDistributor.sendToPlayer(player, new EarthquakeShakePacket(30, 3.5f));

            // Physics effect: small damage and a random push
            player.hurt(level.damageSources().explosion(null, null), 1.0f);
            // Each horizontal push is random within ±0.6, plus a fixed 0.25 upward.
            player.setDeltaMovement(player.getDeltaMovement().add((level.random.nextDouble() - 0.5) * 1.2, 0.25, (level.random.nextDouble() - 0.5) * 1.2));
            player.hasImpulse = true;

            // Blocks under the player break (hardness 0 to 5.0) - 3 attempts
            for (int i = 0; i < 3; i++) {
                // Picks a block one below the player's feet within ±4 on X and Z, a 9 by 9 area.
                BlockPos checkPos = playerPos.offset(level.random.nextInt(9) - 4, -1, level.random.nextInt(9) - 4);
                BlockState state = level.getBlockState(checkPos);
                
                // Unbreakable blocks have negative hardness, so only breakable blocks of hardness
                // 5.0 or less can crack.
                if (state.isAir() || state.is(Blocks.BEDROCK) || state.getDestroySpeed(level, checkPos) < 0 || state.getDestroySpeed(level, checkPos) > 5.0f) continue;

                if (level.random.nextDouble() < 0.5) {
                    // Passing true drops the block's items; state was read before breaking, so the
                    // particles show the block that was broken.
                    level.destroyBlock(checkPos, true);
                    level.playSound(null, checkPos, SoundEvents.STONE_BREAK, SoundSource.BLOCKS, 1.0f, 0.5f);
                    level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, state), checkPos.getX() + 0.5, checkPos.getY() + 0.5, checkPos.getZ() + 0.5, 20, 0.4, 0.4, 0.4, 0.15);
                }
            }

            // Fragile blocks break (Hardness 0 to 0.3, or leaves, flowers, replaceable) - 4 attempts
            for (int i = 0; i < 4; i++) {
                // nextInt(5) - 1 spans from one below the feet to three above, over the same 9 by
                // 9 area.
                BlockPos checkPos = playerPos.offset(level.random.nextInt(9) - 4, level.random.nextInt(5) - 1, level.random.nextInt(9) - 4);
                BlockState state = level.getBlockState(checkPos);
                if (state.isAir() || state.is(Blocks.BEDROCK)) continue;

                float hardness = state.getDestroySpeed(level, checkPos);
                // Blocks in the leaves, flowers or replaceable tags count as fragile regardless of
                // hardness; each fragile pick breaks with a 70% chance.
                boolean isFragile = (hardness >= 0 && hardness <= 0.3f) || state.is(BlockTags.LEAVES) || state.is(BlockTags.FLOWERS) || state.is(BlockTags.REPLACEABLE);

                if (isFragile && level.random.nextDouble() < 0.7) {
                    level.destroyBlock(checkPos, true);
                    level.playSound(null, checkPos, SoundEvents.WOOD_BREAK, SoundSource.BLOCKS, 0.6f, 0.8f);
                    level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, state), checkPos.getX() + 0.5, checkPos.getY() + 0.5, checkPos.getZ() + 0.5, 10, 0.3, 0.3, 0.3, 0.1);
                }
            }
        }

        // Throw mobs and items up on the ground
        Set<Entity> thrownMobs = new HashSet<>();
        // Both sets record every entity already handled this pulse, so one inside several players'
        // 48-block boxes is pushed and hurt only once.
        Set<ItemEntity> thrownItems = new HashSet<>();

        for (ServerPlayer player : level.players()) {
            AABB aabb = player.getBoundingBox().inflate(48.0); // 3 chunks = 48 blocks
            
            // Throw items
            for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, aabb)) {
                // Items take no damage and get up to ±0.45 sideways and 0.15 upward.
                if (thrownItems.add(item)) {
                    Vec3 motion = item.getDeltaMovement();
                    item.setDeltaMovement(motion.x + (level.random.nextDouble() - 0.5) * 0.9, motion.y + 0.15, motion.z + (level.random.nextDouble() - 0.5) * 0.9);
                }
            }

            // Throw mobs (non-players) + damage
            for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, aabb)) {
                // Players already got their damage and push in the first loop.
                if (entity instanceof ServerPlayer) continue; // Players were handled above
                if (thrownMobs.add(entity)) {
                    // Mobs take 1.0 damage and a push of up to ±0.4 sideways with 0.2 upward.
                    entity.hurt(level.damageSources().explosion(null, null), 1.0f);
                    entity.setDeltaMovement(entity.getDeltaMovement().add((level.random.nextDouble() - 0.5) * 0.8, 0.2, (level.random.nextDouble() - 0.5) * 0.8));
                }
            }
        }
    }
}
