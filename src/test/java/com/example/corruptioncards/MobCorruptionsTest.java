/*
 * Runs the mob cards end to end. Each test builds its own TestWorld, activates one card by id, and
 * then does one or more of these: spawns mobs, moves the player, posts events or ticks. It then
 * checks targets, paths, effects, gear, attributes and chat lines. Card results are random, so
 * many tests loop a bounded number of times until the wanted outcome turns up and fail if the
 * bound runs out. The static helpers do shared set-up: clicking blocks, spawning geared zombies,
 * launching arrows and fetching the summoned silverfish.
 */
package com.example.corruptioncards;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

import org.junit.jupiter.api.Test;

class MobCorruptionsTest {
    /**
     * Search box reaching 200 blocks out from the origin horizontally and from y -100 to 300. It
     * covers every spawn spot the tests use, including a player moved 120 blocks east.
     */
    static final AABB AREA = new AABB(-200, -100, -200, 200, 300, 200);

    /**
     * Places the block with flag 2, which sends it to clients without neighbour updates. Then it
     * right-clicks the block's centre from above with an empty main hand, so the block's own use
     * action, such as ringing a bell or swinging a door, runs through the player's game mode.
     */
    static void click(TestWorld w, BlockPos pos, Block block) {
        w.level.setBlock(pos, block.defaultBlockState(), 2);
        w.player.gameMode.useItemOn(w.player, w.level, ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5), Direction.UP, pos, false));
    }

    /**
     * Baby state and main-hand item are set before addFreshEntity, so any join-time card logic
     * sees this gear. The zombie stands 6 blocks east of the player.
     */
    static Zombie zombie(TestWorld w, boolean baby, ItemStack hand) {
        Zombie z = EntityType.ZOMBIE.create(w.level);
        z.setBaby(baby);
        z.setItemSlot(EquipmentSlot.MAINHAND, hand);
        z.setPos(6.5, 64, 0.5);
        w.level.addFreshEntity(z);
        return z;
    }

    /**
     * Starts the arrow 15 blocks north of the player at y 70, flying due east at speed 1, then
     * runs one tick so projectile cards have acted. The player lies toward positive z, so a
     * nonzero z velocity means the arrow was steered toward them.
     */
    static AbstractArrow arrow(TestWorld w, Entity owner) {
        AbstractArrow a = EntityType.ARROW.create(w.level);
        a.setOwner(owner);
        a.setPos(0.5, 70, -15);
        a.setDeltaMovement(new Vec3(1, 0, 0));
        w.level.addFreshEntity(a);
        w.tick(1);
        return a;
    }

    /**
     * Breaking a floor block must make the zombie about 6 blocks away target the player. The bell
     * must pull the zombie about 20 blocks away to the bell's block. The door, about 9 blocks from
     * the near zombie and about 20 from the far one, must redirect only the near zombie, so door
     * noise carries less far than a bell. The explosion about 26 blocks from the far zombie must
     * still reach it.
     */
    @Test
    void noiseAttractsDrawsMonsters() {
        TestWorld w = new TestWorld();
        w.activate("noise_attracts");
        Zombie z = w.spawn(EntityType.ZOMBIE, 8.5, 64, 2.5);
        w.player.gameMode.destroyBlock(new BlockPos(2, 63, 2));
        assertSame(w.player, z.getTarget());
        Zombie far = w.spawn(EntityType.ZOMBIE, 20.5, 64, 0.5);
        click(w, new BlockPos(0, 64, 3), Blocks.BELL);
        assertEquals(new BlockPos(0, 64, 3), far.getNavigation().getTargetPos());
        click(w, new BlockPos(0, 64, -3), Blocks.OAK_DOOR);
        assertEquals(new BlockPos(0, 64, -3), z.getNavigation().getTargetPos());
        assertEquals(new BlockPos(0, 64, 3), far.getNavigation().getTargetPos());
        w.level.explode(null, -5, 64, -5, 1, Level.ExplosionInteraction.TNT);
        assertEquals(new BlockPos(-5, 64, -5), far.getNavigation().getTargetPos());
    }

    @Test
    void noiseAttractsSneakingIsSilentAndHidden() {
        TestWorld w = new TestWorld();
        w.activate("noise_attracts");
        Zombie z = w.spawn(EntityType.ZOMBIE, 8.5, 64, 2.5);
        // Baseline visibility is read before sneaking so the last check compares the same zombie
        // at the same distance.
        double seen = w.player.getVisibilityPercent(z);
        w.player.setShiftKeyDown(true);
        w.player.gameMode.destroyBlock(new BlockPos(2, 63, 2));
        click(w, new BlockPos(0, 64, 3), Blocks.BELL);
        // While sneaking, neither the block break nor the bell may give the zombie a target or a
        // path, and visibility must drop below a fifth of the baseline.
        assertNull(z.getTarget());
        assertTrue(z.getNavigation().isDone());
        assertTrue(w.player.getVisibilityPercent(z) < seen * 0.2);
    }

    /**
     * Watchers appear only as a random result of monster spawns. So zombies are spawned up to 500
     * times until any Witch exists in AREA. That witch must be named Watcher and glow after 40
     * ticks, and the last zombie spawned must carry at least one effect by then.
     */
    @Test
    void watchersBuffMonsters() {
        TestWorld w = new TestWorld();
        w.activate("watchers");
        Witch watcher = null;
        Zombie z = null;
        for (int i = 0; i < 500 && watcher == null; i++) {
            z = w.spawn(EntityType.ZOMBIE, 5.5, 64, 5.5);
            watcher = w.level.getEntitiesOfClass(Witch.class, AREA, e -> true).stream().findFirst().orElse(null);
        }
        assertEquals("Watcher", watcher.getCustomName().getString());
        w.tick(40);
        assertTrue(watcher.hasEffect(MobEffects.GLOWING));
        assertFalse(z.getActiveEffects().isEmpty());
    }

    /**
     * The second player joins before activation so the broadcast can be checked for both.
     */
    @Test
    void unknownShiftsSomethingForEveryone() {
        TestWorld w = new TestWorld();
        ServerPlayer other = new ServerPlayer(w.server, w.level, new GameProfile(UUID.randomUUID(), "Other"));
        w.server.getPlayerList().placeNewPlayer(other);
        w.activate("unknown");
        // Starting from 2, each tick lowers the cooldown by one: tick 1 reads 1, tick 2 reads 0
        // with no message yet, and only tick 3 fires. Firing must leave a nonzero hidden shift and
        // a new cooldown of at least 48000.
        w.cards().setUnknownCooldown(2);
        w.tick(1);
        assertEquals(1, w.cards().getUnknownCooldown());
        w.tick(1);
        assertEquals(0, w.cards().getUnknownCooldown());
        assertFalse(w.player.chatLog.contains("Something has changed..."));
        w.tick(1);
        assertTrue(w.player.chatLog.contains("Something has changed..."));
        assertTrue(other.chatLog.contains("Something has changed..."));
        assertNotEquals(0f, w.cards().getHiddenMysteryShift());
        assertTrue(w.cards().getUnknownCooldown() >= 48000);
    }

    /**
     * Each round restores health and clears hit invulnerability, so every one-damage mob hit
     * reaches the card's roll. Within 300 rounds the main hand must empty and exactly one iron
     * sword must lie on the ground.
     */
    @Test
    void brokenWeaponsKnocksWeaponOut() {
        TestWorld w = new TestWorld();
        w.activate("broken_weapons");
        Zombie z = w.spawn(EntityType.ZOMBIE, 1.5, 64, 0.5);
        w.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_SWORD));
        for (int i = 0; i < 300 && !w.player.getMainHandItem().isEmpty(); i++) {
            w.player.setHealth(20);
            w.player.invulnerableTime = 0;
            w.player.hurt(w.level.damageSources().mobAttack(z), 1);
        }
        assertTrue(w.player.getMainHandItem().isEmpty());
        assertEquals(1, w.level.getEntitiesOfClass(ItemEntity.class, AREA, e -> e.getItem().is(Items.IRON_SWORD)).size());
    }

    /**
     * Same loop with player-sourced hits for 150 rounds. The sword must stay in hand, so player
     * attacks do not set the card off.
     */
    @Test
    void brokenWeaponsIgnoresPlayerHits() {
        TestWorld w = new TestWorld();
        w.activate("broken_weapons");
        w.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_SWORD));
        for (int i = 0; i < 150; i++) {
            w.player.setHealth(20);
            w.player.invulnerableTime = 0;
            w.player.hurt(w.level.damageSources().playerAttack(w.player), 1);
        }
        assertTrue(w.player.getMainHandItem().is(Items.IRON_SWORD));
    }

    @Test
    void realityCrackGlitchesAroundPlayer() {
        TestWorld w = new TestWorld();
        w.activate("reality_crack");
        Zombie z = w.spawn(EntityType.ZOMBIE, 5.5, 64, 0.5);
        Inventory inv = w.player.getInventory();
        // Nine distinct hotbar items, so any reshuffle shows up as a change in the concatenated
        // item names.
        Item[] items = {Items.GRAVEL, Items.OBSIDIAN, Items.BONE, Items.BOW, Items.COMPASS,
                Items.IRON_SWORD, Items.SHIELD, Items.EMERALD, Items.DIAMOND};
        for (int i = 0; i < 9; i++) inv.setItem(i, new ItemStack(items[i]));
        Set<String> seen = new HashSet<>();
        // Runs up to 6000 rounds until all five glitch kinds have been seen. Before each tick the
        // position and effects are reset and tickCount is set to 159, so every round presents the
        // card with the same tick number.
        for (int i = 0; i < 6000 && seen.size() < 5; i++) {
            String bar = "";
            for (int s = 0; s < 9; s++) bar += inv.getItem(s).getItem();
            int log = w.player.chatLog.size();
            w.player.setPos(0.5, 64, 0.5);
            w.player.getActiveEffects().clear();
            w.player.tickCount = 159;
            w.tick(1);
            // Rounds whose new chat lines lack ERR_REALITY_COLLAPSE are skipped. A glitch round
            // must also give the nearby zombie glowing and speed, which are cleared for the next
            // round.
            if (w.player.chatLog.stream().skip(log).noneMatch(l -> l.contains("ERR_REALITY_COLLAPSE"))) continue;
            assertTrue(z.hasEffect(MobEffects.GLOWING) && z.hasEffect(MobEffects.MOVEMENT_SPEED));
            z.getActiveEffects().clear();
            String now = "";
            for (int s = 0; s < 9; s++) now += inv.getItem(s).getItem();
            // Sorts each glitch by the player's state in a fixed order, and the first match wins.
            // The order is levitation, then nausea, then blindness with the player moved off the
            // reset spot (teleport), then slow falling, and otherwise a changed hotbar.
            if (w.player.hasEffect(MobEffects.LEVITATION)) seen.add("levitation");
            else if (w.player.hasEffect(MobEffects.CONFUSION)) seen.add("nausea");
            else if (w.player.hasEffect(MobEffects.BLINDNESS) && w.player.distanceToSqr(0.5, 64, 0.5) > 0) seen.add("teleport");
            else if (w.player.hasEffect(MobEffects.SLOW_FALLING)) seen.add("slow falling");
            else if (!now.equals(bar)) seen.add("hotbar");
        }
        assertEquals(5, seen.size(), seen.toString());
    }

    /**
     * A zombie spawned before the difficulty change and activation is the baseline. Day time
     * 1,600,000 divided by 24000 is day 66, which activate hands to checkDayChange. Every later
     * zombie needs at least 1.25 times the baseline maximum health, spawns at full health, and has
     * at least 2.5 more armor. One of up to 40 must get its sword enchanted.
     */
    @Test
    void escalationToughensNewMobs() {
        TestWorld w = new TestWorld();
        Zombie plain = w.spawn(EntityType.ZOMBIE, 6.5, 64, 0.5);
        w.server.setDifficulty(Difficulty.HARD, true);
        w.level.setDayTime(1_600_000);
        w.activate("escalation");
        boolean enchanted = false;
        for (int i = 0; i < 40 && !enchanted; i++) {
            Zombie z = zombie(w, false, new ItemStack(Items.IRON_SWORD));
            assertTrue(z.getMaxHealth() >= plain.getMaxHealth() * 1.25f);
            assertEquals(z.getMaxHealth(), z.getHealth());
            assertTrue(z.getAttributeValue(Attributes.ARMOR) >= plain.getAttributeValue(Attributes.ARMOR) + 2.5);
            enchanted = !z.getMainHandItem().getTagEnchantments().isEmpty();
        }
        assertTrue(enchanted);
    }

    /**
     * Activates the card and spawns up to 1000 zombies, discarding each one without a mace so only
     * the chosen zombie stays. It fails the test if no mace ever appears.
     */
    static Zombie maceZombie(TestWorld w) {
        w.activate("wind_mace_zombies");
        for (int i = 0; i < 1000; i++) {
            Zombie z = w.spawn(EntityType.ZOMBIE, 3.5, 64, 0.5);
            if (z.getMainHandItem().is(Items.MACE)) return z;
            z.discard();
        }
        return fail();
    }

    /**
     * The mace must carry Wind Burst 1 and Density 3, and the zombie must wear a leather helmet.
     */
    @Test
    void windMaceZombiesLeapAndSmash() {
        TestWorld w = new TestWorld();
        Zombie z = maceZombie(w);
        var ench = w.level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        assertEquals(1, z.getMainHandItem().getTagEnchantments().getLevel(ench.getOrThrow(Enchantments.WIND_BURST)));
        assertEquals(3, z.getMainHandItem().getTagEnchantments().getLevel(ench.getOrThrow(Enchantments.DENSITY)));
        assertTrue(z.getItemBySlot(EquipmentSlot.HEAD).is(Items.LEATHER_HELMET));
        // Once grounded with a target, one tick must launch the zombie upward faster than 1 block
        // per tick. The next tick must leave the player at 6 health or less, down from 20, and
        // knock them upward faster than 0.5.
        z.setOnGround(true);
        z.setTarget(w.player);
        w.tick(1);
        assertTrue(z.getDeltaMovement().y > 1);
        w.tick(1);
        assertTrue(w.player.getHealth() <= 6);
        assertTrue(w.player.getDeltaMovement().y > 0.5);
    }

    @Test
    void windMaceZombieTakesNoDamageOnlyWhileLeaping() {
        TestWorld w = new TestWorld();
        Zombie z = maceZombie(w);
        z.setOnGround(true);
        z.setTarget(w.player);
        w.tick(1);
        // A 5-damage hit in the first leap tick must leave health at 20.
        z.hurt(w.level.damageSources().playerAttack(w.player), 5);
        assertEquals(20, z.getHealth());
        w.tick(1);
        // Clearing invulnerability frames lets the next hit be judged only on whether the zombie
        // is still leaping. That hit must now take health from 20 to below 16.
        z.invulnerableTime = 0;
        z.hurt(w.level.damageSources().playerAttack(w.player), 5);
        assertTrue(z.getHealth() < 16);
    }

    /**
     * The true argument marks the join as loaded from disk. Posting it 500 times must never
     * replace the zombie's iron sword, so gear is not rolled again on reload.
     */
    @Test
    void windMaceZombiesKeepTheirGearWhenReloaded() {
        TestWorld w = new TestWorld();
        w.activate("wind_mace_zombies");
        Zombie z = EntityType.ZOMBIE.create(w.level);
        z.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        for (int i = 0; i < 500; i++) {
            NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(z, w.level, true));
        }
        assertTrue(z.getMainHandItem().is(Items.IRON_SWORD));
    }

    /**
     * A cooldown of 1 runs out within the two ticks, and the card summons its silverfish. The
     * first silverfish found in AREA is returned.
     */
    static Silverfish silverfish(TestWorld w) {
        w.activate("immortal_silverfish");
        w.cards().getCatastropheManager().setSilverfishCooldown(1);
        w.tick(2);
        return w.level.getEntitiesOfClass(Silverfish.class, AREA, e -> true).get(0);
    }

    /**
     * The silverfish must be named, announced and within 15 blocks of the player. It must survive
     * 100 damage and path to the player's block. Placed 1 block from the player, it must leave
     * them dead or dying after one tick.
     */
    @Test
    void immortalSilverfishHuntsNearestPlayer() {
        TestWorld w = new TestWorld();
        Silverfish s = silverfish(w);
        assertTrue(s.getCustomName().getString().contains("Immortal Silverfish"));
        assertTrue(w.player.chatLog.stream().anyMatch(l -> l.startsWith("An Immortal Silverfish has awakened")));
        assertTrue(s.distanceToSqr(w.player) < 15 * 15);
        s.hurt(w.level.damageSources().playerAttack(w.player), 100);
        w.tick(1);
        assertTrue(s.isAlive());
        assertEquals(w.player.blockPosition(), s.getNavigation().getTargetPos());
        s.setPos(1.5, 64, 0.5);
        w.tick(1);
        assertTrue(w.player.isDeadOrDying());
    }

    @Test
    void immortalSilverfishTeleportsWhenFarAndLeaves() {
        TestWorld w = new TestWorld();
        Silverfish s = silverfish(w);
        // Moving the player 120 blocks away must bring the silverfish to exactly 12 blocks from
        // them horizontally on the next tick.
        w.player.setPos(120.5, 64, 0.5);
        w.tick(1);
        assertEquals(12, Math.hypot(s.getX() - 120.5, s.getZ() - 0.5), 0.01);
        // A remaining duration of 1 ends the event on the next tick. The silverfish must be
        // removed and a new cooldown drawn in [12000, 24000).
        w.cards().getCatastropheManager().setSilverfishDuration(1);
        w.tick(1);
        assertTrue(s.isRemoved());
        int cooldown = w.cards().getCatastropheManager().getSilverfishCooldown();
        assertTrue(cooldown >= 12000 && cooldown < 24000);
    }

    @Test
    void immortalSilverfishUnloadedMeanwhileStillLeaves() {
        TestWorld w = new TestWorld();
        Silverfish s = silverfish(w);
        // The event must still be tracked while the silverfish is gone. A copy with the same UUID
        // and flag must be accepted back and then removed when the duration ends. After that,
        // addFreshEntity must refuse any further copy.
        s.discard(); // its chunk unloads
        w.tick(1);
        Silverfish back = reloaded(w, s);
        assertTrue(w.level.addFreshEntity(back));
        w.cards().getCatastropheManager().setSilverfishDuration(1);
        w.tick(1);
        assertTrue(back.isRemoved());
        assertFalse(w.level.addFreshEntity(reloaded(w, s)));
    }

    /**
     * Rebuilds the silverfish as saved data would bring it back, with the same UUID and the
     * persistent ImmortalSilverfish flag, and leaves it out of the level.
     */
    static Silverfish reloaded(TestWorld w, Silverfish s) {
        Silverfish back = EntityType.SILVERFISH.create(w.level);
        back.setUUID(s.getUUID());
        back.getPersistentData().putBoolean("ImmortalSilverfish", true);
        return back;
    }

    /**
     * Spawns baby zombies with empty hands, up to 1000 times, until one gets a main-hand item.
     * That one must hold a netherite sword and wear all four netherite armor pieces.
     */
    @Test
    void netheriteBabyGetsNightmareGear() {
        TestWorld w = new TestWorld();
        w.activate("netherite_baby");
        Zombie z = null;
        for (int i = 0; i < 1000 && (z == null || z.getMainHandItem().isEmpty()); i++) {
            z = zombie(w, true, ItemStack.EMPTY);
        }
        assertTrue(z.getMainHandItem().is(Items.NETHERITE_SWORD));
        assertTrue(z.getItemBySlot(EquipmentSlot.HEAD).is(Items.NETHERITE_HELMET));
        assertTrue(z.getItemBySlot(EquipmentSlot.CHEST).is(Items.NETHERITE_CHESTPLATE));
        assertTrue(z.getItemBySlot(EquipmentSlot.LEGS).is(Items.NETHERITE_LEGGINGS));
        assertTrue(z.getItemBySlot(EquipmentSlot.FEET).is(Items.NETHERITE_BOOTS));
    }

    /**
     * An ownerless arrow moving east at speed 1 must, after one tick, bend toward the player with
     * z velocity above 0.05 and reach horizontal speed above 1.3. Two ticks later its total speed
     * must be under 1.5.
     */
    @Test
    void infallibleAimSpeedsAndHomesProjectiles() {
        TestWorld w = new TestWorld();
        w.activate("infallible_aim");
        AbstractArrow a = arrow(w, null);
        assertTrue(a.getDeltaMovement().z > 0.05);
        assertTrue(a.getDeltaMovement().horizontalDistance() > 1.3);
        w.tick(2);
        assertTrue(a.getDeltaMovement().length() < 1.5);
    }

    /**
     * Arrows from a skeleton or from the player fly straight. The skeleton arrow's 0.99 is speed 1
     * after one tick of the usual 0.99 air drag, so it was not sped up either. With the player in
     * creative, an ownerless arrow is still sped past 1.3 but no longer steered.
     */
    @Test
    void infallibleAimSparesSkeletonArrowsShootersAndCreativePlayers() {
        TestWorld w = new TestWorld();
        w.activate("infallible_aim");
        AbstractArrow a = arrow(w, w.spawn(EntityType.SKELETON, 0.5, 64, -20));
        assertEquals(0, a.getDeltaMovement().z, 1e-9);
        assertEquals(0.99, a.getDeltaMovement().x, 1e-6);
        a = arrow(w, w.player);
        assertEquals(0, a.getDeltaMovement().z, 1e-9);
        w.player.setGameMode(GameType.CREATIVE);
        a = arrow(w, null);
        assertEquals(0, a.getDeltaMovement().z, 1e-9);
        assertTrue(a.getDeltaMovement().x > 1.3);
    }

    /**
     * With a target set, one tick must produce a skeleton-owned arrow of speed at least 3.9,
     * flying mostly toward negative x. After 20 more ticks the player must be at 6 health or less
     * (20 minus 2 times 7).
     */
    @Test
    void bedrockSkeletonRapidFires() {
        TestWorld w = new TestWorld();
        w.activate("bedrock_skeleton");
        Skeleton s = w.spawn(EntityType.SKELETON, 8.5, 64, 0.5);
        s.setTarget(w.player);
        w.tick(1);
        AbstractArrow a = w.level.getEntitiesOfClass(AbstractArrow.class, AREA, e -> true).get(0);
        assertSame(s, a.getOwner());
        assertTrue(a.getDeltaMovement().length() >= 3.9);
        assertTrue(a.getDeltaMovement().x < -3.5);
        w.tick(20);
        assertTrue(w.player.getHealth() <= 20 - 2 * 7);
    }

    /**
     * The player raises a shield and takes a generic hit first, so hit invulnerability is active,
     * then health is reset. Within 4 ticks arrows must still take at least 7 health, stop the
     * shield use and put shields on cooldown.
     */
    @Test
    void bedrockArrowsIgnoreHitInvulnerabilityAndDisableShields() {
        TestWorld w = new TestWorld();
        w.activate("bedrock_skeleton");
        w.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.SHIELD));
        w.player.startUsingItem(InteractionHand.OFF_HAND);
        w.player.hurt(w.level.damageSources().generic(), 10);
        w.player.setHealth(20);
        Skeleton s = w.spawn(EntityType.SKELETON, 8.5, 64, 0.5);
        s.setTarget(w.player);
        w.tick(4);
        assertTrue(w.player.getHealth() <= 13);
        assertFalse(w.player.isUsingItem());
        assertTrue(w.player.getCooldowns().isOnCooldown(Items.SHIELD));
    }
}
