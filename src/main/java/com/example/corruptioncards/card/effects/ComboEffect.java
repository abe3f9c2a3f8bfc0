/*
 * Boosts a player's damage against monsters by up to 50% while the combo lucky card is active for
 * the current day. A per-player stack count and two timestamps are kept in WorldCardData. Each
 * qualifying hit refreshes the combo timer, adds a stack at most once every 15 ticks, scales the
 * damage and shows feedback.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class ComboEffect {

    // Handle player's attack damage (Incoming damage to mob)
    @SubscribeEvent
    public static void onPlayerComboAttack(LivingIncomingDamageEvent event) {
        // getEntity is the entity credited for the damage, so projectiles shot by the player count
        // too.
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getEntity() instanceof Monster target)) return;

        ServerLevel level = player.serverLevel();
        WorldCardData data = WorldCardData.get(level);
        // The day index is dayTime / 24000, and the card applies only if it was drawn on this same
        // day.
        long day = level.getDayTime() / Level.TICKS_PER_DAY;

        if (data.getLastCardDay() != day || !data.getActiveLuckyCards().contains("combo")) return;

        UUID uuid = player.getUUID();
        long now = level.getGameTime();
        
        long lastHit = data.getLastHitTime(uuid);
        int combo = data.getPlayerCombo(uuid);

        // Combo expires after 60 ticks (3 seconds)
        if (now - lastHit > 60 && lastHit != 0) {
            // A gap over 60 ticks also clears the 15-tick stack cooldown, so the first hit after a
            // reset counts as 1 stack.
            combo = 0;
        }

        // Check cooldown before stacking trigger (15 ticks = 0.75 seconds)
        long lastStackTime = data.getLastStackIncreaseTime(uuid);
        // Zero means no increase was ever recorded. Hits within 15 ticks keep the current count
        // but still refresh the hit time, so fast hitting holds a combo without growing it faster.
        if (now - lastStackTime >= 15 || lastStackTime == 0) {
            combo = Math.min(combo + 1, 10); // Max 10 stacks
            data.setLastStackIncreaseTime(uuid, now);
        }

        data.setPlayerCombo(uuid, combo);
        data.setLastHitTime(uuid, now);

        // Calculate multiplier (+5% damage per stack)
        float multiplier = 1.0f + (combo * 0.05f);
        // Example: 4 stacks give 1.2, turning 10 damage into 12; the 10-stack cap limits this to
        // 1.5.
        event.setAmount(event.getAmount() * multiplier);

        // Visual feedback on the player (Action Bar)
        player.sendSystemMessage(Component.literal("§6Combo: §e" + combo + "x §c(+" + (combo * 5) + "%)"), true);

        // Effects on the target
        ParticleOptions particle = ParticleTypes.ENCHANTED_HIT;
        int count = 5;
        // 1 to 4 stacks show 5 enchanted-hit particles, 5 to 7 show 10 crits, and 8 to 10 show 15
        // flames.
        if (combo >= 8) {
            particle = ParticleTypes.FLAME;
            count = 15;
        } else if (combo >= 5) {
            particle = ParticleTypes.CRIT;
            count = 10;
        }

        level.sendParticles(particle, target.getX(), target.getY() + target.getBbHeight() / 2.0, target.getZ(), count, 0.3, 0.3, 0.3, 0.1);
        
        if (combo >= 5) {
            // Pitch rises with stacks, from 1.45 at 5 to 1.7 at 10.
            level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.PLAYER_ATTACK_STRONG, SoundSource.PLAYERS, 0.5f, 1.2f + (combo * 0.05f));
        }
    }
}
