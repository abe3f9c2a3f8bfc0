package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Effect for "bedrock_skeleton" card: All skeletons shoot rapid-fire with long range.
 * 
 * - Fire range: 32 blocks
 * - Rapid fire rate: Shoots very frequently when target is in range
 * - Arrows are aimed at the target's predicted position
 * - Arrows travel 2.5x faster than normal
 * - Arrows reset invulnerability and disable shields
 */
public class BedrockSkeletonEffect {

    public static final String CARD_ID = "bedrock_skeleton";

    /**
     * Rapidly aim and fire at nearby targets when the card is active.
     */
    @SubscribeEvent
    public static void onSkeletonTick(EntityTickEvent.Pre event) {
        // Check if the level is a ServerLevel
        if (!(event.getEntity().level() instanceof ServerLevel serverLevel)) return;
        if (!(event.getEntity() instanceof Skeleton skeleton)) return;
        if (skeleton.isDeadOrDying() || skeleton.isRemoved()) return;

            WorldCardData worldData = WorldCardData.get(serverLevel);
            
            // Only active if card is active
            if (!worldData.getActivePermanentCards().contains(CARD_ID)) return;

            LivingEntity target = skeleton.getTarget();
            if (target == null) return;

            // Keep looking at the target
            skeleton.getLookControl().setLookAt(target, 20.0F, 20.0F);

            // Check if target is within 32 block range
            double distanceSquared = skeleton.distanceToSqr(target);
            double maxDetectionRange = 32.0 * 32.0; // 1024 squared blocks
            
            if (distanceSquared > maxDetectionRange) return;

            CompoundTag persisted = skeleton.getPersistentData();
            int timer = persisted.getInt("BedrockRapidTimer");

            if (timer > 0) {
                persisted.putInt("BedrockRapidTimer", timer - 1);
                return;
            }

            // Ensure skeleton has a bow in main hand
            ItemStack main = skeleton.getItemBySlot(EquipmentSlot.MAINHAND);
            if (!(main.getItem() instanceof BowItem) && !(main.getItem() instanceof CrossbowItem)) {
                skeleton.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.BOW));
            }

            // Fire immediately at target
            // Arrow velocity is multiplied by 2.5 in the arrow spawn handler for even faster arrows
            skeleton.performRangedAttack(target, 1.0F);
            
            // Rapid fire timing based on distance
            int cooldown;
            if (distanceSquared <= 10*10) {
                // Close range (<= 10 blocks): Extremely rapid fire
                cooldown = 15;
            } else {
                // Long range (10-32 blocks): Still quite rapid
                cooldown = 35;
            }
            persisted.putInt("BedrockRapidTimer", cooldown);
    }

    /**
     * Redirect skeleton arrows toward the predicted position of the skeleton's target
     * and make them travel faster.
     */
    @SubscribeEvent
    public static void onArrowJoinLevel(EntityJoinLevelEvent event) {
        if (event.loadedFromDisk()) return;
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        if (!(event.getEntity() instanceof AbstractArrow arrow)) return;
            
        WorldCardData worldData = WorldCardData.get(serverLevel);
            if (!worldData.getActivePermanentCards().contains(CARD_ID)) return;
            
            if (!(arrow.getOwner() instanceof Skeleton skeleton)) return;
            
            // Mark this arrow as fired by a bedrock skeleton for later damage handling
            arrow.getPersistentData().putBoolean("BedrockArrow", true);

            LivingEntity target = skeleton.getTarget();
            if (target != null) {
                // Aim at the target with lead estimation
                Vec3 arrowPos = arrow.position();
                Vec3 targetPos = target.position().add(0, target.getBbHeight() * 0.5, 0);
                Vec3 targetVelocity = target.getDeltaMovement();
                
                // Use much faster arrow speed (at least 1.6 base, multiply by 2.5)
                double baseArrowSpeed = Math.max(arrow.getDeltaMovement().length(), 1.6);
                double arrowSpeed = baseArrowSpeed * 2.5;
                
                // Estimate time to target for lead calculation
                double distance = arrowPos.distanceTo(targetPos);
                double timeToHit = distance / arrowSpeed;
                
                // Predict target position with minimal lead
                Vec3 predictedPos = targetPos.add(
                        targetVelocity.x * timeToHit,
                        targetVelocity.y * timeToHit * 0.3,
                        targetVelocity.z * timeToHit
                );
                
                // Set arrow direction toward predicted position
                Vec3 direction = predictedPos.subtract(arrowPos).normalize();
                arrow.setDeltaMovement(direction.scale(arrowSpeed));
            } else {
                // No target, just increase speed
                arrow.setDeltaMovement(arrow.getDeltaMovement().scale(2.5));
            }
    }

    /**
     * Shield will be disabled when hit by bedrock skeleton arrows.
     * Reset invulnerableTime so subsequent arrows deal damage.
     */
    @SubscribeEvent
    public static void onLivingDamage(LivingIncomingDamageEvent event) {
        // Check if the level is a ServerLevel
        if (!(event.getEntity().level() instanceof ServerLevel serverLevel)) return;
        
            WorldCardData worldData = WorldCardData.get(serverLevel);
            if (!worldData.getActivePermanentCards().contains(CARD_ID)) return;
            
            // Only process if damage is from a bedrock skeleton arrow
            if (!(event.getSource().getDirectEntity() instanceof AbstractArrow arrow)) return;
            if (!arrow.getPersistentData().getBoolean("BedrockArrow")) return;
            
            LivingEntity victim = event.getEntity();
            victim.invulnerableTime = 0; // reset invulnerability so damage applies
            
            if (victim instanceof Player player) {
                // If shield is active, disable it
                if (player.isUsingItem() && player.getUseItem().is(Items.SHIELD)) {
                    // Apply 2-second cooldown and break usage
                    player.getCooldowns().addCooldown(Items.SHIELD, 40);
                    player.stopUsingItem();
                }
            }
    }
}
