package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;

public class SuperJumpEffect {

    // Вызывается каждый тик уровня
    public static void tick(ServerLevel level, WorldCardData worldData) {
        if (!worldData.getActiveLuckyCards().contains("super_jump")) return;

        for (ServerPlayer player : level.players()) {
            // Обновляем бафф, когда он отсутствует или почти истёк
            MobEffectInstance effect = player.getEffect(MobEffects.JUMP);
            if (effect == null || effect.getDuration() < 20) {
                player.addEffect(new MobEffectInstance(
                        MobEffects.JUMP,
                        100,    // 5 секунд
                        1,      // уровень = II (прыжок II)
                        true,   // ambient = true
                        false,  // показывать частицы = false
                        false   // показывать иконку в HUD = false
                ));
            }
        }
    }

    // Отмена урона от падения
    @SubscribeEvent
    public static void onPlayerFall(LivingFallEvent event) {
        if (!(event.getEntity() instanceof LivingEntity entity)) return;
        if (!(entity.level() instanceof ServerLevel level)) return;

        WorldCardData worldData = WorldCardData.get(level);
        if (!worldData.getActiveLuckyCards().contains("super_jump")) return;

        // Урон от падения отменяется только для игроков
        if (entity instanceof ServerPlayer) {
            event.setDistance(0);
        }
    }
}
