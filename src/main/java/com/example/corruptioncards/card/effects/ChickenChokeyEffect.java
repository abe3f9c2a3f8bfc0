/*
 * Runs the chicken_chokey lucky card as a repeating cycle of waves, advanced one server tick at a
 * time by tick. While the card is active, a cooldown stored in WorldCardData counts down. When it
 * reaches zero, a random player is picked and their X/Z is saved. One named chicken carrying a
 * baby zombie rider is then dropped near that point every 12 ticks until the wave's 6 to 17 spawns
 * are used up, and a new cooldown is rolled. All wave progress lives in WorldCardData, so it
 * carries over between ticks, and onChickenDeath recognises these chickens by name to add extra
 * loot.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.component.Unbreakable;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public class ChickenChokeyEffect {
    /**
     * Meant to be called once per tick with the same WorldCardData, since every counter here is
     * measured in ticks. The spawn queue is checked before the cooldown, so only one of the two
     * phases advances on any tick.
     */
    public static void tick(ServerLevel level, WorldCardData data) {
        if (!data.getActiveLuckyCards().contains("chicken_chokey")) return;

        // Поки хвиля триває: спавн курочок біля обраного гравця із заданою затримкою
        if (data.getChickenChokeyRemainingSpawns() > 0) {
            int delay = data.getChickenChokeySpawnDelay();
            if (delay > 0) {
                data.setChickenChokeySpawnDelay(delay - 1);
            } else {
                // Спавн однієї курочки з маленьким зомбі-вершником
                spawnSingleChicken(level, data.getChickenChokeyTargetX(), data.getChickenChokeyTargetZ());
                data.setChickenChokeyRemainingSpawns(data.getChickenChokeyRemainingSpawns() - 1);

                if (data.getChickenChokeyRemainingSpawns() > 0) {
                    // 0.6 секунди на наступну курочку
                    data.setChickenChokeySpawnDelay(12);
                } else {
                    // Хвиля завершена, новий кулдаун від 2.5 до 7.5 хвилин
                    int nextDelay = 3000 + level.random.nextInt(6000);
                    data.setChickenChokeyCooldown(nextDelay);
                }
            }
            // Returning here keeps the cooldown frozen for the whole wave; it starts counting
            // again only after the last chicken.
            return;
        }

        // Кулдаун між хвилями, коли черга спавну пуста
        int current = data.getChickenChokeyCooldown();
        if (current > 0) {
            data.setChickenChokeyCooldown(current - 1);
        } else {
            // If the wave cannot start, the cooldown stays at zero, so with no players in the
            // level the start is retried on every tick. A cooldown that was never set also makes
            // the first wave start on the first active tick.
            startChickenChokeyWave(level, data);
        }
    }

    private static void startChickenChokeyWave(ServerLevel level, WorldCardData data) {
        if (level.players().isEmpty()) return;
        
        // Вибираємо випадкового гравця
        ServerPlayer targetPlayer = level.players().get(level.random.nextInt(level.players().size()));
        
        for (ServerPlayer player : level.players()) {
            player.sendSystemMessage(Component.translatable("message.corruptioncards.chicken_chokey_start").withStyle(ChatFormatting.GOLD));
            player.playNotifySound(SoundEvents.BELL_RESONATE, SoundSource.MASTER, 0.7f, 1.5f);
            player.playNotifySound(SoundEvents.CHICKEN_AMBIENT, SoundSource.MASTER, 1.0f, 0.8f);
        }

        // Only the position at wave start is saved, so later spawns circle this fixed point even
        // if the chosen player moves away.
        data.setChickenChokeyTargetX(targetPlayer.getX());
        data.setChickenChokeyTargetZ(targetPlayer.getZ());
        
        // Генеруємо кількість курочок (від 6 до 17)
        int total = 6 + level.random.nextInt(12);
        
        // nextInt(12) yields 0 to 11, so a wave has 6 to 17 chickens; with 17 there are 16 gaps of
        // 12 ticks, about 9.6 seconds.
        data.setChickenChokeyRemainingSpawns(total);
        // A zero delay makes the first chicken spawn on the very next tick.
        data.setChickenChokeySpawnDelay(0);
    }

    private static void spawnSingleChicken(ServerLevel level, double baseX, double baseZ) {
        // Each offset lies in [-8, 8), so chickens land within a 16 by 16 square centred on the
        // saved point.
        double dx = (level.random.nextDouble() - 0.5) * 16.0;
        double dz = (level.random.nextDouble() - 0.5) * 16.0;
        double spawnX = baseX + dx;
        double spawnZ = baseZ + dz;
        
        // Спавн на висоті рельєфу + 15 блоків
        int groundY = level.getHeight(Heightmap.Types.MOTION_BLOCKING, (int) spawnX, (int) spawnZ);
        // MOTION_BLOCKING gives the first Y above the highest motion-blocking block of that
        // column, leaves and fluids included, and the chicken starts 15 blocks above it.
        int spawnY = groundY + 15;

        // Спавн курочки
        Chicken chicken = EntityType.CHICKEN.create(level);
        if (chicken != null) {
            chicken.setPos(spawnX, spawnY, spawnZ);
            chicken.setCustomName(Component.literal("Chicken Chokey").withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD));
            chicken.setCustomNameVisible(true);
            
            // Додаємо ефект повільного падіння, щоб курочки летіли м'яко
            chicken.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 600, 0, false, false));
            // The chicken gets Slow Falling for 600 ticks (30 seconds) at level I, with ambient
            // and particle flags off, which covers the 15-block drop.
            level.addFreshEntity(chicken);

            // Спавн маленького зомбі, що підсаджений на курочку
            Zombie zombie = EntityType.ZOMBIE.create(level);
            if (zombie != null) {
                zombie.setPos(spawnX, spawnY, spawnZ);
                zombie.setBaby(true);
                
                // Фарбуємо шолом у зелений колір і робимо незламним
                ItemStack helmet = new ItemStack(Items.LEATHER_HELMET);
                helmet.set(DataComponents.DYED_COLOR, new DyedItemColor(0x228B22, true)); // Лісовий зелений (Forest Green)
                helmet.set(DataComponents.UNBREAKABLE, new Unbreakable(true));
                zombie.setItemSlot(EquipmentSlot.HEAD, helmet);
                // A zero drop chance keeps the dyed, unbreakable helmet from dropping when the
                // zombie dies.
                zombie.setDropChance(EquipmentSlot.HEAD, 0.0f);
                
                level.addFreshEntity(zombie);
                // The zombie is added to the level first and then mounted, so both entities are in
                // the world when the riding link is made.
                zombie.startRiding(chicken);
            }

            // Particles and sound play whenever the chicken was created, even if the zombie rider
            // could not be.
            level.sendParticles(ParticleTypes.CLOUD, spawnX, spawnY, spawnZ, 10, 0.2, 0.2, 0.2, 0.05);
            level.playSound(null, spawnX, spawnY, spawnZ, SoundEvents.CHICKEN_HURT, SoundSource.NEUTRAL, 0.6f, 1.2f);
        }
    }

    // Обробка лутдропу при смерті курочки
    @SubscribeEvent
    public static void onChickenDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof Chicken chicken) {
            if (chicken.level() instanceof ServerLevel level) {
                // Перевіряємо, що це наша спеціальна курочка
                if (chicken.hasCustomName() && "Chicken Chokey".equals(chicken.getName().getString())) {
                    // Matching was by name alone, so any chicken named exactly Chicken Chokey gets
                    // these drops. All items spawn at the centre of the block where it died.
                    BlockPos pos = chicken.blockPosition();

                    // 1. Завжди випадає смажена курочка
                    ItemStack cookedChicken = new ItemStack(Items.COOKED_CHICKEN, 1 + level.random.nextInt(2));
                    // The cooked chicken count is 1 + nextInt(2), so 1 or 2. The event is not
                    // cancelled, so these items come on top of the chicken's normal death drops.
                    ItemEntity dropChicken = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, cookedChicken);
                    level.addFreshEntity(dropChicken);

                    // 2. Також завжди випадає один випадковий додатковий лут
                    ItemStack extraLoot;
                    // Each branch has a 1 in 4 chance: 2 to 5 feathers, 1 to 3 gold nuggets, one
                    // emerald, or 1 to 2 eggs.
                    switch (level.random.nextInt(4)) {
                        case 0 -> extraLoot = new ItemStack(Items.FEATHER, 2 + level.random.nextInt(4));
                        case 1 -> extraLoot = new ItemStack(Items.GOLD_NUGGET, 1 + level.random.nextInt(3));
                        case 2 -> extraLoot = new ItemStack(Items.EMERALD, 1);
                        default -> extraLoot = new ItemStack(Items.EGG, 1 + level.random.nextInt(2));
                    }
                    ItemEntity dropLoot = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, extraLoot);
                    level.addFreshEntity(dropLoot);

                    // Ефекти маленького вибуху смерті
                    level.playSound(null, pos, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 0.5f, 1.5f);
                    level.sendParticles(ParticleTypes.FLAME, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 15, 0.3, 0.3, 0.3, 0.1);
                }
            }
        }
    }
}
