/*
 * Server-side reactions to entities whose persistent data carries the IsWorldBoss flag. When such
 * a boss dies, its bar is dropped from the shared ACTIVE_BOSS_BARS map and loot, experience and a
 * chat announcement follow. Vexes it owns are strengthened as they join a level, and projectile
 * and explosion damage against it is scaled down. A flagged Giant plays low, loud zombie sounds
 * when hurt or killed. Player death, respawn and logout detach that player from every bar still
 * held in the map, which this class only shrinks and never fills.
 */
package com.example.corruptioncards.event;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Giant;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "corruptioncards")
public class WorldBossEvents {

    // === BOSS BAR MEMORY MANAGEMENT ===
    public static final Map<UUID, ServerBossEvent> ACTIVE_BOSS_BARS = new HashMap<>();

    /**
     * One listener handles two cases. A dying player is detached from all bars and the method
     * returns early. Any other entity continues only if it is on a server level and flagged as a
     * world boss.
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        var entity = event.getEntity();

        // --- PLAYER CLEANUP (Removes boss bars if YOU die) ---
        if (entity instanceof ServerPlayer serverPlayer) {
            for (ServerBossEvent bar : ACTIVE_BOSS_BARS.values()) {
                bar.removePlayer(serverPlayer);
            }
            return;
        }

        // --- BOSS DEATH (Loot & Rewards) ---
        if (!(entity.level() instanceof ServerLevel serverLevel)) return;
        // The flag is read with getBoolean, so an entity without the key reads as false and is
        // ignored.
        if (!entity.getPersistentData().getBoolean("IsWorldBoss")) return;

        // 1. IMMEDIATELY Kill the boss bar and clear players
        ServerBossEvent bar = ACTIVE_BOSS_BARS.remove(entity.getUUID());
        // remove returns null when no bar was stored for this UUID, and the null check skips
        // straight to the loot in that case.
        if (bar != null) {
            // Clearing every viewer hides the bar on their clients, and since the entry was just
            // removed, the map no longer refers to it.
            bar.removeAllPlayers(); // <--- THIS KILLS THE BAR
        }

        // 2. DROP LOOT
        BlockPos pos = entity.blockPosition();
        
        // Each stack spawns at the centre of the boss's block by adding 0.5 on every axis, so a
        // boss at block (10, 64, -3) drops loot at (10.5, 64.5, -2.5). There are six stacks: one
        // nether star, two netherite ingots, one enchanted golden apple, one totem, sixteen
        // diamonds and twenty-four experience bottles.
        serverLevel.addFreshEntity(new ItemEntity(serverLevel, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, new ItemStack(Items.NETHER_STAR)));
        serverLevel.addFreshEntity(new ItemEntity(serverLevel, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, new ItemStack(Items.NETHERITE_INGOT, 2)));
        serverLevel.addFreshEntity(new ItemEntity(serverLevel, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, new ItemStack(Items.ENCHANTED_GOLDEN_APPLE)));
        serverLevel.addFreshEntity(new ItemEntity(serverLevel, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, new ItemStack(Items.TOTEM_OF_UNDYING)));
        serverLevel.addFreshEntity(new ItemEntity(serverLevel, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, new ItemStack(Items.DIAMOND, 16)));
        serverLevel.addFreshEntity(new ItemEntity(serverLevel, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, new ItemStack(Items.EXPERIENCE_BOTTLE, 24)));

        // 3. DROP XP ORBS (Bonus reward)
        ExperienceOrb.award(serverLevel, pos.getCenter(), 400);

        // 4. GLOBAL DEFEAT ANNOUNCEMENT
        for (ServerPlayer player : serverLevel.players()) {
            // Only players in the boss's own dimension are messaged, because the loop walks
            // serverLevel.players(). The text is a translation key that each client resolves in
            // its own language.
            player.sendSystemMessage(Component.translatable("message.corruptioncards.world_boss_defeated")
                    .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));
        }
    }

    // === MINION SCALING (Scales Vexes for Boss Battle) ===
    @SubscribeEvent
    public static void onVexSpawn(EntityJoinLevelEvent event) {
        // Fires for every entity joining a level, and only vexes whose owner is flagged go
        // further. getOwner can return null for a vex with no summoner, so the null check comes
        // before reading the owner's data.
        if (event.getEntity() instanceof Vex vex) {
            net.minecraft.world.entity.LivingEntity owner = vex.getOwner();
            
            // If owned by a World Boss, scale it up
            if (owner != null && owner.getPersistentData().getBoolean("IsWorldBoss")) {
                // Buff Health
                if (vex.getAttribute(Attributes.MAX_HEALTH) != null) {
                    // Base max health becomes 40 and current health is set to match, so the vex
                    // starts full rather than at its old health under the higher cap.
                    Objects.requireNonNull(vex.getAttribute(Attributes.MAX_HEALTH)).setBaseValue(40.0);
                    vex.setHealth(40.0f);
                }
                // Buff Damage
                if (vex.getAttribute(Attributes.ATTACK_DAMAGE) != null) {
                    // Base attack damage becomes 8, and any modifiers already on the attribute
                    // still apply on top of it.
                    Objects.requireNonNull(vex.getAttribute(Attributes.ATTACK_DAMAGE)).setBaseValue(8.0);
                }
                // Custom Name (hidden unless looked at)
                vex.setCustomName(Component.literal("Eclipse Minion").withStyle(net.minecraft.ChatFormatting.BLUE));
                vex.setCustomNameVisible(false);
            }
        }
    }

    // === DAMAGE REDUCTION (Projectiles & Explosions take 60%) ===
    @SubscribeEvent
    public static void onLivingDamage(LivingIncomingDamageEvent event) {
        // This is the incoming-damage stage, before the amount is applied, so changing it here
        // changes what the boss actually loses.
        var entity = event.getEntity();

        if (entity.getPersistentData().getBoolean("IsWorldBoss")) {
            // Check if damage is from a projectile
            var source = event.getSource();
            // A hit counts as a projectile either by its damage-type tag or because its direct
            // entity is a Projectile, which also covers sources that lack the tag.
            boolean isProjectile = source.is(DamageTypeTags.IS_PROJECTILE) || source.getDirectEntity() instanceof net.minecraft.world.entity.projectile.Projectile;

            // The explosion branch is an else-if, so a source tagged both ways is scaled only
            // once: 10 damage becomes 6, not 3.6.
            if (isProjectile) {
                event.setAmount(event.getAmount() * 0.6F); // Takes 60% damage (40% Reduction)
            } else if (source.is(DamageTypeTags.IS_EXPLOSION)) {
                event.setAmount(event.getAmount() * 0.6F);
            }
        }
    }

    // === GIANT BOSS SOUNDS ===
    @SubscribeEvent
    public static void onGiantHurt(LivingDamageEvent.Post event) {
        // Post fires after damage is applied, so the scaling from onLivingDamage is already in
        // effect when this runs.
        if (!(event.getEntity() instanceof Giant giant)) return;
        if (!(giant.level() instanceof ServerLevel serverLevel)) return;

        // A null player argument sends the sound to every nearby player, the attacker included.
        // Volume 3 and pitch 0.2 make it louder and deeper than an ordinary zombie hurt sound.
        if (giant.getPersistentData().getBoolean("IsWorldBoss")) {
            // Scaled Zombie Hurt Sound
            serverLevel.playSound(null, giant.blockPosition(), net.minecraft.sounds.SoundEvents.ZOMBIE_HURT, net.minecraft.sounds.SoundSource.HOSTILE, 3.0F, 0.2F);
        }
    }

    /**
     * This shares LivingDeathEvent with onLivingDeath, so a flagged Giant gets both the loot path
     * and this death sound. Neither listener relies on the other running first.
     */
    @SubscribeEvent
    public static void onGiantDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Giant giant)) return;
        if (!(giant.level() instanceof ServerLevel serverLevel)) return;

        if (giant.getPersistentData().getBoolean("IsWorldBoss")) {
            // Giant Death - Deep Zombie
            serverLevel.playSound(null, giant.blockPosition(), net.minecraft.sounds.SoundEvents.ZOMBIE_DEATH, net.minecraft.sounds.SoundSource.HOSTILE, 4.0F, 0.2F);
        }
    }

    // === AGGRESSIVE CLEANUP (Respawn & Logout) ===
    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // Strips the respawned player from every tracked bar, including bars of bosses still
        // alive. Nothing in this class adds the player back.
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            for (ServerBossEvent bar : ACTIVE_BOSS_BARS.values()) {
                bar.removePlayer(serverPlayer);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Does the same removal on logout, so players who leave are not kept in any bar's viewer
        // set.
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            for (ServerBossEvent bar : ACTIVE_BOSS_BARS.values()) {
                bar.removePlayer(serverPlayer);
            }
        }
    }
}
