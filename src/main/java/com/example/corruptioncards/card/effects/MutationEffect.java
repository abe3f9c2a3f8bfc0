/*
 * Gives newly spawned hostile monsters a 5% chance of a random mutation while the permanent
 * "mutation" card is active, and makes Toxic attackers poison players. onEntityJoinLevel rolls
 * once per fresh spawn, tags the monster and passes it to applyRandomMutation. applyRandomMutation
 * changes attributes or adds long effects, then prefixes the monster's custom name. onLivingDamage
 * later reads that name prefix to apply the Toxic poison, so the name is the only link between the
 * two handlers.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class MutationEffect {

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Entities read back from saved chunks return here, so reloading a chunk never rolls its
        // monsters again.
        if (event.loadedFromDisk()) return;
        // Mutation changes attributes and names, so it runs only on the server side.
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        if (event.getEntity() instanceof Monster monster) {
            // Strict check for persistent data to prevent multiplication
            if (monster.getPersistentData().getBoolean("IsMutated")) return;

            WorldCardData data = WorldCardData.get(level);
            // The card list is checked on each spawn, so turning the card off stops new mutations
            // but leaves existing mutants unchanged.
            if (data.getActivePermanentCards().contains("mutation")) {
                // 5% chance; the persistent flag prevents duplicate mutations
                if (level.random.nextDouble() < 0.05) {
                    monster.getPersistentData().putBoolean("IsMutated", true);
                    applyRandomMutation(level, monster);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingIncomingDamageEvent event) {
        // Only damage to server-side players is handled; other mobs hit by a Toxic mutant get no
        // poison.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ServerLevel level = player.serverLevel();
        WorldCardData data = WorldCardData.get(level);
        if (!data.getActivePermanentCards().contains("mutation")) return;

        if (event.getSource().getEntity() instanceof LivingEntity attacker) {
            // Apply effects based on mutation name (assigned via custom name)
            if (attacker.hasCustomName() && attacker.getCustomName() != null) {
                String name = attacker.getCustomName().getString();

                if (name.contains("Toxic")) {
                    player.addEffect(new MobEffectInstance(MobEffects.POISON, 80, 0, true, true));
                }
            }
        }
    }

    private static void applyRandomMutation(ServerLevel level, Monster monster) {
        // nextInt(6) yields 0 to 5, one value per case below, each with equal chance, so the
        // default branch is never reached.
        int mutationType = level.random.nextInt(6);

        switch (mutationType) {
            case 0 -> { // Giant: Bigger size and 2.5x HP
                AttributeInstance scaleAttr = monster.getAttribute(Attributes.SCALE);
                if (scaleAttr != null) scaleAttr.setBaseValue(1.8);

                AttributeInstance healthAttr = monster.getAttribute(Attributes.MAX_HEALTH);
                if (healthAttr != null) {
                    // Example: a base of 20 becomes 50. setHealth then fills the monster up to the
                    // new maximum, because raising the cap alone leaves current health unchanged.
                    healthAttr.setBaseValue(healthAttr.getBaseValue() * 2.5);
                    monster.setHealth(monster.getMaxHealth());
                }
                monster.setCustomName(Component.literal("§4Giant " + monster.getName().getString()));
            }
            case 1 -> { // Tiny: Smaller size and 1.5x speed
                AttributeInstance scaleAttr = monster.getAttribute(Attributes.SCALE);
                if (scaleAttr != null) scaleAttr.setBaseValue(0.5);

                AttributeInstance speedAttr = monster.getAttribute(Attributes.MOVEMENT_SPEED);
                if (speedAttr != null) {
                    speedAttr.setBaseValue(speedAttr.getBaseValue() * 1.5);
                }
                monster.setCustomName(Component.literal("§cTiny " + monster.getName().getString()));
            }
            case 2 -> { // Swift: Swiftness II (Only speed buff)
                // 20 * 60 * 20 is 24000 ticks, twenty minutes at 20 ticks per second. Amplifier 1
                // means level II.
                monster.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 20 * 60 * 20, 1, false, true));
                monster.setCustomName(Component.literal("§eSwift " + monster.getName().getString()));
            }
            case 3 -> { // Stalker: Invisibility
                monster.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 20 * 60 * 20, 0, false, true));
                monster.setCustomName(Component.literal("§7Stalker " + monster.getName().getString()));
            }
            case 4 -> { // Toxic: Poison on hit + Strength I
                monster.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 20 * 60 * 20, 0, false, true));
                monster.setCustomName(Component.literal("§2Toxic " + monster.getName().getString()));
            }
            case 5 -> { // Regenerator: Regeneration IV
                // Amplifier 3 gives level IV.
                monster.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 20 * 60 * 20, 3, false, true));
                monster.setCustomName(Component.literal("§dRegenerator " + monster.getName().getString()));
            }
            default -> {
            }
        }
        // The name is not forced visible, so it shows only when a player looks at the monster.
        monster.setCustomNameVisible(false);
    }
}
