/*
 * Counts monsters killed by server players while the vengeance permanent card is active, keyed by
 * player UUID and monster type. When a count reaches 50 it is reset and a squad of that same type
 * is spawned around the killer. Counts live in WorldCardData and are changed only through its add,
 * get and reset methods. The squad routine broadcasts a warning and plays sounds. It then creates
 * 4 to 6 mobs, each placed on the surface near the player, finalized, named, buffed, added to the
 * world and aimed at the player.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public class VengeanceEffect {

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // 1. Фильтруем: убил именно игрок?
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) return;

        // 2. Фильтруем: был ли убит монстр (Monster extends Mob)?
        if (!(event.getEntity() instanceof Monster mobEntity)) return;

        // The killer's level supplies both the saved data and the spawn location, so the squad
        // appears in the killer's dimension.
        ServerLevel level = player.serverLevel();
        WorldCardData worldData = WorldCardData.get(level);
        UUID playerId = player.getUUID();
        EntityType<?> mobType = mobEntity.getType();

        // 3. Если в мире активна карта Vengeance
        if (worldData.getActivePermanentCards().contains("vengeance")) {

            // Увеличиваем счетчик убийств этого типа мобов
            worldData.addVengeanceKill(playerId, mobType);
            // The count is read after the increment, so the 50th kill triggers; >= also catches a
            // count already past 50.
            int currentKills = worldData.getVengeanceKills(playerId, mobType);

            // 4. Если достигнут порог в 50 убийств
            if (currentKills >= 50) {

                // Сбрасываем счетчик, чтобы цикл мести начался заново
                worldData.resetVengeanceKills(playerId, mobType);

                // Запускаем отряд мести
                triggerVengeanceSquad(level, player, mobType);
            }
        }
    }

    private static void triggerVengeanceSquad(ServerLevel level, ServerPlayer target, EntityType<?> mobType) {
        // Глобальное оповещение сервера
        level.getServer().getPlayerList().broadcastSystemMessage(
                Component.literal("§4The fallen kin demand blood! A vengeance squad has tracked down " +
                        target.getName().getString() + "!"), false
        );

        // Звуковые эффекты призыва отряда
        level.playSound(null, target.blockPosition(), SoundEvents.RAID_HORN.value(),
                SoundSource.WEATHER, 1.5f, 0.5f);
        level.playSound(null, target.blockPosition(), SoundEvents.WITHER_SPAWN,
                SoundSource.HOSTILE, 0.5f, 1.2f);

        // Спавним 4-6 мобов
        int squadSize = 4 + level.random.nextInt(3);

        // nextInt(3) yields 0 to 2, giving 4 to 6 spawn attempts.
        for (int i = 0; i < squadSize; i++) {
            // Случайное смещение до 8 блоков по каждой оси, малые смещения сдвигаются на 4
            double offsetX = (level.random.nextDouble() - 0.5) * 16;
            // Each raw offset is uniform in [-8, 8).
            double offsetZ = (level.random.nextDouble() - 0.5) * 16;

            // Offsets inside (-4, 4) are pushed out by 4 away from zero, e.g. 1.5 becomes 5.5, -2
            // becomes -6 and 0 becomes 4, so every axis ends 4 to 8 blocks from the player.
            if (Math.abs(offsetX) < 4) offsetX += offsetX < 0 ? -4.0 : 4.0;
            if (Math.abs(offsetZ) < 4) offsetZ += offsetZ < 0 ? -4.0 : 4.0;

            double x = target.getX() + offsetX;
            double z = target.getZ() + offsetZ;
            // The MOTION_BLOCKING heightmap gives the y just above the highest motion-blocking
            // block in that column, so mobs land on top of the surface rather than inside terrain.
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING, (int)Math.floor(x), (int)Math.floor(z));
            // This block position is used only for the local difficulty lookup.
            BlockPos spawnPos = BlockPos.containing(x, y, z);

            Entity entity = mobType.create(level);
            // If create returns null or an entity that is not a Mob, this slot spawns nothing, so
            // the squad can be smaller than squadSize.
            if (entity instanceof Mob vengefulMob) {
                vengefulMob.setPos(x, y, z);

                // finalizeSpawn перезапишет любые характеристики при спавне!
                // Он должен быть вызван ПЕРЕД setCustomName и addEffect.
                vengefulMob.finalizeSpawn(level, level.getCurrentDifficultyAt(spawnPos), MobSpawnType.EVENT, null);

                // Назначаем кастомное имя без кастомного HP
                vengefulMob.setCustomName(Component.literal("§c§lVengeful Spirit"));
                vengefulMob.setCustomNameVisible(true);

                // Повышаем урон и скорость
                vengefulMob.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 24000, 1, false, true));
                vengefulMob.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 24000, 1, false, true));

                level.addFreshEntity(vengefulMob);
                // The target is set after the mob has been added to the level.
                vengefulMob.setTarget(target);

                // --- ЧАСТИЦЫ ЯРОСТИ ---
                level.sendParticles(ParticleTypes.ANGRY_VILLAGER,
                        x, y + 1, z, 5, 0.5, 0.5, 0.5, 0);
            }
        }
    }
}
