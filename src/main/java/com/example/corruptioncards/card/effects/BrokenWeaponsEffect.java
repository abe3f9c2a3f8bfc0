/*
 * When the "broken_weapons" permanent card is active, a player hurt by a non-player living
 * attacker has a 7% chance per hit to lose their main-hand item, which is dropped into the world
 * while the hand is cleared and two sounds play. The card set is read from the level's saved data
 * on every pre-damage event.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

/**
 * Effect for "broken_weapons" card.
 * When a player is hurt by a non-player living attacker, there's a chance
 * the item in their main hand drops from their hand.
 */
public class BrokenWeaponsEffect {

    @SubscribeEvent
    public static void onPlayerHurt(LivingDamageEvent.Pre event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.level() instanceof ServerLevel serverLevel)) return;

        WorldCardData worldData = WorldCardData.get(serverLevel);
        if (!worldData.getActivePermanentCards().contains("broken_weapons")) return;

        // Damage with no living causing entity, such as falling, is ignored.
        if (!(event.getSource().getEntity() instanceof LivingEntity attacker)) return;
        if (attacker instanceof ServerPlayer) return;

        ItemStack weapon = player.getMainHandItem();
        if (weapon.isEmpty()) return;

        float chance = 0.07f;
        // nextFloat returns a value in [0, 1), so a roll of 0.05 drops the item and 0.07 does not.
        if (serverLevel.random.nextFloat() < chance) {
            // A copy is dropped so the dropped item is not the same stack object as the one
            // cleared from the hand next.
            player.drop(weapon.copy(), true);
            player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);

            serverLevel.playSound(null, player.blockPosition(), SoundEvents.ITEM_BREAK, SoundSource.PLAYERS, 0.7f, 0.6f);
            serverLevel.playSound(null, player.blockPosition(), SoundEvents.PLAYER_ATTACK_WEAK, SoundSource.PLAYERS, 0.5f, 1.0f);
        }
    }
}
