/*
 * Turns a small share of newly spawned zombies into mace-wielding leapers while the permanent card
 * with CARD_ID is active in WorldCardData, and drives their leap-and-smash behaviour. onMobSpawn
 * equips the mace and a dyed unbreakable helmet and boosts speed and follow range. onEntityTick
 * then runs a per-tick cycle for any zombie holding a mace: count down a cooldown, leap at a
 * nearby target player, steer in flight, then deal area damage and knockback on landing. That
 * state is kept across ticks in the zombie's persistent data under the Tryhard keys, and
 * onZombiePreDamage reads the same leaping flag. Every handler returns early off the server level
 * or when the card is inactive.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Holds only static event handlers, so the class itself has to be registered on the event bus for
 * the SubscribeEvent methods to run.
 */
public class WindMaceZombiesEffect {
    
    /**
     * All three handlers look up this id in the world's active permanent cards, so it has to match
     * the id under which the card is stored.
     */
    public static final String CARD_ID = "wind_mace_zombies";
    /**
     * Probability per fresh zombie spawn: 0.02 means about one zombie in fifty gets the mace kit.
     */
    private static final double SPAWN_CHANCE = 0.02;
    
    @SubscribeEvent
    public static void onMobSpawn(EntityJoinLevelEvent event) {
        // Zombies reloaded with their chunk were already rolled when first spawned, so skipping
        // them keeps the chance from being rerolled on each load.
        if (event.loadedFromDisk()) return;
        if (!(event.getEntity() instanceof Zombie zombie)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        
        WorldCardData data = WorldCardData.get(level);
        if (!data.getActivePermanentCards().contains(CARD_ID)) return;
        
        // nextDouble is uniform in [0, 1), so this branch runs with probability SPAWN_CHANCE.
        if (level.getRandom().nextDouble() < SPAWN_CHANCE) {
            // Give the zombie a Mace
            ItemStack mace = new ItemStack(Items.MACE);
            
            // Access enchantment registry
            var enchantmentRegistry = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
            
            // Add Wind Burst and Density enchantments
            mace.enchant(enchantmentRegistry.getOrThrow(Enchantments.WIND_BURST), 1);
            mace.enchant(enchantmentRegistry.getOrThrow(Enchantments.DENSITY), 3);
            
            zombie.setItemSlot(EquipmentSlot.MAINHAND, mace);
            
            // Mob drops 0% of held items
            zombie.setDropChance(EquipmentSlot.MAINHAND, 0.0f);
            
            // Add unbreakable custom leather helmet
            ItemStack helmet = new ItemStack(Items.LEATHER_HELMET);
            helmet.set(net.minecraft.core.component.DataComponents.DYED_COLOR, new net.minecraft.world.item.component.DyedItemColor(0x8B0000, true)); // Dark red
            helmet.set(net.minecraft.core.component.DataComponents.UNBREAKABLE, new net.minecraft.world.item.component.Unbreakable(true));
            zombie.setItemSlot(EquipmentSlot.HEAD, helmet);
            
            // Mob drops 0% of helmet
            zombie.setDropChance(EquipmentSlot.HEAD, 0.0f);
            
            // Make it tryhard: faster and larger search radius
            var speedAttr = zombie.getAttribute(Attributes.MOVEMENT_SPEED);
            // An attribute rejects a second modifier with an id it already holds, so the id is
            // checked first. ADD_MULTIPLIED_BASE with 0.4 adds 40% of the base value: a base speed
            // of 0.25 becomes 0.35.
            if (speedAttr != null && !speedAttr.hasModifier(ResourceLocation.fromNamespaceAndPath("corruptioncards", "tryhard_speed"))) {
                speedAttr.addPermanentModifier(new AttributeModifier(
                    ResourceLocation.fromNamespaceAndPath("corruptioncards", "tryhard_speed"), 
                    0.4, 
                    AttributeModifier.Operation.ADD_MULTIPLIED_BASE
                ));
            }
            
            var followAttr = zombie.getAttribute(Attributes.FOLLOW_RANGE);
            // ADD_VALUE adds a flat 16 blocks, so for example a follow range of 35 becomes 51,
            // letting the zombie acquire and keep targets from farther away.
            if (followAttr != null && !followAttr.hasModifier(ResourceLocation.fromNamespaceAndPath("corruptioncards", "tryhard_follow"))) {
                followAttr.addPermanentModifier(new AttributeModifier(
                    ResourceLocation.fromNamespaceAndPath("corruptioncards", "tryhard_follow"), 
                    16.0, 
                    AttributeModifier.Operation.ADD_VALUE
                ));
            }
        }
    }
    
    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        // Runs every server tick for every entity, so the cheap type and level checks come before
        // the card lookup.
        if (!(event.getEntity() instanceof Zombie zombie)) return;
        if (!(zombie.level() instanceof ServerLevel level)) return;
        
        WorldCardData data = WorldCardData.get(level);
        if (!data.getActivePermanentCards().contains(CARD_ID)) return;
        
        // Behaviour keys off the held mace, not a spawn marker, so any zombie that holds a mace
        // acts this way while the card is active.
        if (zombie.getMainHandItem().is(Items.MACE)) {
            var tag = zombie.getPersistentData();
            // While this flag is set the zombie is airborne; the branch steers it and detects
            // landing, and never reaches the cooldown or leap-start code below.
            if (tag.getBoolean("TryhardLeaping")) {
                // Prevent fall damage while leaping
                zombie.fallDistance = 0;
                
                // Keep steering towards the player's latest position after leap start
                if (tag.hasUUID("TryhardTargetPlayer")) {
                    // The target is re-resolved by UUID every tick, so a player who leaves or dies
                    // simply stops the steering while the fall carries on.
                    Player targetPlayer = level.getPlayerByUUID(tag.getUUID("TryhardTargetPlayer"));
                    if (targetPlayer != null && targetPlayer.isAlive()) {
                        Vec3 motion = zombie.getDeltaMovement();
                        double dx = targetPlayer.getX() - zombie.getX();
                        double dz = targetPlayer.getZ() - zombie.getZ();
                        double horizontalDist = Math.sqrt(dx * dx + dz * dz);
                        boolean targetFlying = targetPlayer.isFallFlying();

                        // Below 0.1 blocks of horizontal separation the zombie is not steered,
                        // which also avoids dividing by a near-zero distance. Otherwise the unit
                        // direction is scaled and added to the velocity each tick: 0.18 for a
                        // walking target, or 0.35 plus 0.08 upward for an elytra flyer so the
                        // zombie can keep pace in the air.
                        if (horizontalDist > 0.1) {
                            dx /= horizontalDist;
                            dz /= horizontalDist;
                            double steer = targetFlying ? 0.35 : 0.18;
                            double vertical = targetFlying ? 0.08 : 0.0;
                            zombie.setDeltaMovement(motion.x + dx * steer, motion.y + vertical, motion.z + dz * steer);
                        }

                        // If the target is not flying, fall faster once below the target's height.
                        if (!targetFlying && zombie.getY() < targetPlayer.getY() + 2.0 && motion.y < 0) {
                            // This extra 0.08 per tick stacks on gravity only while descending
                            // below two blocks above the target, pulling the zombie down onto a
                            // grounded player instead of letting it drift past.
                            zombie.setDeltaMovement(zombie.getDeltaMovement().x, zombie.getDeltaMovement().y - 0.08, zombie.getDeltaMovement().z);
                        }
                    }
                }
                
                // Impact check
                if (zombie.onGround() || zombie.isInWater()) {
                    tag.putBoolean("TryhardLeaping", false);
                    tag.remove("TryhardTargetPlayer");
                    tag.putInt("TryhardCooldown", 25); // 25 ticks before the next leap
                    
                    // Height lost since take-off; landing higher than the start is clamped to zero
                    // so the fall bonus never goes negative.
                    double fallHeight = tag.getDouble("TryhardLeapStartY") - zombie.getY();
                    if (fallHeight < 0) fallHeight = 0;
                    
                    final var damageSrc = level.damageSources().mobAttack(zombie);
                    
                    // AOE Damage to surrounding players
                    for (Player p : level.players()) {
                        // Squared distance is compared with 5 squared, which avoids a square root
                        // per player.
                        if (p.distanceToSqr(zombie) <= 25.0) { // 5 block radius
                            // Base heavy impact damage plus bonus per block fallen
                            float baseImpact = 14.0f + (float)(fallHeight * 6.5);
                            
                            // Punch bypass: completely reset their hit invulnerability
                            p.invulnerableTime = 0;
                            // The flag brackets only the hurt call and is removed right after, so
                            // it appears in the zombie's persistent data only while this damage is
                            // being applied.
                            tag.putBoolean("DealingCustomDamage", true);
                            p.hurt(damageSrc, baseImpact);
                            tag.remove("DealingCustomDamage");
                            
                            // Knockback away from mob
                            double kx = p.getX() - zombie.getX();
                            double kz = p.getZ() - zombie.getZ();
                            double dist = Math.sqrt(kx*kx + kz*kz);
                            // A player almost exactly at the zombie's centre has no usable
                            // direction, so the push goes along +X rather than dividing by about
                            // zero.
                            if (dist > 0.0001) {
                                kx /= dist;
                                kz /= dist;
                            } else {
                                kx = 1.0; kz = 0.0; // Fallback push
                            }
                            
                            // Launch them up and away
                            p.setDeltaMovement(p.getDeltaMovement().add(kx * 1.2, 0.55, kz * 1.2));
                            p.hurtMarked = true; // sync to client instantly
                        }
                    }
                    
                    // Visuals
                    level.playSound(null, zombie.blockPosition(), SoundEvents.MACE_SMASH_GROUND, SoundSource.HOSTILE, 1.5f, 1.0f);
                    level.sendParticles(ParticleTypes.GUST, zombie.getX(), zombie.getY() + 0.1, zombie.getZ(), 14, 0.5, 0.1, 0.5, 0.1);
                    
                    // Resume chasing the target after landing
                    if (zombie.getTarget() != null) {
                        // Landing leaves the zombie without a path to its target, so it is sent
                        // back at its target at 1.4 times its movement speed.
                        zombie.getNavigation().moveTo(zombie.getTarget(), 1.4);
                    }
                }
                // Returning here keeps the cooldown from counting during flight; it starts only
                // after landing sets it to 25.
                return;
            }
            
            // Cooldown handling
            int cooldown = tag.getInt("TryhardCooldown");
            // One tick is taken off per tick, so the zombie waits 25 ticks (1.25 seconds at 20
            // ticks per second) before it can leap again.
            if (cooldown > 0) {
                tag.putInt("TryhardCooldown", cooldown - 1);
                return;
            }

            // Trigger the leap on players that are close enough, with a longer range for flying players.
            if (zombie.onGround() && zombie.getTarget() instanceof Player target) {
                double distSqr = zombie.distanceToSqr(target);
                boolean targetFlying = target.isFallFlying();
                double maxLeapRange = targetFlying ? 10.0 : 4.5;
                // Both sides are squared: 4.5 blocks gives 20.25 for walking targets and 10 blocks
                // gives 100 for elytra flyers. The line-of-sight check stops leaps through walls.
                if (distSqr <= maxLeapRange * maxLeapRange && zombie.hasLineOfSight(target)) {
                    // Start leaping ONLY if close enough!
                    double dx = target.getX() - zombie.getX();
                    double dz = target.getZ() - zombie.getZ();
                    double dst = Math.sqrt(dx*dx + dz*dz);
                    // If the target stands directly above, dx and dz stay zero and the zombie
                    // leaps straight up.
                    if (dst > 0.0001) {
                        dx /= dst;
                        dz /= dst;
                    }

                    // Flying targets get a slightly higher and much longer jump: 1.6 up with 0.95
                    // horizontal, against 1.5 up with 0.4.
                    double leapUp = targetFlying ? 1.6 : 1.5;
                    double leapForce = targetFlying ? 0.95 : 0.4;

                    // Fling immediately
                    zombie.setDeltaMovement(dx * leapForce, leapUp, dz * leapForce);
                    // Marks the new velocity to be sent to clients right away instead of waiting
                    // for the regular motion sync.
                    zombie.hurtMarked = true;

                    // Take-off height and target UUID are stored with the flag because later
                    // in-flight ticks need them: the UUID for steering and the height for the
                    // landing damage bonus.
                    tag.putBoolean("TryhardLeaping", true);
                    tag.putDouble("TryhardLeapStartY", zombie.getY());
                    tag.putUUID("TryhardTargetPlayer", target.getUUID());

                    level.playSound(null, zombie.blockPosition(), SoundEvents.MACE_SMASH_AIR, SoundSource.HOSTILE, 1.0f, 0.8f);
                    level.sendParticles(ParticleTypes.GUST, zombie.getX(), zombie.getY() + 0.5, zombie.getZ(), 8, 0.3, 0.1, 0.3, 0.1);
                }
            }
        }
    }
    
    @SubscribeEvent
    public static void onZombiePreDamage(LivingDamageEvent.Pre event) {
        // A mace zombie that is currently leaping takes no damage.
        if (!(event.getEntity() instanceof Zombie zombie)) return;
        if (!(zombie.level() instanceof ServerLevel level)) return;
        
        WorldCardData data = WorldCardData.get(level);
        if (!data.getActivePermanentCards().contains(CARD_ID)) return;
        
        // The flag checked here is set at take-off and cleared on landing by onEntityTick, so the
        // zeroed damage covers just the airborne phase, whatever the damage source.
        if (zombie.getMainHandItem().is(Items.MACE) && zombie.getPersistentData().getBoolean("TryhardLeaping")) {
            event.setNewDamage(0.0f);
        }
    }
}
