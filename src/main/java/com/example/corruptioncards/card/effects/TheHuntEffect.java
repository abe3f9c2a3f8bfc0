package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class TheHuntEffect {

    /**
     * Runs once per tick. While huntDuration is above 0 it counts down. When it ends, a cooldown
     * of 24000 to 47999 ticks starts. When the cooldown reaches 0, the next hunt starts with 12000
     * ticks.
     */
    public static void tick(ServerLevel level, WorldCardData worldData) {
        if (!worldData.getActivePermanentCards().contains("the_hunt")) return;

        int activeDuration = worldData.getHuntDuration();
        if (activeDuration > 0) {
            worldData.setHuntDuration(activeDuration - 1);
            // Каждые 10 тиков заставляем монстров фокусить игроков
            if (activeDuration % 10 == 0) {
                applyTheHuntEffect(level);
            }

            // Окончание охоты
            if (activeDuration - 1 == 0) {
                int nextHuntDelay = 24000 + level.random.nextInt(24000);
                worldData.setHuntCooldown(nextHuntDelay);
                level.getServer().getPlayerList().broadcastSystemMessage(
                        Component.literal("§2The monsters have lost your scent... for now."), false);
            }
        } else {
            int cooldown = worldData.getHuntCooldown();
            if (cooldown > 0) {
                worldData.setHuntCooldown(cooldown - 1);
            } else {
                // Старт охоты
                worldData.setHuntDuration(12000);
                startTheHunt(level);
            }
        }
    }

    private static void applyTheHuntEffect(ServerLevel level) {
        // Чтобы не применять эффекты к одному и тому же существу дважды
        Set<Monster> processedMonsters = new HashSet<>();

        for (ServerPlayer player : level.players()) {
            // Область 64 блока вокруг игрока
            AABB area = player.getBoundingBox().inflate(64.0);

            for (Monster monster : level.getEntitiesOfClass(Monster.class, area)) {
                // add returns false for a monster already handled near an earlier player. Each
                // monster is handled once per pass, for the first player in iteration order.
                if (processedMonsters.add(monster)) {

                    // 1. Ставим цель, если её нет или она мертва
                    if (monster.getTarget() == null || !monster.getTarget().isAlive()) {
                        monster.setTarget(player);
                    }

                    // 30 ticks outlasts the 10-tick interval, so the speed boost stays on for the
                    // whole hunt.
                    monster.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 30, 0, false, false));

                    // 2. Специфика для зомби (рытье/пиллеринг)
                    if (monster instanceof Zombie zombie) {
                        // Only when the target is this player. A monster that keeps another living
                        // target is not steered toward this one.
                        if (zombie.getTarget() == player) handleZombieBehavior(level, zombie, player);
                    }

                    // 3. Терминатор для криперов
                    if (monster instanceof Creeper creeper) {
                        if (creeper.getTarget() == player) handleCreeperWallBreaching(creeper, player);
                    }
                }
            }
        }
    }

    private static void handleCreeperWallBreaching(Creeper creeper, ServerPlayer player) {
        // Если он уже подожжён, не трогаем
        if (creeper.isIgnited()) return;

        double distanceSq = creeper.distanceToSqr(player);

        // Если до игрока не больше 4.5 блоков и они не видят друг друга
        if (distanceSq <= 20.25 && !creeper.getSensing().hasLineOfSight(player)) {
            creeper.ignite(); // Поджигаем, чтобы пробить стену взрывом
        }
    }

    private static void handleZombieBehavior(ServerLevel level, Zombie zombie, ServerPlayer player) {
        BlockPos zombiePos = zombie.blockPosition();

        // 1. ПОПЫТКА ПРОБИТЬ БЛОК, В КОТОРОМ СТОИТ ЗОМБИ
        // Проверяем сначала на уровне ног, затем на уровне головы (+1)
        if (isSolidBlock(level, zombiePos)) {
            tryBreakBlock(level, zombiePos);
            return; // Если ломаем блок, ничего другого не делаем
        } else if (isSolidBlock(level, zombiePos.above())) {
            tryBreakBlock(level, zombiePos.above());
            return;
        }

        // 2. ЛОГИКА ВЫСОТЫ (ПИЛЛАРИНГ ИЛИ УКОП)
        if (player.getY() > zombie.getY() + 1.5) {
            // Проверяем блоки НАД собой, прямо там, где он стоит
            BlockPos immediateAbove = zombiePos.above(1);
            BlockPos ceilingPos = zombiePos.above(2);

            // Pillaring needs two clear blocks above, because the zombie is raised one block into
            // that space.
            boolean hasSpace = !isSolidBlock(level, immediateAbove) && !isSolidBlock(level, ceilingPos);

            if (hasSpace) {
                handleZombiePillaring(level, zombie);
            } else {
                // Если над головой есть блок
                if (tryBreakBlock(level, immediateAbove) || tryBreakBlock(level, ceilingPos)) {
                    playDigSound(level, zombiePos);
                }
            }

        } else if (player.getY() < zombie.getY() - 1.5) {
            // Копаем блок прямо под собой
            BlockPos belowPos = zombiePos.below();
            if (tryBreakBlock(level, belowPos)) {
                playDigSound(level, zombiePos);
            }
        } else {
            // 3. БОКОВОЙ УКОП (если игрок примерно на той же высоте)
            handleZombieDigging(level, zombie, player);
        }
    }

    private static void handleZombiePillaring(ServerLevel level, Zombie zombie) {
        BlockPos feetPos = zombie.blockPosition();

        // Ставим блок на месте ног только если там пусто
        if (level.isEmptyBlock(feetPos) && (!level.isEmptyBlock(feetPos.below()) || level.getBlockState(feetPos.below()).isSolid())) {
            level.setBlock(feetPos, Blocks.GRAVEL.defaultBlockState(), Block.UPDATE_ALL);

            // Небольшой "прыжок" через скорость
            zombie.setDeltaMovement(zombie.getDeltaMovement().x, 0.45, zombie.getDeltaMovement().z);
            zombie.hasImpulse = true;

            // Эффекты пыли
            level.playSound(null, feetPos, SoundEvents.GRAVEL_PLACE, SoundSource.HOSTILE, 1.0f, 0.8f);
            level.sendParticles(ParticleTypes.DUST_PLUME,
                    feetPos.getX() + 0.5, feetPos.getY(), feetPos.getZ() + 0.5, 5, 0.2, 0.1, 0.2, 0.05);
        }
    }

    private static void handleZombieDigging(ServerLevel level, Zombie zombie, ServerPlayer player) {
        // Курс строго на игрока
        Vec3 direction = player.position().subtract(zombie.position());
        direction = new Vec3(direction.x, 0, direction.z).normalize();

        // Чуть дальше, чтобы не вырыть яму под собой
        BlockPos targetPos = BlockPos.containing(zombie.getX() + (direction.x * 0.8), zombie.getY(), zombie.getZ() + (direction.z * 0.8));

        if (tryBreakBlock(level, targetPos) || tryBreakBlock(level, targetPos.above())) {
            playDigSound(level, targetPos);
            level.sendParticles(ParticleTypes.CRIT,
                    targetPos.getX() + 0.5, targetPos.getY() + 0.5, targetPos.getZ() + 0.5, 8, 0.3, 0.3, 0.3, 0.1);
        }
    }

    private static void playDigSound(ServerLevel level, BlockPos pos) {
        level.playSound(null, pos,
                SoundEvents.ZOMBIE_ATTACK_WOODEN_DOOR,
                SoundSource.HOSTILE, 1.0f, 0.8f);
    }

    private static boolean isSolidBlock(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Blocks with a block entity count as not solid here, in line with tryBreakBlock, which
        // never breaks them.
        return !state.isAir() && state.isSolid() && !state.hasBlockEntity();
    }

    private static boolean tryBreakBlock(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Ломаем, если это не воздух, не бедрок, не обсидиан и не блок с BlockEntity
        if (!state.isAir() && !state.is(Blocks.BEDROCK) && !state.is(Blocks.OBSIDIAN) && !state.hasBlockEntity()) {
            float hardness = state.getDestroySpeed(level, pos);
            // getDestroySpeed is negative for unbreakable blocks, so this range skips those and
            // anything harder than 20. The true flag makes the block drop its items.
            if (hardness >= 0 && hardness <= 20.0f) { // Только неразрушимые и слишком прочные блоки остаются
                level.destroyBlock(pos, true);
                return true;
            }
        }
        return false;
    }

    private static void startTheHunt(ServerLevel level) {
        // With nobody in this level there is no message or sound, but the hunt still counts down
        // in tick.
        if (level.players().isEmpty()) return;
        level.getServer().getPlayerList().broadcastSystemMessage(
                Component.literal("§4The corruption marks your scent. All monsters in the world now hunt you!"), false);
        for (ServerPlayer player : level.players()) {
            level.playSound(null, player.blockPosition(), SoundEvents.WARDEN_HEARTBEAT, SoundSource.WEATHER, 1.0f, 0.3f);
        }
    }
}
