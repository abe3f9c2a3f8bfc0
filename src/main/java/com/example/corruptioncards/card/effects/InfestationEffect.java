/*
 * Runs recurring mob waves while the "infestation" card is active. Each wave lasts 2400 ticks and
 * is followed by a random cooldown. During a wave, whenever the game time is a multiple of 100,
 * each player gets a group of hostile mobs chosen by the biome they stand in. The mobs appear 8 to
 * 16 blocks away. The duration and cooldown counters are kept in the world card data between
 * calls.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.common.Tags;

public class InfestationEffect {
    /**
     * Duration is checked first, so the cooldown set when a wave starts only begins counting after
     * that wave ends.
     */
    public static void tick(ServerLevel level, WorldCardData data) {
        if (!data.getActivePermanentCards().contains("infestation")) return;
        
        int duration = data.getInfestationDuration();
        if (duration > 0) {
            data.setInfestationDuration(duration - 1);
            // A duration of 1 marks the last active call; the end message goes out before that
            // call's spawn check.
            if (duration == 1) {
                for (ServerPlayer p : level.players()) {
                    p.sendSystemMessage(Component.translatable("message.corruptioncards.infestation_end").withStyle(ChatFormatting.GREEN));
                }
            }
            
            // Trigger spawns periodically while active
            if (level.getGameTime() % 100 == 0) {
                for (ServerPlayer p : level.players()) {
                    triggerInfestationSpawn(level, p);
                }
            }
        } else {
            int cooldown = data.getInfestationCooldown();
            if (cooldown > 0) {
                data.setInfestationCooldown(cooldown - 1);
            } else {
                // Trigger infestation start
                data.setInfestationDuration(2400); // 2 minutes
                // nextInt(18000) makes the cooldown 18000 to 35999 ticks.
                data.setInfestationCooldown(18000 + level.random.nextInt(18000)); // 15-30 mins
                for (ServerPlayer p : level.players()) {
                    p.sendSystemMessage(Component.translatable("message.corruptioncards.infestation_start").withStyle(ChatFormatting.RED));
                }
            }
        }
    }

    private static void triggerInfestationSpawn(ServerLevel level, ServerPlayer player) {
        BlockPos playerPos = player.blockPosition();
        Holder<Biome> biome = level.getBiome(playerPos);
        
        EntityType<?> type;
        int count;
        
        // Biome-specific mobs
        if (biome.is(Tags.Biomes.IS_DESERT)) {
            type = EntityType.HUSK; count = 3;
        } else if (biome.is(Tags.Biomes.IS_JUNGLE)) {
            type = EntityType.CAVE_SPIDER; count = 4;
        } else if (biome.is(Tags.Biomes.IS_SNOWY)) {
            type = EntityType.STRAY; count = 3;
        } else if (biome.is(Tags.Biomes.IS_SWAMP)) {
            type = EntityType.SLIME; count = 3; // Slimes
        } else if (biome.is(Tags.Biomes.IS_BADLANDS)) {
            type = EntityType.SPIDER; count = 4;
        } else if (biome.is(Tags.Biomes.IS_TAIGA)) {
            type = EntityType.SKELETON; count = 3;
        } else if (biome.is(Tags.Biomes.IS_FOREST)) {
            type = EntityType.CREEPER; count = 2;
        } else if (biome.is(Tags.Biomes.IS_MOUNTAIN)) {
            type = EntityType.PILLAGER; count = 2;
        } else if (biome.is(Tags.Biomes.IS_OCEAN)) {
            type = EntityType.DROWNED; count = 3;
        } else if (biome.is(Tags.Biomes.IS_BEACH)) {
            type = EntityType.DROWNED; count = 2;
        } else if (biome.is(Tags.Biomes.IS_NETHER)) {
            type = EntityType.PIGLIN_BRUTE; count = 1;
        } else if (biome.is(Tags.Biomes.IS_END)) {
            type = EntityType.ENDERMITE; count = 4;
        } else {
            type = EntityType.ZOMBIE; count = 3;
        }

        for (int i = 0; i < count; i++) {
            double angle = level.random.nextDouble() * Math.PI * 2;
            // Each mob gets an independent random angle and a distance of 8 to 16 blocks, so two
            // can land on the same block. The int cast truncates toward zero.
            double dist = 8 + level.random.nextDouble() * 8;
            int x = (int) (player.getX() + Math.cos(angle) * dist);
            int z = (int) (player.getZ() + Math.sin(angle) * dist);
            // In a dimension with a ceiling, the player's own Y is used, since the heightmap there
            // would give the roof.
            int y = level.dimensionType().hasCeiling() ? playerPos.getY() : level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
            BlockPos spawnPos = new BlockPos(x, y, z);
            
            // A blocked position is skipped without a retry, so fewer than count mobs may appear.
            if (level.isEmptyBlock(spawnPos) || level.getBlockState(spawnPos).canBeReplaced()) {
                Entity entity = type.create(level);
                if (entity instanceof Mob mob) {
                    mob.moveTo(x + 0.5, y, z + 0.5, level.random.nextFloat() * 360f, 0f);
                    // Runs the normal spawn setup for the local difficulty, marked as an event
                    // spawn, with no group data.
                    mob.finalizeSpawn(level, level.getCurrentDifficultyAt(spawnPos), MobSpawnType.EVENT, null);
                    level.addFreshEntity(mob);
                }
            }
        }
    }
}
