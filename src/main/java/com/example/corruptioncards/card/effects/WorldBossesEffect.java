/*
 * Drives world bosses from the server tick. tick is expected to run once per tick for a level: it
 * updates bosses that are already alive and, while the "world_bosses" permanent card is active,
 * counts down a cooldown kept in WorldCardData and spawns a new boss near a random player.
 * spawnWorldBoss builds one of four strengthened vanilla mobs, tags it with the "IsWorldBoss"
 * persistent flag and registers a boss bar under its UUID in the shared
 * WorldBossEvents.ACTIVE_BOSS_BARS map. tick later reads that map to refresh bar health and
 * viewers and to run the special attacks, so the flag and the map entry are what tie a spawned mob
 * to its behaviour.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;
import com.example.corruptioncards.event.WorldBossEvents;

import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Giant;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jetbrains.annotations.NotNull;

/**
 * Holds only static methods; all state lives in WorldCardData and the shared boss bar map.
 */
public class WorldBossesEffect {

    /**
     * Runs three passes in order: a bar refresh every 10 game ticks, boss attacks on every call,
     * then the spawn cooldown. The first two run even when the card is inactive, so bosses that
     * already exist keep their bars and attacks. Map entries whose entity is not loaded in this
     * level, is not living or is dead are skipped but not removed.
     */
    public static void tick(ServerLevel level, WorldCardData data) {
        // Game time is shared by the whole level, so every boss's bar refreshes on the same ticks,
        // e.g. game times 1000, 1010 and 1020.
        if (level.getGameTime() % 10 == 0) {
            if (!WorldBossEvents.ACTIVE_BOSS_BARS.isEmpty()) {
                WorldBossEvents.ACTIVE_BOSS_BARS.forEach((uuid, bossEvent) -> {
                    Entity e = level.getEntity(uuid);
                    if (e instanceof LivingEntity living && living.isAlive()) {
                        // Progress is the health fraction; a golem with 300 max health at 75
                        // health shows 0.25.
                        bossEvent.setProgress(living.getHealth() / living.getMaxHealth());
                        for (ServerPlayer player : level.players()) {
                            double distanceSqr = player.distanceToSqr(living);
                            // The comparison stays squared to avoid a square root: 64 blocks
                            // becomes 4096, measured in full 3D, unlike the horizontal checks used
                            // by the attacks.
                            boolean inRange = distanceSqr <= 64 * 64;
                            // The contains checks limit addPlayer and removePlayer to real
                            // changes, so a player is added once on entering the 64 block sphere
                            // and removed once on leaving it.
                            if (inRange && !bossEvent.getPlayers().contains(player)) {
                                bossEvent.addPlayer(player);
                            } else if (!inRange && bossEvent.getPlayers().contains(player)) {
                                bossEvent.removePlayer(player);
                            }
                        }
                    }
                });
            }
        } if (!WorldBossEvents.ACTIVE_BOSS_BARS.isEmpty()) {
                WorldBossEvents.ACTIVE_BOSS_BARS.forEach((uuid, bossEvent) -> {
                    Entity bossEntity = level.getEntity(uuid);

                    if (bossEntity instanceof LivingEntity livingEntity && livingEntity.isAlive()) {
                        // Only mobs tagged by spawnWorldBoss get attacks; a bar entry for any
                        // other mob is still refreshed above but gets no moves.
                        if (livingEntity instanceof Mob mob && mob.getPersistentData().getBoolean("IsWorldBoss")) {

                            LivingEntity target = mob.getTarget();

                            // A boss with no target, or with a target that is not a player, does
                            // nothing this tick.
                            if (target instanceof ServerPlayer playerTarget) {

                                // Horizontal distance only; height is checked separately via diffY
                                double dx = playerTarget.getX() - mob.getX();
                                double dz = playerTarget.getZ() - mob.getZ();
                                double distSqr = dx * dx + dz * dz;
                                // A positive diffY means the player is above the boss; a negative
                                // one means below.
                                double diffY = playerTarget.getY() - mob.getY();

                                // =========================================================
                                // 1. GLOBAL MECHANICS (UNIVERSAL BOSS MOVES)
                                // =========================================================
                                if (mob.tickCount % 30 == 0) {
                                    // Target is nearby but standing well above the boss
                                    if (distSqr <= 16 * 16 && diffY > 3.5) {
                                        // The timer uses the mob's own tickCount, so each boss
                                        // runs these moves every 30 of its own ticks, offset by
                                        // when it spawned. Only the golem and the spider react to
                                        // a target above them. The evoker and the giant do nothing
                                        // in this branch, and the else-if chain then skips the
                                        // line of sight check as well.
                                        if (mob instanceof IronGolem) {
                                            level.playSound(null, mob.blockPosition(), SoundEvents.ANVIL_LAND, SoundSource.HOSTILE, 1.5f, 0.5f);
                                            level.playSound(null, playerTarget.blockPosition(), SoundEvents.WARDEN_SONIC_BOOM, SoundSource.HOSTILE, 0.8f, 1.0f);
                                            level.sendParticles(ParticleTypes.SONIC_BOOM, mob.getX(), mob.getY() + 1.0, mob.getZ(), 1, 0.0, 0.0, 0.0, 0.0);

                                            // Vector from the player to a point half a block above
                                            // the boss's feet, normalized below so the pull speed
                                            // does not grow with distance.
                                            double pullX = mob.getX() - playerTarget.getX();
                                            double pullY = (mob.getY() + 0.5) - playerTarget.getY();
                                            double pullZ = mob.getZ() - playerTarget.getZ();
                                            double dist = Math.sqrt(pullX * pullX + pullY * pullY + pullZ * pullZ);
                                            // The length cannot be zero here, because a diffY
                                            // above 3.5 keeps the vertical gap above 3, but the
                                            // check still guards the division.
                                            if (dist > 0) {
                                                pullX /= dist; pullY /= dist; pullZ /= dist;
                                            }
                                            // Horizontal speed is 1.8 toward the boss. pullY
                                            // equals 0.5 minus diffY, so it is always below -3 in
                                            // this branch, and Math.max turns the vertical part
                                            // into a fixed 0.5 upward. For example, a player 6
                                            // above and 3 across gives a normalized pullY near
                                            // -0.88, times 1.2 is -1.05, and the result is 0.5.
                                            // The player is flung toward the boss with a small
                                            // hop.
                                            playerTarget.setDeltaMovement(pullX * 1.8, Math.max(0.5, pullY * 1.2), pullZ * 1.8);
                                            // Flags the changed motion so the server sends it to
                                            // the player's client.
                                            playerTarget.hurtMarked = true;

                                            // mobAttack attributes the damage to the boss itself.
                                            playerTarget.hurt(level.damageSources().mobAttack(mob), 2.0f);
                                            playerTarget.sendSystemMessage(Component.literal("§cThe Colossus shatters the ground and yanks you down!").withStyle(ChatFormatting.RED));

                                        } else if (mob instanceof Spider) {
                                            level.playSound(null, mob.blockPosition(), SoundEvents.SPIDER_HURT, SoundSource.HOSTILE, 1.0f, 0.8f);
                                            // The leap is not normalized: horizontal speed is 0.2
                                            // times the raw offset, so a target 10 blocks away
                                            // gives a speed of 2.0 and one 3 blocks away gives
                                            // 0.6, always with 0.9 upward.
                                            mob.setDeltaMovement(((playerTarget.getX() - mob.getX())) * 0.2, 0.9, ((playerTarget.getZ() - mob.getZ())) * 0.2);
                                            // Flags the spider's own motion change for syncing, as
                                            // with the player pull above.
                                            mob.hurtMarked = true;
                                        }
                                    }
                                    // Target is nearby but below the boss: pull them up to its level, or out onto the ground above them
                                    else if (distSqr <= 16 * 16 && diffY < -2.0) {
                                        // Applies to every boss type when the player is more than
                                        // 2 blocks below and within 16 blocks horizontally.
                                        level.playSound(null, playerTarget.blockPosition(), SoundEvents.WARDEN_DIG, SoundSource.HOSTILE, 1.0f, 0.8f);
                                        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, playerTarget.getX(), playerTarget.getY(), playerTarget.getZ(), 20, 0.5, 0.5, 0.5, 0.1);

                                        // The new Y is the higher of the boss's feet and the
                                        // heightmap surface of the player's column, with X and Z
                                        // kept. For example, a boss at Y 70, a player at Y 40 and
                                        // a surface at Y 72 give Y 72, so a player in a cave ends
                                        // up on the surface, and never lower than the boss.
                                        playerTarget.teleportTo(playerTarget.getX(), Math.max(mob.getY(), level.getHeight(Heightmap.Types.MOTION_BLOCKING, playerTarget.blockPosition().getX(), playerTarget.blockPosition().getZ())), playerTarget.getZ());
                                        playerTarget.hurt(level.damageSources().mobAttack(mob), 2.0f);
                                        playerTarget.sendSystemMessage(Component.literal("§cThe boss senses you beneath the earth and rips you out into the open!").withStyle(ChatFormatting.RED));
                                    }
                                    // Target is within range but out of the boss's line of sight
                                    else if (distSqr <= 20 * 20) {
                                        // Reached when the player is within 20 blocks horizontally
                                        // and neither height case matched, which includes players
                                        // within 16 blocks whose diffY lies between -2 and 3.5. A
                                        // hidden player takes magic damage rather than a boss hit.
                                        if (!mob.hasLineOfSight(playerTarget)) {
                                            level.playSound(null, playerTarget.blockPosition(), SoundEvents.EVOKER_PREPARE_ATTACK, SoundSource.HOSTILE, 1.0f, 0.5f);
                                            level.sendParticles(ParticleTypes.WITCH, playerTarget.getX(), playerTarget.getY() + 0.5, playerTarget.getZ(), 15, 0.3, 0.5, 0.3, 0.1);

                                            playerTarget.hurt(level.damageSources().magic(), 2.0f);
                                            playerTarget.sendSystemMessage(Component.literal("§cDark magic pierces through your cover! You cannot hide!").withStyle(ChatFormatting.RED));
                                        }
                                    }
                                 } // <-- CLOSES: if (mob.tickCount % 30 == 0)

                                // =========================================================
                                // 2. UNIQUE PER-MOB VANILLA SPECIALS
                                // =========================================================
                                switch (mob) {
                                    // Each case guard checks its own timer; when a guard fails,
                                    // the switch falls to the empty default. Since 180 is a
                                    // multiple of 30, the golem's slam can land on the same tick
                                    // as a global move.
                                    case IronGolem golem when mob.tickCount % 180 == 0 -> {
                                        // The slam reaches 6 blocks horizontally and 2 blocks up
                                        // or down.
                                        if (distSqr <= 6 * 6 && Math.abs(diffY) <= 2.0) {
                                            level.playSound(null, mob.blockPosition(), SoundEvents.IRON_GOLEM_ATTACK, SoundSource.HOSTILE, 1.0f, 0.4f);
                                            level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, mob.getX(), mob.getY(), mob.getZ(), 15, 0.5, 0.1, 0.5, 0.1);

                                            // Durations are in ticks and amplifiers start at zero,
                                            // so 60 ticks with amplifier 1 gives three seconds of
                                            // Weakness II and Slowness II.
                                            playerTarget.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 60, 1));
                                            playerTarget.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 1));

                                            double pushX = playerTarget.getX() - mob.getX();
                                            double pushZ = playerTarget.getZ() - mob.getZ();
                                            // The push is the horizontal unit vector away from the
                                            // boss times 0.8, plus 0.3 upward. It is skipped when
                                            // the player stands exactly on the boss's X and Z,
                                            // where the direction is undefined.
                                            double pDist = Math.sqrt(pushX * pushX + pushZ * pushZ);
                                            if (pDist > 0) {
                                                playerTarget.setDeltaMovement((pushX / pDist) * 0.8, 0.3, (pushZ / pDist) * 0.8);
                                                playerTarget.hurtMarked = true;
                                            }
                                            playerTarget.sendSystemMessage(Component.literal("§cThe Colossus unleashes a Heavy Slam, shaking the ground!").withStyle(ChatFormatting.RED));
                                        }
                                    }
                                    case Spider spider when mob.tickCount % 200 == 0 -> {
                                        if (distSqr <= 10 * 10 && Math.abs(diffY) <= 3.0) {
                                            level.playSound(null, mob.blockPosition(), SoundEvents.SPIDER_HURT, SoundSource.HOSTILE, 1.0f, 0.7f);
                                            level.sendParticles(ParticleTypes.WITCH, playerTarget.getX(), playerTarget.getY() + 0.5, playerTarget.getZ(), 12, 0.3, 0.3, 0.3, 0.1);

                                            playerTarget.addEffect(new MobEffectInstance(MobEffects.POISON, 80, 0));
                                            playerTarget.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 100, 0));
                                            playerTarget.sendSystemMessage(Component.literal("§5The Void Broodmother spits a stream of venom!").withStyle(ChatFormatting.DARK_PURPLE));
                                        }
                                    }
                                    case Evoker evoker when mob.tickCount % 240 == 0 -> {
                                        // Unlike the other specials, there is no height limit: any
                                        // target within 12 horizontal blocks is blinded for 2
                                        // seconds every 240 ticks.
                                        if (distSqr <= 12 * 12) {
                                            level.playSound(null, mob.blockPosition(), SoundEvents.EVOKER_PREPARE_ATTACK, SoundSource.HOSTILE, 1.2f, 0.6f);
                                            level.sendParticles(ParticleTypes.SCULK_SOUL, playerTarget.getX(), playerTarget.getY() + 1.0, playerTarget.getZ(), 20, 0.4, 0.5, 0.4, 0.05);

                                            playerTarget.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 40, 0));
                                            playerTarget.sendSystemMessage(Component.literal("§9The Eclipse Warlock casts a shadow veil, blinding you!").withStyle(ChatFormatting.BLUE));
                                        }
                                    }
                                    // The giant case has no guard, so it matches every tick for a
                                    // giant and checks its own timer inside.
                                    case Giant giant -> {
                                        // While the giant is pushing against a wall, there is a
                                        // one in 25 chance each tick of a heavy footstep, about
                                        // once every 1.25 seconds of sustained collision.
                                        if (mob.horizontalCollision && level.random.nextInt(25) == 0) {
                                            level.playSound(null, mob.blockPosition(), SoundEvents.ZOMBIE_STEP, SoundSource.HOSTILE, 3.0f, 0.2f);
                                        }
                                        // The shockwave fires every 220 ticks within 14 blocks
                                        // across and 3 vertically.
                                        if (mob.tickCount % 220 == 0 && distSqr <= 14 * 14 && Math.abs(diffY) <= 3.0) {
                                            level.playSound(null, mob.blockPosition(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 0.5f, 0.6f);
                                            level.playSound(null, mob.blockPosition(), SoundEvents.WARDEN_SONIC_BOOM, SoundSource.HOSTILE, 0.6f, 0.3f);
                                            level.sendParticles(ParticleTypes.EXPLOSION, mob.getX(), mob.getY(), mob.getZ(), 2, 0.5, 0.1, 0.5, 0.0);

                                            // Amplifier 2 gives Slowness III for 5 seconds. The
                                            // knockback below is 1.2 outward and 0.5 up, followed
                                            // by 18 damage credited to the boss.
                                            playerTarget.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100, 2));
                                            double pushX = playerTarget.getX() - mob.getX();
                                            double pushZ = playerTarget.getZ() - mob.getZ();
                                            double pDist = Math.sqrt(pushX * pushX + pushZ * pushZ);
                                            if (pDist > 0) {
                                                playerTarget.setDeltaMovement((pushX / pDist) * 1.2, 0.5, (pushZ / pDist) * 1.2);
                                                playerTarget.hurtMarked = true;
                                            }
                                            playerTarget.hurt(level.damageSources().mobAttack(mob), 18.0f);
                                            playerTarget.sendSystemMessage(Component.literal("§6The Titan slams the ground, creating a devastating shockwave!").withStyle(ChatFormatting.GOLD));
                                        }
                                    }
                                    // Any other mob type, and any case whose guard fails, does
                                    // nothing here.
                                    default -> {
                                    }
                                }
                            }
                        }
                    }
                });
        }

        // Spawn scheduling below runs only while the card is active, so the cooldown stays frozen
        // otherwise.
        if (!data.getActivePermanentCards().contains("world_bosses")) return;

        // The cooldown counts calls to tick, one per tick, and is stored in WorldCardData rather
        // than in this class.
        int cooldown = data.getWorldBossCooldown();
        if (cooldown > 0) {
            data.setWorldBossCooldown(cooldown - 1);
        } else {

            // 30 to 60 minutes
            data.setWorldBossCooldown(36000 + level.random.nextInt(36000));

            // The cooldown was reset before this check, so a level with no players still waits the
            // full 36000 to 71999 ticks. A spawn that fails inside spawnWorldBoss does not shorten
            // that wait either.
            if (!level.players().isEmpty()) {
                // One player is chosen uniformly from those in this level.
                ServerPlayer targetPlayer = level.players().get(level.random.nextInt(level.players().size()));
                spawnWorldBoss(level, targetPlayer);
            }
        }
    }

    private static void spawnWorldBoss(ServerLevel level, ServerPlayer player) {
        // The spawn point is a random direction at 24 to 40 blocks horizontally from the player.
        // For example, angle 0 and distance 30 from a player at X 100, Z -50 gives X 130, Z -50.
        double angle = level.random.nextDouble() * Math.PI * 2;
        double distance = 24 + (level.random.nextDouble() * 16);

        // The int cast truncates toward zero, so a negative coordinate moves toward zero by up to
        // a block instead of down.
        int x = (int) (player.getX() + Math.cos(angle) * distance);
        int z = (int) (player.getZ() + Math.sin(angle) * distance);
        // The MOTION_BLOCKING height is the first Y above the topmost blocking block in that
        // column, so the boss is placed on the surface whatever the player's own height.
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);

        BlockPos spawnPos = new BlockPos(x, y, z);

        // If the surface block is neither air nor replaceable, the method returns without
        // spawning, and the cooldown already reset in tick stays as it is.
        if (level.isEmptyBlock(spawnPos) || level.getBlockState(spawnPos).canBeReplaced()) {
            // Each of the four bosses has an equal one in four chance.
            int bossChoice = level.random.nextInt(4);
            Mob bossEntity;

            if (bossChoice == 0) {
                // create can return null; each branch then returns with nothing spawned or
                // registered.
                IronGolem golem = EntityType.IRON_GOLEM.create(level);
                if (golem == null) return;
                golem.setCustomName(Component.literal("Corrupted Iron Colossus").withStyle(ChatFormatting.DARK_RED));
                golem.setCustomNameVisible(true);

                // Max health is raised before setHealth because setHealth clamps to the current
                // maximum; in the reverse order the golem would start at its vanilla maximum
                // instead of 300. requireNonNull turns a missing attribute into an immediate
                // exception.
                Objects.requireNonNull(golem.getAttribute(Attributes.MAX_HEALTH)).setBaseValue(300.0D);
                golem.setHealth(300.0F);
                Objects.requireNonNull(golem.getAttribute(Attributes.ATTACK_DAMAGE)).setBaseValue(25.0D);
                Objects.requireNonNull(golem.getAttribute(Attributes.ARMOR)).setBaseValue(18.0D);
                Objects.requireNonNull(golem.getAttribute(Attributes.ARMOR_TOUGHNESS)).setBaseValue(10.0D);

                // SCALE is checked first, so a missing scale attribute only skips the resize.
                if (golem.getAttribute(Attributes.SCALE) != null) Objects.requireNonNull(golem.getAttribute(Attributes.SCALE)).setBaseValue(1.5D);

                // Adds a priority 1 goal targeting the nearest player, which tick's attacks rely
                // on through getTarget.
                golem.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(golem, Player.class, true));
                bossEntity = golem;

            }  else if (bossChoice == 1) {
                Spider spider = EntityType.SPIDER.create(level);
                if (spider == null) return;
                spider.setCustomName(Component.literal("Broodmother of the Void").withStyle(ChatFormatting.DARK_PURPLE));
                spider.setCustomNameVisible(true);

                // No goals are added for the spider; only its stats and size change.
                Objects.requireNonNull(spider.getAttribute(Attributes.MAX_HEALTH)).setBaseValue(200.0D);
                spider.setHealth(200.0F);
                Objects.requireNonNull(spider.getAttribute(Attributes.ATTACK_DAMAGE)).setBaseValue(12.0D);
                Objects.requireNonNull(spider.getAttribute(Attributes.ARMOR)).setBaseValue(12.0D);
                Objects.requireNonNull(spider.getAttribute(Attributes.ARMOR_TOUGHNESS)).setBaseValue(4.0D);

                if (spider.getAttribute(Attributes.SCALE) != null) Objects.requireNonNull(spider.getAttribute(Attributes.SCALE)).setBaseValue(2.2D);

                bossEntity = spider;

            } else if (bossChoice == 2) {
                // The evoker gets no attack damage change and no added goals; its moves in tick
                // are the blinding special and the global moves.
                Evoker evoker = EntityType.EVOKER.create(level);
                if (evoker == null) return;
                evoker.setCustomName(Component.literal("Eclipse Warlock").withStyle(ChatFormatting.BLUE));
                evoker.setCustomNameVisible(true);

                Objects.requireNonNull(evoker.getAttribute(Attributes.MAX_HEALTH)).setBaseValue(150.0D);
                evoker.setHealth(150.0F);
                Objects.requireNonNull(evoker.getAttribute(Attributes.ARMOR)).setBaseValue(6.0D);
                Objects.requireNonNull(evoker.getAttribute(Attributes.ARMOR_TOUGHNESS)).setBaseValue(2.0D);

                // Movement speed is set only when the attribute exists, like SCALE.
                if (evoker.getAttribute(Attributes.MOVEMENT_SPEED) != null) Objects.requireNonNull(evoker.getAttribute(Attributes.MOVEMENT_SPEED)).setBaseValue(0.4D);
                if (evoker.getAttribute(Attributes.SCALE) != null) Objects.requireNonNull(evoker.getAttribute(Attributes.SCALE)).setBaseValue(1.3D);

                bossEntity = evoker;

            } else {
                Giant giant = EntityType.GIANT.create(level);
                if (giant == null) return;
                giant.setCustomName(Component.literal("Titan of the Wasteland").withStyle(ChatFormatting.GOLD));
                giant.setCustomNameVisible(true);

                Objects.requireNonNull(giant.getAttribute(Attributes.MAX_HEALTH)).setBaseValue(500.0D);
                giant.setHealth(500.0F);
                Objects.requireNonNull(giant.getAttribute(Attributes.ATTACK_DAMAGE)).setBaseValue(30.0D);
                Objects.requireNonNull(giant.getAttribute(Attributes.ARMOR)).setBaseValue(20.0D);
                Objects.requireNonNull(giant.getAttribute(Attributes.ARMOR_TOUGHNESS)).setBaseValue(12.0D);

                // These goals give the giant a melee chase, wandering, looking and a player
                // target. The true flag in MeleeAttackGoal keeps it chasing a target it can no
                // longer see.
                giant.goalSelector.addGoal(1, new MeleeAttackGoal(giant, 1.2D, true));
                giant.goalSelector.addGoal(2, new WaterAvoidingRandomStrollGoal(giant, 1.0D));
                giant.goalSelector.addGoal(3, new LookAtPlayerGoal(giant, Player.class, 16.0F));
                giant.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(giant, Player.class, true));

                bossEntity = giant;
            }

            // The flag is set before addFreshEntity, so the mob is tagged from its first tick;
            // tick uses it to choose which bar entries get attacks.
            bossEntity.getPersistentData().putBoolean("IsWorldBoss", true);
            // Centers the boss on the block at the heightmap Y, with a random yaw and level pitch.
            bossEntity.moveTo(x + 0.5, y, z + 0.5, level.random.nextFloat() * 360F, 0);
            level.addFreshEntity(bossEntity);

            // The bar is stored under the boss's UUID, which tick uses to find the entity again
            // through getEntity.
            ServerBossEvent bossEvent = getServerBossEvent(bossEntity);

            WorldBossEvents.ACTIVE_BOSS_BARS.put(bossEntity.getUUID(), bossEvent);

            // Nearby players are added at once rather than at the next refresh, using the same 64
            // block radius.
            for (ServerPlayer p : level.players()) {
                if (p.distanceToSqr(bossEntity) <= 64 * 64) {
                    bossEvent.addPlayer(p);
                }
            }

            // The spawn sound and the chat message go to every player in the level, not only to
            // those near the boss; the message carries the block coordinates.
            for (ServerPlayer p : level.players()) {
                p.playNotifySound(SoundEvents.WITHER_SPAWN, SoundSource.MASTER, 10.0f, 0.5f);
            }

            for (ServerPlayer p : level.players()) {
                p.sendSystemMessage(Component.translatable("message.corruptioncards.world_boss_spawn", x, y, z)
                        .withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD));
            }
        }
    }

    /**
     * Picks the bar color from the boss type: red for the golem, blue for the evoker, yellow for
     * the giant, and purple for the spider or any other mob. The title is the mob's display name,
     * which shows the custom name set at spawn. Darken screen dims the sky for players viewing the
     * bar.
     */
    private static @NotNull ServerBossEvent getServerBossEvent(Mob bossEntity) {
        BossEvent.BossBarColor barColor = BossEvent.BossBarColor.PURPLE;

        if (bossEntity instanceof IronGolem) barColor = BossEvent.BossBarColor.RED;
        else if (bossEntity instanceof Spider) barColor = BossEvent.BossBarColor.PURPLE;
        else if (bossEntity instanceof Evoker) barColor = BossEvent.BossBarColor.BLUE;
        else if (bossEntity instanceof Giant) barColor = BossEvent.BossBarColor.YELLOW;

        ServerBossEvent bossEvent = new ServerBossEvent(bossEntity.getDisplayName(), barColor, BossEvent.BossBarOverlay.PROGRESS);
        bossEvent.setDarkenScreen(true);
        return bossEvent;
    }
}
