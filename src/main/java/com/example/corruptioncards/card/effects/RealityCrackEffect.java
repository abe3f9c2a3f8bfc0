/*
 * Occasionally hits a player with a burst of disorienting effects while the "reality_crack"
 * permanent card is active in the world's card data. Each server player is checked every 160 ticks
 * of its own tick count. A check triggers at 1%, so on average once per 100 checks, or 16000
 * ticks. A trigger always plays sounds, an action-bar message and particles. It then applies one
 * of five disruptions chosen at random and buffs every non-player living entity near the player.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundHurtAnimationPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class RealityCrackEffect {

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.level() instanceof ServerLevel level)) return;

        WorldCardData data = WorldCardData.get(level);
        if (!data.getActivePermanentCards().contains("reality_crack")) return;

        // Check every 8 seconds (160 ticks)
        if (player.tickCount % 160 != 0) return;

        // 1% chance to trigger a reality collapse distortion
        if (level.random.nextFloat() < 0.01f) {
            // ── 1. SPATIAL DISTORTION & SOUNDS ──
            level.playSound(null, player.blockPosition(), SoundEvents.PORTAL_AMBIENT, SoundSource.MASTER, 0.7f, 0.2f);
            level.playSound(null, player.blockPosition(), SoundEvents.SCULK_SENSOR_BREAK, SoundSource.MASTER, 0.5f, 0.3f);

            // ── 2. GLITCH OVERLAY (Action Bar) ──
            player.displayClientMessage(Component.literal("§4§kERR_REALITY_COLLAPSE_404").withStyle(ChatFormatting.OBFUSCATED), true);
            level.playSound(null, player.blockPosition(), SoundEvents.COMPARATOR_CLICK, SoundSource.MASTER, 0.9f, 0.1f);

            // ── 3. SHADOW CLONES APPEARING & DISAPPEARING ──
            for (int i = 0; i < 3; i++) {
                // Each clone spot lies within 3 blocks of the player on x and z and up to 2 blocks
                // above the player's feet.
                double cloneX = player.getX() + (level.random.nextDouble() - 0.5) * 6.0;
                double cloneY = player.getY() + level.random.nextDouble() * 2.0;
                double cloneZ = player.getZ() + (level.random.nextDouble() - 0.5) * 6.0;
                // The arguments after the position are particle count, per-axis spread and speed.
                level.sendParticles(ParticleTypes.SOUL, cloneX, cloneY, cloneZ, 20, 0.2, 0.5, 0.2, 0.02);
                level.sendParticles(ParticleTypes.REVERSE_PORTAL, cloneX, cloneY, cloneZ, 12, 0.1, 0.3, 0.1, 0.05);
            }
            // Massive central glitch explosion
            level.sendParticles(ParticleTypes.REVERSE_PORTAL, player.getX(), player.getY() + 1.0, player.getZ(), 40, 1.5, 1.5, 1.5, 0.1);

            // ── 4. CHOICE OF PHYSICS/REALITY SYSTEM DISRUPTIONS ──
            int distortionType = level.random.nextInt(5);
            switch (distortionType) {
                case 0 -> {
                    // Spatial Drift (Levitation)
                    player.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 50, 2, false, false, true));
                }
                case 1 -> {
                    // Micro-Teleportation Glitch
                    double offsetX = (level.random.nextDouble() - 0.5) * 8.0;
                    double offsetZ = (level.random.nextDouble() - 0.5) * 8.0;
                    // The offset is up to 4 blocks on x and z with height unchanged, so the player
                    // can land inside a block or above a drop.
                    player.teleportTo(player.getX() + offsetX, player.getY(), player.getZ() + offsetZ);
                    // Disorient after glitching
                    player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 40, 0, false, false, true));
                }
                case 2 -> {
                    // Zero-G (Slow Falling)
                    player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 120, 0, false, false, true));
                }
                case 3 -> {
                    // Hyper-Sensory Overload (Blind + Nausea)
                    player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 80, 0, false, false, true));
                    player.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 100, 0, false, false, true));
                }
                case 4 -> {
                    // Inventory Jumbler
                    Inventory inv = player.getInventory();
                    for (int i = 0; i < 3; i++) {
                        // Only hotbar slots 0 to 8 are shuffled; a draw of the same slot twice is
                        // skipped, so a trigger makes between zero and three swaps, and a later
                        // swap can undo an earlier one.
                        int slot1 = level.random.nextInt(9); // Hotbar slots
                        int slot2 = level.random.nextInt(9);
                        if (slot1 != slot2) {
                            ItemStack temp = inv.getItem(slot1);
                            inv.setItem(slot1, inv.getItem(slot2));
                            inv.setItem(slot2, temp);
                        }
                    }
                    // Sends the changed slots to the client so the shuffled hotbar shows
                    // immediately.
                    player.containerMenu.broadcastChanges();
                    level.playSound(null, player.blockPosition(), SoundEvents.PLAYER_HURT, SoundSource.MASTER, 0.8f, 1.0f);
                    // The packet goes only to this player, who sees a hurt flash without taking
                    // any damage.
                    player.connection.send(new ClientboundHurtAnimationPacket(player));
                }
            }

            // ── 5. NEARBY MOB BUFFS ──
            java.util.List<LivingEntity> nearbyEntities = level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(12.0), e -> e != player && !(e instanceof ServerPlayer));
            for (LivingEntity mob : nearbyEntities) {
                // Buff nearby mobs with Glowing and Speed
                mob.addEffect(new MobEffectInstance(MobEffects.GLOWING, 160, 0, false, false));
                // Amplifier 1 gives Speed II for 160 ticks, lasting as long as the Glowing effect.
                mob.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 160, 1, false, false));
                // About half of the affected mobs also get Levitation IV for 35 ticks.
                if (level.random.nextBoolean()) {
                    // Briefly lift some of them into the air
                    mob.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 35, 3, false, false));
                }
            }
        }
    }
}
