/*
 * Runs a lucky event that drops a reward cache near a random player, broadcasts where it landed,
 * and marks the spot with a timed column of particles. tick runs with the shared WorldCardData and
 * does two things. It counts down a cooldown and calls triggerFallenStarEvent when the cooldown
 * runs out. It then ages every star in the data's active list, sending each star's particle pillar
 * to nearby players and dropping stars whose time has run out. The stored cooldown, daily count
 * and star list carry the state from one tick to the next.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;
import com.example.corruptioncards.card.manager.CatastropheManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public class FallenStarEffect {

    /**
     * New stars spawn only when the stored card day matches the current day index, which is
     * dayTime / TICKS_PER_DAY. For example, dayTime 50000 gives day 2 with 24000 ticks per day.
     * The star-aging block further down runs on every call, so pillars already in the list keep
     * showing after the day changes.
     */
    public static void tick(ServerLevel level, WorldCardData data) {
        // Only spawn new stars while the last card day is the current day
        if (data.getLastCardDay() == level.getDayTime() / Level.TICKS_PER_DAY) {
            if (data.getActiveLuckyCards().contains("fallen_star")) {
                // Manage cooldown timer
                int cooldown = data.getFallenStarCooldown();
                if (cooldown > 0) {
                    data.setFallenStarCooldown(cooldown - 1);
                } else {
                    // Trigger a Fallen Star if under daily limit of 3
                    if (data.getFallenStarsCountToday() < 3) {
                        // At zero cooldown with nobody online, neither the count nor the cooldown
                        // changes, so the attempt repeats every tick until a player joins. Once
                        // three stars have fallen today, the cooldown stays at zero and nothing
                        // triggers.
                        if (!level.players().isEmpty()) {
                            triggerFallenStarEvent(level, data);
                            data.setFallenStarsCountToday(data.getFallenStarsCountToday() + 1);
                            // Set the next cooldown to 4000 to 8000 ticks (200 to 400 seconds)
                            int nextDelay = 4000 + level.random.nextInt(4000);
                            // nextInt(4000) yields 0 to 3999, so the next delay is 4000 to 7999
                            // ticks.
                            data.setFallenStarCooldown(nextDelay);
                        }
                    }
                }
            }
        }

        // Process continuous particle pillar for active/lingering Fallen Stars
        List<CatastropheManager.ActiveFallenStar> stars = data.getActiveFallenStars();
        if (!stars.isEmpty()) {
            List<CatastropheManager.ActiveFallenStar> nextStateList = new ArrayList<>();
            // Each star loses one tick per call and is kept only while its count stays positive. A
            // star added with 1200 ticks sends its pillar at 1190, 1180, down to 10, which is 119
            // pulses, and is dropped when the count reaches 0.
            for (CatastropheManager.ActiveFallenStar star : stars) {
                int nextTicks = star.remainingTicks() - 1;
                if (nextTicks > 0) {
                    // Send the particle pillar every 10 ticks while the star is still active
                    if (nextTicks % 10 == 0) {
                        double px = star.x() + 0.5;
                        double pz = star.z() + 0.5;
                        // The pillar is 30 END_ROD particles at offsets y * 0.5 for y = 0, 2, up
                        // to 58. That places one particle per block from the impact Y up to 29
                        // blocks above it, and each packet carries a single particle.
                        for (int y = 0; y < 60; y += 2) {
                            double py = star.y() + y * 0.5;
                            var particlePacket = new ClientboundLevelParticlesPacket(
                                    ParticleTypes.END_ROD, true, px, py, pz,
                                    0.1f, 0.1f, 0.1f, 0.02f, 1);
                            for (ServerPlayer sp : level.players()) {
                                // Only players within 512 blocks receive the packets, meaning a
                                // squared distance under 262144. The packets are sent straight to
                                // each player's connection.
                                if (sp.distanceToSqr(px, py, pz) < 512 * 512) {
                                    sp.connection.send(particlePacket);
                                }
                            }
                        }
                    }
                    nextStateList.add(new CatastropheManager.ActiveFallenStar(star.x(), star.y(), star.z(), nextTicks));
                }
            }
            // The list from getActiveFallenStars is rewritten in place, which is how the aged
            // stars are stored. setDirty then runs on every tick while any star exists.
            stars.clear();
            stars.addAll(nextStateList);
            data.setDirty();
        }
    }

    private static void triggerFallenStarEvent(ServerLevel level, WorldCardData data) {
        if (level.players().isEmpty()) return;

        ServerPlayer player = level.players().get(level.random.nextInt(level.players().size()));

        // Pick a random location around the player (up to 64 blocks away)
        double rx = (level.random.nextDouble() - 0.5) * 128.0;
        double rz = (level.random.nextDouble() - 0.5) * 128.0;
        double impactX = player.getX() + rx;
        double impactZ = player.getZ() + rz;
        // The random offsets fall in [-64, 64) on each axis. Y is the top motion-blocking height
        // at the truncated X and Z, and the broadcast shows those same truncated values.
        int impactY = level.getHeight(Heightmap.Types.MOTION_BLOCKING, (int) impactX, (int) impactZ);

        // 1. Broadcast message with the impact coordinates
        level.getServer().getPlayerList().broadcastSystemMessage(
                Component.literal("§e§lA Fallen Star has lit up the sky at X: " + (int) impactX + ", Y: " + impactY + ", Z: " + (int) impactZ + "! Follow the beam of light to claim its treasures!"),
                false
        );

        // 2. Play explosion/summoning sounds at impact
        level.playSound(null, impactX, impactY, impactZ, SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.WEATHER, 2.0f, 0.5f);
        level.playSound(null, impactX, impactY, impactZ, SoundEvents.BEACON_ACTIVATE, SoundSource.WEATHER, 1.5f, 1.0f);

        // 3. Add particle pillar to active list
        List<CatastropheManager.ActiveFallenStar> activeStars = data.getActiveFallenStars();
        // The new star goes into the list that tick ages later in the same call, and that step
        // also marks the data dirty. 20 * 60 = 1200 ticks.
        activeStars.add(new CatastropheManager.ActiveFallenStar(impactX, impactY, impactZ, 20 * 60)); // Particle pillar lasts 1 minute (20 * 60 ticks)

        // 4. Spawn massive treasure drop
        
        // Experience Orbs
        ExperienceOrb.award(level, new Vec3(impactX + 0.5, impactY, impactZ + 0.5), 150);

        // Drop 6-14 gold ingots
        level.addFreshEntity(new ItemEntity(level, impactX + 0.5, impactY + 0.5, impactZ + 0.5, new ItemStack(Items.GOLD_INGOT, 6 + level.random.nextInt(9))));

        // Drop 2 highly random items from a pool of valuable assets
        List<ItemStack> valuablePool = List.of(
                new ItemStack(Items.DIAMOND, 2 + level.random.nextInt(3)),
                new ItemStack(Items.EMERALD, 6 + level.random.nextInt(7)),
                new ItemStack(Items.REDSTONE, 8 + level.random.nextInt(9)),
                new ItemStack(Items.IRON_INGOT, 4 + level.random.nextInt(5)),
                new ItemStack(Items.GOLDEN_APPLE, 1 + level.random.nextInt(2)),
                new ItemStack(Items.GOLD_BLOCK, 1 + level.random.nextInt(2)),
                new ItemStack(Items.AMETHYST_SHARD, 4 + level.random.nextInt(5)),
                new ItemStack(Items.MUSIC_DISC_OTHERSIDE, 1)
        );

        // All eight pool stacks get their random counts on every call, though only two are
        // dropped. The do-while rerolls the second index until it differs from the first, so two
        // distinct entries always drop. copy() gives each dropped entity its own stack.
        int firstIdx = level.random.nextInt(valuablePool.size());
        int secondIdx;
        do {
            secondIdx = level.random.nextInt(valuablePool.size());
        } while (secondIdx == firstIdx);

        level.addFreshEntity(new ItemEntity(level, impactX + 0.5, impactY + 0.5, impactZ + 0.5, valuablePool.get(firstIdx).copy()));
        level.addFreshEntity(new ItemEntity(level, impactX + 0.5, impactY + 0.5, impactZ + 0.5, valuablePool.get(secondIdx).copy()));

        // Small chances for super rare items (Enchanted Golden Apple, Nether Star)
        if (level.random.nextFloat() < 0.10f) {
            level.addFreshEntity(new ItemEntity(level, impactX + 0.5, impactY + 0.5, impactZ + 0.5, new ItemStack(Items.ENCHANTED_GOLDEN_APPLE, 1)));
        }
        // The two rare rolls are independent: 10% for the enchanted golden apple and 1% for the
        // nether star, so both can drop together.
        if (level.random.nextFloat() < 0.01f) {
            level.addFreshEntity(new ItemEntity(level, impactX + 0.5, impactY + 0.5, impactZ + 0.5, new ItemStack(Items.NETHER_STAR, 1)));
        }
    }
}
