/*
 * Runs a once-per-day Treasure Goblin event for the "lucky_king" card. tick receives the level and
 * the card data. It counts down a random delay stored in WorldCardData, then spawns a named,
 * sped-up rabbit near a random player and marks the day as used. The goblin is recognised by its
 * custom name together with a persistent-data flag. The damage handler cancels its fall damage,
 * and the death handler pays out experience and four shuffled items. The spawned-today flag and
 * the cooldown reset once the card day no longer matches the current day.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class LuckyKingEffect {
    /**
     * Key in the entity's persistent data. Both handlers require this flag as well as the name, so
     * a rabbit that only carries the name is not treated as a goblin.
     */
    private static final String GOBLIN_TAG = "TreasureGoblin";

    public static void tick(ServerLevel level, WorldCardData data) {
        long currentDay = level.getDayTime() / Level.TICKS_PER_DAY;
        if (data.getLastCardDay() != currentDay || !data.getActiveLuckyCards().contains("lucky_king")) {
            // Reset happens only on a day mismatch. When the day matches but the card is absent,
            // the flag and countdown are left as they are.
            if (data.getLastCardDay() != currentDay) {
                data.setLuckyKingSpawnedToday(false);
                data.setLuckyKingCooldown(0);
            }
            return;
        }

        if (data.isLuckyKingSpawnedToday()) {
            return;
        }

        int kingCooldown = data.getLuckyKingCooldown();
        // A cooldown of 0 means unset. That call only stores a delay without counting.
        // nextInt(18000) yields 0 to 17999, so the stored delay lands between 2000 and 19999.
        if (kingCooldown == 0) {
            // Assign a random cooldown timer when none is set
            // Delay of 100 to 1000 seconds (converted to ticks: 2000 to 20000)
            int initialDelay = 2000 + level.random.nextInt(18000);
            data.setLuckyKingCooldown(initialDelay);
        } else if (kingCooldown > 1) {
            // Each call above 1 subtracts one. A delay of 2000 therefore reaches 1 after 1999 more
            // calls.
            data.setLuckyKingCooldown(kingCooldown - 1);
        } else {
            // Countdown finished, spawn event once a player is present
            if (!level.players().isEmpty()) {
                triggerLuckyKingEvent(level);
                data.setLuckyKingSpawnedToday(true);
            }
        }
    }

    private static void triggerLuckyKingEvent(ServerLevel level) {
        if (level.players().isEmpty()) {
            return;
        }
        // The target is chosen uniformly from the players in this level.
        ServerPlayer targetPlayer = level.players().get(level.random.nextInt(level.players().size()));

        // Choose direction within 32 blocks (64x64 capture square)
        double offsetX = (level.random.nextDouble() - 0.5) * 64.0;
        double offsetZ = (level.random.nextDouble() - 0.5) * 64.0;

        // Flooring to a whole block, plus the 0.5 added at setPos, centres the rabbit in that
        // column.
        double targetX = Math.floor(targetPlayer.getX() + offsetX);
        double targetZ = Math.floor(targetPlayer.getZ() + offsetZ);
        // The MOTION_BLOCKING heightmap gives the first Y above the column's highest
        // motion-blocking block, so the goblin starts on the surface.
        int targetY = level.getHeight(Heightmap.Types.MOTION_BLOCKING, (int) targetX, (int) targetZ);

        level.getServer().getPlayerList().broadcastSystemMessage(
                Component.literal("§6§lA mysterious Treasure Goblin has appeared nearby! Catch it before it escapes!"),
                false
        );

        // If create returns null, no entity is added, but the broadcast above and the sound below
        // still happen.
        Rabbit goblin = EntityType.RABBIT.create(level);
        if (goblin != null) {
            goblin.setPos(targetX + 0.5, targetY, targetZ + 0.5);
            goblin.setCustomName(Component.literal("Treasure Goblin").withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD));
            goblin.setCustomNameVisible(true);
            goblin.getPersistentData().putBoolean(GOBLIN_TAG, true);
            
            // Give it an incredible movement speed
            goblin.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 6000, 3, false, false));
            
            level.addFreshEntity(goblin);
        }

        level.playSound(null, targetX, targetY, targetZ, SoundEvents.EVOKER_PREPARE_SUMMON, SoundSource.WEATHER, 1.0f, 1.0f);
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingIncomingDamageEvent event) {
        // Prevent fall damage to the Treasure Goblin
        if (event.getSource().is(DamageTypes.FALL)) {
            LivingEntity entity = event.getEntity();
            // hasCustomName is tested first, so getCustomName is non-null when requireNonNull
            // runs.
            if (entity instanceof Rabbit && entity.hasCustomName() && "Treasure Goblin".equals(Objects.requireNonNull(entity.getCustomName()).getString())
                    && entity.getPersistentData().getBoolean(GOBLIN_TAG)) {
                // Cancelling the incoming-damage event drops the fall hit entirely, including the
                // fall after a surface spawn or a long jump.
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onMobDeath(LivingDeathEvent event) {
        if (!(event.getEntity().level() instanceof ServerLevel level)) {
            return;
        }
        Entity entity = event.getEntity();
        // The same three-part test as the damage handler, here with an explicit null check instead
        // of requireNonNull.
        if (entity instanceof Rabbit && entity.hasCustomName() && entity.getCustomName() != null && "Treasure Goblin".equals(entity.getCustomName().getString())
                && entity.getPersistentData().getBoolean(GOBLIN_TAG)) {
            double x = entity.getX();
            double y = entity.getY();
            double z = entity.getZ();

            // Play epic sound effect
            level.playSound(null, x, y, z, SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.RECORDS, 2.0f, 1.0f);

            // Broadcast epic message
            level.getServer().getPlayerList().broadcastSystemMessage(
                    Component.literal("§a§lThe Treasure Goblin has been defeated! Immense treasures scatter across the ground!"),
                    false
            );

            // Spawn large XP cascade (300 XP)
            ExperienceOrb.award(level, new Vec3(x, y, z), 300);

            // Prepare item pool
            ItemStack speedPotion = new ItemStack(Items.POTION);
            // Potion stacks get their contents through the component after creation, so they are
            // built before the pool list.
            speedPotion.set(DataComponents.POTION_CONTENTS, new PotionContents(Potions.SWIFTNESS));

            ItemStack invisPotion = new ItemStack(Items.POTION);
            invisPotion.set(DataComponents.POTION_CONTENTS, new PotionContents(Potions.INVISIBILITY));

            // Stack sizes are rolled again on every death as the pool is built. For example,
            // experience bottles come to 12 to 20, and name tags to 2 to 4.
            List<ItemStack> goblinPool = List.of(
                    // Rare items
                    new ItemStack(Items.MUSIC_DISC_PIGSTEP, 1),
                    new ItemStack(Items.DIAMOND_HORSE_ARMOR, 1),
                    new ItemStack(Items.SADDLE, 1),
                    new ItemStack(Items.BUNDLE, 1),

                    // Banner patterns and smithing templates
                    new ItemStack(Items.FLOWER_BANNER_PATTERN, 1),
                    new ItemStack(Items.CREEPER_BANNER_PATTERN, 1),
                    new ItemStack(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE, 1),
                    new ItemStack(Items.SILENCE_ARMOR_TRIM_SMITHING_TEMPLATE, 1),
                    new ItemStack(Items.EYE_ARMOR_TRIM_SMITHING_TEMPLATE, 1),

                    // Potions
                    speedPotion,
                    invisPotion,

                    // Utilities and resources
                    new ItemStack(Items.NAME_TAG, 2 + level.random.nextInt(3)),
                    new ItemStack(Items.LEAD, 2 + level.random.nextInt(2)),
                    new ItemStack(Items.EXPERIENCE_BOTTLE, 12 + level.random.nextInt(9)),
                    new ItemStack(Items.CRYING_OBSIDIAN, 2 + level.random.nextInt(3)),
                    new ItemStack(Items.EMERALD, 8),
                    new ItemStack(Items.GOLDEN_APPLE, 2)
            );

            // Shuffle the pool and pick up to 4 distinct items
            List<ItemStack> shuffledPool = new ArrayList<>(goblinPool);
            // Fisher–Yates shuffle. Walking down from the last index, each slot swaps with a
            // random index in [0, i], which makes every ordering equally likely. The first four
            // entries are then distinct pool items.
            for (int i = shuffledPool.size() - 1; i > 0; i--) {
                int index = level.random.nextInt(i + 1);
                ItemStack temp = shuffledPool.get(index);
                shuffledPool.set(index, shuffledPool.get(i));
                shuffledPool.set(i, temp);
            }

            // The pool has 17 entries, so this is 4 here. min keeps the loop in range if the pool
            // shrinks.
            int dropsCount = Math.min(4, shuffledPool.size());
            for (int i = 0; i < dropsCount; i++) {
                ItemStack stack = shuffledPool.get(i);
                // Copies are dropped so the spawned entities do not share stacks with the pool
                // list.
                level.addFreshEntity(new ItemEntity(level, x, y, z, stack.copy()));
            }
        }
    }
}
