/*
 * While the flesh_eater permanent card is active, zombies below half health sprint to the nearest
 * living animal within 12 blocks and eat it to heal. onZombieTick runs on every entity pre-tick
 * and acts only on server-side Zombie instances, subclasses included. It toggles a keyed
 * movement-speed modifier: the modifier is added when a target is found and removed once the
 * zombie no longer needs food or finds none.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import java.util.List;

import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * A fixed modifier ID lets the code check for, add and remove the sprint bonus without stacking
 * duplicates.
 */
public class FleshEaterEffect {
    // Custom attribute modifier identifier for the zombie sprint state
    private static final ResourceLocation SPRINT_MODIFIER_ID = 
            ResourceLocation.fromNamespaceAndPath("corruptioncards", "zombie_flesh_sprint");

    @SubscribeEvent
    public static void onZombieTick(EntityTickEvent.Pre event) {
        if (!(event.getEntity() instanceof Zombie zombie)) return;
        if (!(zombie.level() instanceof ServerLevel level)) return;

        WorldCardData data = WorldCardData.get(level);
        if (!data.getActivePermanentCards().contains("flesh_eater")) return;

        // The threshold is strictly below half. A zombie with 20 max health qualifies at 9.5 but
        // not at 10.
        boolean needsHealing = zombie.getHealth() < zombie.getMaxHealth() * 0.5f;
        AttributeInstance speedAttr = zombie.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speedAttr == null) return;

        boolean hasModifier = speedAttr.getModifier(SPRINT_MODIFIER_ID) != null;

        if (needsHealing) {
            // Find nearby animals to eat to heal
            AABB searchBox = zombie.getBoundingBox().inflate(12.0D);
            // inflate(12.0D) grows the box 12 blocks on every side, and only animals that pass
            // isAlive are considered.
            List<Animal> animals = level.getEntitiesOfClass(Animal.class, searchBox, LivingEntity::isAlive);

            if (!animals.isEmpty()) {
                // Find nearest animal
                Animal nearestAnimal = null;
                double nearestDistSqr = Double.MAX_VALUE;
                // A linear scan keeps the smallest squared distance; on a tie, the first animal
                // found is kept.
                for (Animal animal : animals) {
                    double distSqr = zombie.distanceToSqr(animal);
                    if (distSqr < nearestDistSqr) {
                        nearestDistSqr = distSqr;
                        nearestAnimal = animal;
                    }
                }

                if (nearestAnimal != null) {
                    // Apply sprint custom speed modifier
                    if (!hasModifier) {
                        // ADD_MULTIPLIED_BASE with 0.4 adds 40% of base speed, so 0.23 becomes
                        // 0.322. The modifier is transient, so it is not saved with the entity.
                        speedAttr.addTransientModifier(new AttributeModifier(
                                SPRINT_MODIFIER_ID, 0.4D, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
                    }

                    // Move quickly to the animal
                    zombie.getNavigation().moveTo(nearestAnimal, 1.45D);

                    // If close enough, eat it and heal!
                    if (nearestDistSqr <= 4.0D) { // within 2 blocks
                        // A squared distance of 4 means within 2 blocks. Healing repeats on every
                        // tick the zombie stays this close to a living animal. Once the animal's
                        // health reaches zero, it fails isAlive and is no longer picked.
                        zombie.heal(8.0f); // heal 4 hearts instantly
                        
                        // Play eating sound & eating particles
                        level.playSound(null, zombie.blockPosition(), SoundEvents.ZOMBIE_INFECT, SoundSource.HOSTILE, 1.0f, 0.8f);
                        level.sendParticles(
                                new ItemParticleOption(ParticleTypes.ITEM, new ItemStack(Items.ROTTEN_FLESH)),
                                nearestAnimal.getX(), nearestAnimal.getY() + 0.5, nearestAnimal.getZ(),
                                12, 0.3, 0.3, 0.3, 0.1
                        );

                        // Kill the animal
                        nearestAnimal.hurt(level.damageSources().mobAttack(zombie), 50.0F);
                    }
                    // Returning here skips the removal below, so the sprint bonus stays on as long
                    // as a live animal is in range.
                    return; // Keep sprinting, do not update/remove modifier
                }
            }
        }

        // No animals in range, or zombie is at or above 50% HP -> Stop sprinting
        if (hasModifier) {
            // This is reached when health is at least half or the box holds no living animal. The
            // modifier is removed only if it is present.
            speedAttr.removeModifier(SPRINT_MODIFIER_ID);
        }
    }
}
