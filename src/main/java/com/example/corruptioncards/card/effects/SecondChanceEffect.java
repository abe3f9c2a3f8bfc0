/*
 * Intercepts damage to server players before it is applied and, when the second_chance lucky card
 * is active on the current in-game day and the hit would bring health to zero or below, zeroes the
 * damage, sets health to 1 and takes the card out of the active set. It then plays the totem sound
 * and particles, grants short regeneration, resistance and blindness, and messages the player. All
 * card state comes from the level's WorldCardData.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

public class SecondChanceEffect {

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent.Pre event) {
        // Non-player and client-side entities fail this pattern check and are ignored.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ServerLevel level = player.serverLevel();
        WorldCardData worldData = WorldCardData.get(level);

        // Карта действует только в день получения — проверяем дату
        long currentDay = level.getDayTime() / Level.TICKS_PER_DAY;
        // The day index is day time divided by TICKS_PER_DAY, e.g. 50000 / 24000 = day 2, so a
        // card recorded on another day is ignored even if it is still in the set.
        if (worldData.getLastCardDay() != currentDay) return;

        if (!worldData.getActiveLuckyCards().contains("second_chance")) return;
        // Uses the Pre event's current damage and <=, so health 5 against damage 5 counts as
        // lethal.
        if (player.getHealth() <= event.getNewDamage()) {
            // Отменяем смертельный удар
            event.setNewDamage(0.0f);
            player.setHealth(1.0f);

            // Убираем карту из активных — она одноразовая
            worldData.getActiveLuckyCards().remove("second_chance");
            // Marks the data changed so the card's removal is saved.
            worldData.setDirty();

            // Визуальное подтверждение
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 1.0f, 1.0f);
            level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING,
                    player.getX(), player.getY() + 1.0, player.getZ(),
                    50, 0.5, 1.0, 0.5, 0.1);

            // Временные эффекты после воскрешения
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 140, 1, false, true));
            // Durations are in ticks and amplifier 1 means level II: 140 ticks is 7 seconds of
            // Regeneration II, 120 ticks is 6 seconds of Resistance II.
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 120, 1, false, true));
            // 60 ticks is 3 seconds of Blindness I.
            player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 60, 0, false, true)); // небольшой дебафф за "потрясение"

            // Сообщение игроку
            player.sendSystemMessage(Component.literal("§aYour Second Chance card saved you from death!"));
        }
    }
}
