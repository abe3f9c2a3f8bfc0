/*
 * Lets a player, on a day when the "bone_master" lucky card was rolled, claim a skeleton by using
 * a bone on it. A claimed skeleton keeps its owner's UUID string in its persistent data under
 * OWNER_TAG. Claiming strips its nearest-target goals and adds a follow goal, and the join handler
 * repeats that when the skeleton is loaded again. The damage and attack handlers read the same tag
 * to point nearby owned skeletons at whoever hurts the owner or whoever the owner hits, and to
 * block hits between skeletons of the same owner. The join handler and the follow goal do not
 * check the card, so they keep working on later days.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Effect for "bone_master" card: bone claims skeletons.
 * - Right-clicking a skeleton with a bone gives 22% chance to claim it.
 * - Claimed skeletons follow the player and fight its attackers and targets.
 * - Skeletons of the same owner don't hurt each other.
 */
public class BoneMasterEffect {
    /**
     * An absent tag reads as an empty string, which the handlers treat as unclaimed.
     */
    private static final String OWNER_TAG = "BoneMasterOwner";

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        if (!(event.getEntity() instanceof Player player)) return;
        if (!(event.getTarget() instanceof AbstractSkeleton skeleton)) return;

        WorldCardData worldData = WorldCardData.get(serverLevel);
        long currentDay = serverLevel.getDayTime() / Level.TICKS_PER_DAY;
        // The card counts only on the day it was rolled: the day is day time divided by
        // TICKS_PER_DAY (24000), so a day time of 50000 is day 2 and must equal getLastCardDay().
        if (worldData.getLastCardDay() != currentDay) return;
        if (!worldData.getActiveLuckyCards().contains("bone_master")) return;

        ItemStack stack = player.getItemInHand(event.getHand());
        if (!stack.is(Items.BONE)) return;

        CompoundTag data = skeleton.getPersistentData();
        String currentOwner = data.getString(OWNER_TAG);
        // A skeleton that is already claimed, even by this player, is left alone. The event is not
        // cancelled, so no bone is spent.
        if (!currentOwner.isEmpty()) {
            return;
        }

        // The bone is taken before the roll, so a failed attempt still costs one bone. Players
        // with instabuild keep it.
        if (!player.getAbilities().instabuild) {
            stack.shrink(1);
        }

        float chance = 0.22f;
        // nextFloat() is in [0, 1), so values below 0.22 give a 22% success chance. With
        // instabuild the claim always succeeds.
        if (serverLevel.random.nextFloat() < chance || player.getAbilities().instabuild) {
            // The UUID is stored as a string because every later check compares owners by string
            // equality.
            data.putString(OWNER_TAG, player.getUUID().toString());
            // Remove aggression so it follows player
            skeleton.setTarget(null);
            skeleton.setCustomName(Component.literal(player.getName().getString() + "'s Skeleton"));
            skeleton.setCustomNameVisible(true);

            // Drop hostile target acquisition and add a follow goal
            followOwner(skeleton, player.getUUID());

            serverLevel.sendParticles(ParticleTypes.HEART, skeleton.getX(), skeleton.getY() + 1.0, skeleton.getZ(), 7, 0.5, 0.5, 0.5, 0.2);
            serverLevel.playSound(null, skeleton.blockPosition(), SoundEvents.WOLF_WHINE, SoundSource.NEUTRAL, 1.0f, 1.0f);
        } else {
            // Failed: make a growl
            serverLevel.sendParticles(ParticleTypes.SMOKE, skeleton.getX(), skeleton.getY() + 1.0, skeleton.getZ(), 7, 0.5, 0.5, 0.5, 0.2);
            serverLevel.playSound(null, skeleton.blockPosition(), SoundEvents.WOLF_GROWL, SoundSource.NEUTRAL, 1.0f, 1.0f);
        }

        // Both outcomes mark the click as handled with SUCCESS and cancel the event.
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel)) return;
        if (!(event.getEntity() instanceof AbstractSkeleton skeleton)) return;
        String owner = skeleton.getPersistentData().getString(OWNER_TAG);
        // An unclaimed skeleton has no owner string and keeps its normal goals.
        if (owner.isEmpty()) return;

        // A claimed skeleton loaded again gets its goal changes back
        followOwner(skeleton, UUID.fromString(owner));
    }

    private static void followOwner(AbstractSkeleton skeleton, UUID ownerId) {
        // Removing every NearestAttackableTargetGoal stops the skeleton from picking targets on
        // its own. After that, its targets come from the setTarget calls in this class or from any
        // goals that remain.
        skeleton.targetSelector.getAvailableGoals().removeIf(goal -> goal.getGoal() instanceof NearestAttackableTargetGoal);
        skeleton.goalSelector.addGoal(2, new SkeletonFollowOwnerGoal(skeleton, ownerId, 1.25));
    }

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity().level() instanceof ServerLevel serverLevel)) return;

        WorldCardData worldData = WorldCardData.get(serverLevel);
        long currentDay = serverLevel.getDayTime() / Level.TICKS_PER_DAY;
        if (worldData.getLastCardDay() != currentDay) return;
        // The rally and same-owner protection below share the same-day card gate as claiming.
        if (!worldData.getActiveLuckyCards().contains("bone_master")) return;

        // If a player gets hurt, set all nearby skeletons they own to be aggressive
        if (event.getEntity() instanceof Player player) {
            // If damage source is another living entity, set skeletons to target it
            if (event.getSource().getEntity() instanceof LivingEntity attacker && attacker != player) {
                // Find nearby owned skeletons and set their target
                AABB area = player.getBoundingBox().inflate(16.0);
                // inflate(16.0) grows the player's box by 16 blocks on every side, so skeletons
                // about 16 blocks away in any direction are included.
                List<AbstractSkeleton> nearbySkeletons = serverLevel.getEntitiesOfClass(AbstractSkeleton.class, area);
                
                String playerUUID = player.getUUID().toString();
                for (AbstractSkeleton skeleton : nearbySkeletons) {
                    // Unclaimed skeletons return an empty string, which never equals a UUID
                    // string, so only this player's skeletons are redirected.
                    if (skeleton.getPersistentData().getString(OWNER_TAG).equals(playerUUID)) {
                        skeleton.setTarget(attacker);
                    }
                }
            }
        }

        // Prevent skeletons of the same owner from attacking each other
        if (event.getEntity() instanceof AbstractSkeleton damagedSkeleton) {
            if (event.getSource().getEntity() instanceof AbstractSkeleton attackingSkeleton) {
                String damagedOwner = damagedSkeleton.getPersistentData().getString(OWNER_TAG);
                String attackingOwner = attackingSkeleton.getPersistentData().getString(OWNER_TAG);
                
                // If both skeletons have the same owner, cancel the damage
                if (!damagedOwner.isEmpty() && damagedOwner.equals(attackingOwner)) {
                    event.setCanceled(true);
                    return;
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerAttack(AttackEntityEvent event) {
        if (!(event.getEntity().level() instanceof ServerLevel serverLevel)) return;

        WorldCardData worldData = WorldCardData.get(serverLevel);
        long currentDay = serverLevel.getDayTime() / Level.TICKS_PER_DAY;
        if (worldData.getLastCardDay() != currentDay) return;
        if (!worldData.getActiveLuckyCards().contains("bone_master")) return;

        Player player = event.getEntity();
        // Non-living targets and self-hits are skipped.
        if (!(event.getTarget() instanceof LivingEntity target) || target == player) return;

        // Prevent player from attacking their own skeletons
        if (target instanceof AbstractSkeleton targetSkeleton) {
            String targetOwner = targetSkeleton.getPersistentData().getString(OWNER_TAG);
            // This returns before the rally below, so hitting your own skeleton does not turn your
            // other skeletons against it.
            if (targetOwner.equals(player.getUUID().toString())) {
                event.setCanceled(true);
                return;
            }
        }

        // Find all owned skeletons near the player and tell them to attack the target
        AABB area = player.getBoundingBox().inflate(16.0);
        List<AbstractSkeleton> nearbySkeletons = serverLevel.getEntitiesOfClass(AbstractSkeleton.class, area);
        
        String playerUUID = player.getUUID().toString();
        for (AbstractSkeleton skeleton : nearbySkeletons) {
            if (skeleton.getPersistentData().getString(OWNER_TAG).equals(playerUUID)) {
                skeleton.setTarget(target);
            }
        }
    }

    /**
     * The MOVE and LOOK flags make this goal exclusive with other goals that claim movement or
     * looking while it runs.
     */
    private static class SkeletonFollowOwnerGoal extends Goal {
        private final AbstractSkeleton skeleton;
        private final UUID ownerId;
        private final double speedModifier;

        public SkeletonFollowOwnerGoal(AbstractSkeleton skeleton, UUID ownerId, double speedModifier) {
            this.skeleton = skeleton;
            this.ownerId = ownerId;
            this.speedModifier = speedModifier;
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            // getPlayerByUUID searches only this level, so an owner who is offline or in another
            // dimension stops the following.
            Player owner = skeleton.level().getPlayerByUUID(ownerId);
            if (owner == null || !owner.isAlive()) return false;
            // Don't follow if skeleton has a target
            if (skeleton.getTarget() != null && skeleton.getTarget().isAlive()) return false;
            // Follow if far enough from owner
            return skeleton.distanceToSqr(owner) > 16.0;
        }

        @Override
        public boolean canContinueToUse() {
            Player owner = skeleton.level().getPlayerByUUID(ownerId);
            if (owner == null || !owner.isAlive()) return false;
            // Stop following if skeleton gets a target
            if (skeleton.getTarget() != null && skeleton.getTarget().isAlive()) return false;
            // The goal starts beyond 4 blocks (16 squared) but keeps running until the skeleton is
            // within about 3.46 blocks (12 squared). This gap stops it from rapidly starting and
            // stopping at the edge.
            return skeleton.distanceToSqr(owner) > 12.0;
        }

        @Override
        public void stop() {
            // Stopping navigation keeps the skeleton from walking the rest of an old path once
            // following ends.
            skeleton.getNavigation().stop();
        }

        @Override
        public void tick() {
            Player owner = skeleton.level().getPlayerByUUID(ownerId);
            if (owner == null) return;
            skeleton.getLookControl().setLookAt(owner, 30.0f, 30.0f);
            
            double distanceSq = skeleton.distanceToSqr(owner);
            // 400 is 20 blocks squared. Beyond 20 blocks the skeleton teleports onto the owner,
            // and beyond 4 blocks it pathfinds to them. Between the stop distance and 4 blocks it
            // only looks at the owner.
            if (distanceSq > 400.0) {
                skeleton.teleportTo(owner.getX(), owner.getY(), owner.getZ());
            } else if (distanceSq > 16.0) {
                skeleton.getNavigation().moveTo(owner, speedModifier);
            }
        }
    }
}
