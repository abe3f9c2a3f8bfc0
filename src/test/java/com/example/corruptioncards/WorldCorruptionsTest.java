/*
 * Tests the world-wide cards: timed events with cooldowns and durations, ore and kill triggers,
 * spawn-time mutations, flesh-eating zombies, world bosses and the explosive barrel block. Most
 * tests activate a card, then use the card data setters to force a cooldown to 0 or a duration to
 * a small value, so the event fires within a tick or two. They then check entities, blocks, chat
 * and the card data counters. Random outcomes are searched for with bounded loops. The helpers
 * find living entities by name in a fixed box, search chat, place barrels and use items on blocks.
 */
package com.example.corruptioncards;

import static org.junit.jupiter.api.Assertions.*;

import com.example.corruptioncards.block.ModBlocks;
import com.example.corruptioncards.event.WorldBossEvents;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class WorldCorruptionsTest {
    /**
     * Searches a box reaching 99 blocks from the origin, y -99 to 199, for living entities. A null
     * name accepts every entity. An empty string accepts any entity with a custom name, since
     * every name contains it.
     */
    static <T extends net.minecraft.world.entity.Entity> List<T> all(TestWorld w, Class<T> c, String name) {
        return w.level.getEntitiesOfClass(c, new AABB(-99, -99, -99, 99, 199, 99),
                e -> e.isAlive() && (name == null || e.hasCustomName() && e.getCustomName().getString().contains(name)));
    }

    /**
     * True if any chat line the player received contains the text anywhere.
     */
    static boolean said(TestWorld w, String text) {
        return w.player.chatLog.stream().anyMatch(s -> s.contains(text));
    }

    static BlockPos barrel(TestWorld w, int x, int z) {
        BlockPos b = new BlockPos(x, 64, z);
        // Flag 3 both notifies neighbours and sends the change to clients, unlike the flag 2 used
        // for the floor.
        w.level.setBlock(b, ModBlocks.EXPLOSIVE_BARREL.get().defaultBlockState(), 3);
        return b;
    }

    /**
     * Puts the stack in the main hand and right-clicks the block's centre from above. The caller
     * keeps the same stack object, so it can check the stack's damage or breakage afterward.
     */
    static void use(TestWorld w, BlockPos b, ItemStack stack) {
        w.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        w.player.gameMode.useItemOn(w.player, w.level, stack, InteractionHand.MAIN_HAND, new BlockHitResult(b.getCenter(), Direction.UP, b, false));
    }

    /**
     * True if a dropped explosive barrel item lies anywhere in the search box.
     */
    static boolean barrelDropped(TestWorld w) {
        return all(w, ItemEntity.class, null).stream().anyMatch(i -> i.getItem().is(ModBlocks.EXPLOSIVE_BARREL_ITEM.get()));
    }

    /**
     * A cooldown of 1 lets the quake start within two ticks.
     */
    @Test
    void earthquakeShakesHurtsAndBreaksGround() {
        TestWorld w = new TestWorld();
        w.activate("earthquake");
        w.cards().setEarthquakeCooldown(1);
        Zombie z = w.spawn(EntityType.ZOMBIE, 5.5, 64, 5.5);
        for (int x = -4; x <= 4; x++) {
            for (int zz = -4; zz <= 4; zz++) {
                // The loop condition stops at once in the player's column, leaving it open. That
                // gives 80 columns times 4 heights, the 320 barriers counted at the end.
                for (int y = 64; y <= 67 && (x != 0 || zz != 0); y++) {
                    w.level.setBlock(new BlockPos(x, y, zz), Blocks.BARRIER.defaultBlockState(), 2);
                }
            }
        }
        w.tick(2);
        // Duration 300 right after the start. After 41 more ticks the rendered camera must be
        // rolled, the player at exactly 17 health and the zombie hurt.
        assertEquals(300, w.cards().getEarthquakeDuration());
        w.tick(41);
        w.mc.renderFrame();
        assertNotEquals(0f, w.mc.getCameraRoll());
        assertEquals(17f, w.player.getHealth(), 0.01);
        assertTrue(z.getHealth() < 20);
        int broken = 0, barriers = 0;
        for (int x = -4; x <= 4; x++) {
            for (int zz = -4; zz <= 4; zz++) {
                if (w.level.isEmptyBlock(new BlockPos(x, 63, zz))) broken++;
                for (int y = 64; y <= 67; y++) {
                    if (w.level.getBlockState(new BlockPos(x, y, zz)).is(Blocks.BARRIER)) barriers++;
                }
            }
        }
        // Some floor blocks inside the walls must be gone while all 320 barriers stay.
        assertTrue(broken > 0);
        assertEquals(320, barriers);
    }

    /**
     * Three cards end on the same tick, since each duration of 1 runs out in the first tick. Each
     * must reset its duration to 0, and two must draw new cooldowns. The lower bounds 5998 and
     * 23998 leave room for two ticks of countdown below 6000 and 24000. The hunt and the
     * infestation must also announce their end in chat.
     */
    @Test
    void catastrophesEndAndScheduleTheNext() {
        TestWorld w = new TestWorld();
        w.activate("earthquake");
        w.activate("the_hunt");
        w.activate("infestation");
        w.cards().setEarthquakeCooldown(0);
        w.cards().setEarthquakeDuration(1);
        w.cards().setHuntCooldown(0);
        w.cards().setHuntDuration(1);
        w.cards().setInfestationDuration(1);
        w.tick(2);
        assertEquals(0, w.cards().getEarthquakeDuration());
        int quake = w.cards().getEarthquakeCooldown();
        assertTrue(quake >= 5998 && quake < 36000);
        assertEquals(0, w.cards().getHuntDuration());
        int hunt = w.cards().getHuntCooldown();
        assertTrue(hunt >= 23998 && hunt < 48000);
        assertTrue(said(w, "lost your scent"));
        assertEquals(0, w.cards().getInfestationDuration());
        assertTrue(said(w, "infestation is over"));
    }

    /**
     * One tick with cooldown 0 must spawn 8 to 14 named mobs, all targeting the player. Exactly
     * one must be the CORRUPTED LEADER, with at least 60 maximum health and resistance. The leader
     * must hold an enchanted Corrupted weapon and wear at least one enchanted Corrupted armor
     * piece. The next horde must wait at least 6000 ticks.
     */
    @Test
    void monsterHordeSpawnsCorruptedMembersAndLeader() {
        TestWorld w = new TestWorld();
        w.activate("monster_horde");
        w.cards().setHordeCooldown(0);
        w.tick(1);
        List<Mob> horde = all(w, Mob.class, "");
        List<Mob> leaders = all(w, Mob.class, "CORRUPTED LEADER");
        assertTrue(horde.size() >= 8 && horde.size() <= 14);
        assertEquals(1, leaders.size());
        Mob leader = leaders.get(0);
        assertTrue(leader.getMaxHealth() >= 60);
        assertTrue(leader.hasEffect(MobEffects.DAMAGE_RESISTANCE));
        ItemStack weapon = leader.getMainHandItem();
        assertTrue(weapon.getHoverName().getString().contains("Corrupted") && !weapon.getTagEnchantments().isEmpty());
        assertTrue(List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET).stream()
                .map(leader::getItemBySlot).anyMatch(a -> a.getHoverName().getString().contains("Corrupted") && !a.getTagEnchantments().isEmpty()));
        assertTrue(horde.stream().allMatch(m -> m.getTarget() == w.player));
        assertTrue(w.cards().getHordeCooldown() >= 6000);
        assertTrue(said(w, "corrupt"));
    }

    /**
     * Spawns up to 400 hordes and kills each member with 10000 damage. Every drop is inspected and
     * discarded before the next kill, so each drop belongs to the mob just killed. A Corrupted
     * armor drop from a leader and a Corrupted drop from an ordinary member must both turn up.
     */
    @Test
    void hordeFoesRarelyDropTheirCorruptedGear() {
        TestWorld w = new TestWorld();
        w.activate("monster_horde");
        boolean armor = false;
        boolean weapon = false;
        for (int i = 0; i < 400 && !(armor && weapon); i++) {
            w.cards().setHordeCooldown(0);
            w.tick(1);
            for (Mob m : all(w, Mob.class, "")) {
                boolean leader = m.getCustomName().getString().contains("LEADER");
                m.hurt(w.level.damageSources().playerAttack(w.player), 10000);
                for (ItemEntity drop : all(w, ItemEntity.class, null)) {
                    String name = drop.getItem().getHoverName().getString();
                    // The expected name starts with formatting codes before the word Corrupted.
                    if (name.startsWith("§5§lCorrupted")) {
                        armor |= leader && drop.getItem().getItem() instanceof net.minecraft.world.item.ArmorItem;
                        weapon |= !leader;
                    }
                    drop.discard();
                }
                m.discard();
            }
        }
        assertTrue(armor);
        assertTrue(weapon);
    }

    /**
     * Cooldown 0 starts the hunt; two ticks later the duration reads 11999, one tick below 12000.
     * The stone block between the zombie and the player must be dug out, and the zombie must gain
     * speed and target the player.
     */
    @Test
    void theHuntSendsMonstersDiggingTowardsPlayers() {
        TestWorld w = new TestWorld();
        w.activate("the_hunt");
        w.cards().setHuntCooldown(0);
        Zombie z = w.spawn(EntityType.ZOMBIE, 6.5, 64, 0.5);
        BlockPos wall = new BlockPos(5, 64, 0);
        w.level.setBlock(wall, Blocks.STONE.defaultBlockState(), 3);
        w.tick(2);
        assertEquals(12000 - 1, w.cards().getHuntDuration());
        assertTrue(said(w, "hunt you"));
        assertSame(w.player, z.getTarget());
        assertTrue(z.hasEffect(MobEffects.MOVEMENT_SPEED));
        assertTrue(w.level.isEmptyBlock(wall));
    }

    /**
     * Three situations, each refreshing the duration to 10 before a single tick. First, the stone
     * at (2, 65, 0) cuts one creeper's view of the player, and that creeper must ignite, while the
     * creeper in plain view must not. Second, with the player 6 blocks up, the zombie must put
     * gravel at its feet. Third, with the player below the floor, the zombie must clear the floor
     * block under it.
     */
    @Test
    void huntersPillarUpDigDownAndBreachWalls() {
        TestWorld w = new TestWorld();
        w.activate("the_hunt");
        Creeper hidden = w.spawn(EntityType.CREEPER, 3.5, 64, 0.5);
        Creeper seen = w.spawn(EntityType.CREEPER, 0.5, 64, -2.5);
        w.level.setBlock(new BlockPos(2, 65, 0), Blocks.STONE.defaultBlockState(), 3);
        w.cards().setHuntDuration(10);
        w.tick(1);
        assertTrue(hidden.isIgnited());
        assertFalse(seen.isIgnited());
        Zombie z = w.spawn(EntityType.ZOMBIE, 6.5, 64, 0.5);
        w.player.setPos(0.5, 70, 0.5);
        w.cards().setHuntDuration(10);
        w.tick(1);
        assertTrue(w.level.getBlockState(new BlockPos(6, 64, 0)).is(Blocks.GRAVEL));
        w.level.setBlock(new BlockPos(6, 64, 0), Blocks.AIR.defaultBlockState(), 3);
        w.player.setPos(0.5, 58, 0.5);
        w.cards().setHuntDuration(10);
        w.tick(1);
        assertTrue(w.level.isEmptyBlock(new BlockPos(6, 63, 0)));
        assertSame(w.player, z.getTarget());
    }

    /**
     * Mines diamond ore up to 60 times until Fallen Miners appear. Exactly 3 must come, each
     * wearing the named helmet, holding a diamond pickaxe and targeting the player, and the spawn
     * is announced.
     */
    @Test
    void greedyEarthSummonsFallenMiners() {
        TestWorld w = new TestWorld();
        w.activate("greedy_earth");
        BlockPos ore = new BlockPos(2, 64, 0);
        List<Zombie> miners = List.of();
        for (int i = 0; i < 60 && miners.isEmpty(); i++) {
            w.level.setBlock(ore, Blocks.DIAMOND_ORE.defaultBlockState(), 3);
            w.player.gameMode.destroyBlock(ore);
            miners = all(w, Zombie.class, "Fallen Miner");
        }
        assertEquals(3, miners.size());
        Zombie m = miners.get(0);
        assertEquals("§6Fallen Miner's Helmet", m.getItemBySlot(EquipmentSlot.HEAD).getHoverName().getString());
        assertTrue(m.getMainHandItem().is(Items.DIAMOND_PICKAXE));
        assertSame(w.player, m.getTarget());
        assertTrue(said(w, "greed"));
        // Kills one miner per round, for up to 300 rounds, until a dropped item carries a Fallen
        // Miner's name.
        boolean gear = false;
        for (int i = 0; i < 300 && !gear; i++) {
            all(w, Zombie.class, "Fallen Miner").get(0).hurt(w.level.damageSources().playerAttack(w.player), 1000);
            gear = all(w, ItemEntity.class, null).stream().anyMatch(d -> d.getItem().getHoverName().getString().contains("Fallen Miner's"));
            // Re-mines ore until miners exist again, so the next round always has a miner to kill.
            while (all(w, Zombie.class, "Fallen Miner").isEmpty()) {
                w.level.setBlock(ore, Blocks.DIAMOND_ORE.defaultBlockState(), 3);
                w.player.gameMode.destroyBlock(ore);
            }
        }
        assertTrue(gear);
    }

    /**
     * Spawns and kills the given number of one mob type with player hits. Returns how many living
     * Vengeful Spirit monsters exist afterward.
     */
    static int killSpirits(TestWorld w, EntityType<? extends Monster> type, int kills) {
        for (int i = 0; i < kills; i++) {
            w.spawn(type, 3, 64, 3).hurt(w.level.damageSources().playerAttack(w.player), 1000);
        }
        return all(w, Monster.class, "Vengeful Spirit").size();
    }

    /**
     * 49 zombie kills must bring no spirits. The 50th must bring 4 to 6, all zombies, each
     * targeting the player with strength, plus an announcement.
     */
    @Test
    void vengeanceSendsSquadAfterFiftyKills() {
        TestWorld w = new TestWorld();
        w.activate("vengeance");
        assertEquals(0, killSpirits(w, EntityType.ZOMBIE, 49));
        int squad = killSpirits(w, EntityType.ZOMBIE, 1);
        assertTrue(squad >= 4 && squad <= 6);
        List<Zombie> spirits = all(w, Zombie.class, "Vengeful Spirit");
        assertEquals(squad, spirits.size());
        assertTrue(spirits.stream().allMatch(s -> s.getTarget() == w.player && s.hasEffect(MobEffects.DAMAGE_BOOST)));
        assertTrue(said(w, "vengeance squad"));
    }

    /**
     * 49 skeleton kills and then 1 zombie kill bring no squad, so kills are counted per type. The
     * 50th skeleton kill summons skeleton spirits. One more skeleton kill leaves the spirit count
     * unchanged, because the count has started over.
     */
    @Test
    void vengeanceCountsEachTypeAndStartsOver() {
        TestWorld w = new TestWorld();
        w.activate("vengeance");
        killSpirits(w, EntityType.SKELETON, 49);
        assertEquals(0, killSpirits(w, EntityType.ZOMBIE, 1));
        int squad = killSpirits(w, EntityType.SKELETON, 1);
        assertEquals(squad, all(w, Skeleton.class, "Vengeful Spirit").size());
        assertEquals(squad, killSpirits(w, EntityType.SKELETON, 1));
    }

    /**
     * Spawns zombies, up to 4000, until one's name contains Toxic. It must be flagged IsMutated
     * and have strength, and its mob hit must poison the player.
     */
    @Test
    void toxicMutantsPoisonPlayers() {
        TestWorld w = new TestWorld();
        w.activate("mutation");
        Zombie toxic = null;
        for (int i = 0; i < 4000 && toxic == null; i++) {
            Zombie z = w.spawn(EntityType.ZOMBIE, 3, 64, 3);
            if (z.hasCustomName() && z.getCustomName().getString().contains("Toxic")) toxic = z;
            else z.discard();
        }
        assertNotNull(toxic);
        assertTrue(toxic.getPersistentData().getBoolean("IsMutated"));
        assertTrue(toxic.hasEffect(MobEffects.DAMAGE_BOOST));
        w.player.hurt(w.level.damageSources().mobAttack(toxic), 2);
        assertTrue(w.player.hasEffect(MobEffects.POISON));
    }

    /**
     * Spawns zombies, up to 4000, until six mutation names are seen, keeping one zombie per name.
     * The name key is the first word after removing each section sign and the character after it.
     */
    @Test
    void eachMutationChangesTheMonster() {
        TestWorld w = new TestWorld();
        w.activate("mutation");
        Map<String, Zombie> seen = new HashMap<>();
        int plain = 0;
        for (int i = 0; i < 4000 && seen.size() < 6; i++) {
            Zombie z = w.spawn(EntityType.ZOMBIE, 3, 64, 3);
            if (z.hasCustomName()) seen.putIfAbsent(z.getCustomName().getString().replaceAll("§.", "").split(" ")[0], z);
            else plain++;
        }
        // Unnamed zombies must outnumber the mutations found five times over; with 6 found that
        // means at least 31 plain ones.
        assertTrue(plain > seen.size() * 5);
        assertEquals(50f, seen.get("Giant").getMaxHealth(), 0.01);
        assertEquals(1.8, seen.get("Giant").getAttributeValue(Attributes.SCALE), 0.01);
        assertEquals(0.5, seen.get("Tiny").getAttributeValue(Attributes.SCALE), 0.01);
        // 0.345 is 1.5 times the zombie's 0.23 base speed; amplifier 1 is Speed II and amplifier 3
        // is Regeneration IV.
        assertEquals(0.345, seen.get("Tiny").getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue(), 0.001);
        assertEquals(1, seen.get("Swift").getEffect(MobEffects.MOVEMENT_SPEED).getAmplifier());
        assertTrue(seen.get("Stalker").hasEffect(MobEffects.INVISIBILITY));
        assertEquals(3, seen.get("Regenerator").getEffect(MobEffects.REGENERATION).getAmplifier());
    }

    /**
     * Cooldown 0 places a barrel within one tick and draws a new cooldown in [2000, 6000).
     */
    @Test
    void explosiveBarrelAppearsAndBlowsUpWhenMined() {
        TestWorld w = new TestWorld();
        w.activate("explosive_barrels");
        w.cards().setExplosiveBarrelCooldown(0);
        w.tick(1);
        int cooldown = w.cards().getExplosiveBarrelCooldown();
        assertTrue(cooldown >= 2000 && cooldown < 6000);
        BlockPos found = null;
        // Scans x and z from -12 to 12 at y 64. Index i gives x = i % 25 - 12 and z = i / 25 - 12;
        // for example, i = 26 maps to (-11, -11).
        for (int i = 0; i < 625; i++) {
            BlockPos p = new BlockPos(i % 25 - 12, 64, i / 25 - 12);
            if (w.level.getBlockState(p).is(ModBlocks.EXPLOSIVE_BARREL.get())) found = p;
        }
        assertNotNull(found);
        // Mining the barrel from 7 blocks away must return false. It must still clear the barrel,
        // blast the floor below and drop no barrel item.
        w.player.setPos(found.getX() + 7.5, 64, found.getZ() + 0.5);
        assertFalse(w.player.gameMode.destroyBlock(found));
        assertTrue(w.level.isEmptyBlock(found));
        assertTrue(w.level.isEmptyBlock(found.below()));
        assertFalse(barrelDropped(w));
    }

    /**
     * Flint and steel on a barrel must blast the floor under it and still cost the lighter 1
     * durability.
     */
    @Test
    void barrelsGoOffByFireItemsBurningArrowsAndExplosions() {
        TestWorld w = new TestWorld();
        w.activate("explosive_barrels");
        BlockPos b = barrel(w, 8, 8);
        ItemStack flint = new ItemStack(Items.FLINT_AND_STEEL);
        use(w, b, flint);
        assertTrue(w.level.isEmptyBlock(b.below()));
        assertEquals(1, flint.getDamageValue());

        // An unlit arrow dropped onto the barrel leaves it in place. A burning one from the same
        // spot must blow the barrel up and be removed.
        BlockPos b2 = barrel(w, -8, 8);
        AbstractArrow cold = EntityType.ARROW.create(w.level);
        cold.setPos(-7.5, 66.5, 8.5);
        cold.setDeltaMovement(new Vec3(0, -1, 0));
        w.level.addFreshEntity(cold);
        w.tick(3);
        assertTrue(w.level.getBlockState(b2).is(ModBlocks.EXPLOSIVE_BARREL.get()));
        AbstractArrow hot = EntityType.ARROW.create(w.level);
        hot.setPos(-7.5, 66.5, 8.5);
        hot.setDeltaMovement(new Vec3(0, -1, 0));
        hot.igniteForSeconds(5);
        w.level.addFreshEntity(hot);
        w.tick(3);
        assertTrue(w.level.isEmptyBlock(b2.below()));
        assertTrue(hot.isRemoved());

        // The blast centre is 4.5 blocks from the checked floor block (-5, 63, -8), which must
        // still be gone, so the barrel exploded in turn.
        BlockPos b3 = barrel(w, -8, -8);
        w.level.explode(null, -9.5, 64.5, -7.5, 2.5f, net.minecraft.world.level.Level.ExplosionInteraction.TNT);
        assertTrue(w.level.isEmptyBlock(b3.offset(3, -1, 0)));
    }

    /**
     * Lava placed beside the spot before the barrel, and fire placed beside a barrel after it,
     * must each set it off and clear the floor under it.
     */
    @Test
    void barrelsNextToNewFireOrLavaGoOff() {
        TestWorld w = new TestWorld();
        w.activate("explosive_barrels");
        w.level.setBlock(new BlockPos(9, 64, 8), Blocks.LAVA.defaultBlockState(), 3);
        BlockPos b = barrel(w, 8, 8);
        assertTrue(w.level.isEmptyBlock(b.below()));
        BlockPos b2 = barrel(w, -8, -8);
        w.level.setBlock(b2.offset(1, 0, 0), Blocks.FIRE.defaultBlockState(), 3);
        assertTrue(w.level.isEmptyBlock(b2.below()));
    }

    /**
     * A barrel with water beside it breaks without exploding, so the floor stays.
     */
    @Test
    void barrelsAreDousedByWaterAndTakenByStrongAxes() {
        TestWorld w = new TestWorld();
        w.activate("explosive_barrels");
        BlockPos wet = barrel(w, 8, 8);
        w.level.setBlock(wet.offset(1, 0, 0), Blocks.WATER.defaultBlockState(), 3);
        w.player.gameMode.destroyBlock(wet);
        assertTrue(w.level.isEmptyBlock(wet));
        assertFalse(w.level.isEmptyBlock(wet.below()));

        // Each row holds the axe, its expected damage value after one use, and the barrel's x and
        // z. Netherite, diamond and iron axes must take the barrel whole: the floor stays and a
        // barrel item drops.
        Object[][] axes = {{Items.NETHERITE_AXE, 568, 8, -8}, {Items.DIAMOND_AXE, 624, -8, 8}, {Items.IRON_AXE, 212, -8, -8}};
        for (Object[] a : axes) {
            ItemStack axe = new ItemStack((net.minecraft.world.item.Item) a[0]);
            BlockPos b = barrel(w, (int) a[2], (int) a[3]);
            use(w, b, axe);
            assertTrue(w.level.isEmptyBlock(b));
            assertFalse(w.level.isEmptyBlock(b.below()));
            assertEquals((int) a[1], axe.getDamageValue());
            assertTrue(barrelDropped(w));
            // Clears drops so the next row's barrelDropped check sees only its own barrel.
            all(w, ItemEntity.class, null).forEach(ItemEntity::discard);
            // A second barrel must use up the iron axe and explode. A wooden axe breaks on its
            // first barrel, which explodes. Neither case may drop a barrel item.
            if (a[0] == Items.IRON_AXE) {
                use(w, barrel(w, 16, 0), axe);
                assertTrue(axe.isEmpty());
                assertTrue(w.level.isEmptyBlock(new BlockPos(16, 63, 0)));
            }
        }
        ItemStack wooden = new ItemStack(Items.WOODEN_AXE);
        use(w, barrel(w, 0, 16), wooden);
        assertTrue(wooden.isEmpty());
        assertTrue(w.level.isEmptyBlock(new BlockPos(0, 63, 16)));
        assertFalse(barrelDropped(w));
    }

    /**
     * Cooldown 0 starts the infestation with duration 2400 and a next cooldown of at least 18000.
     * After 100 more ticks exactly 3 zombies must be alive.
     */
    @Test
    void infestationSwarmsPlayersWithLocalMobs() {
        TestWorld w = new TestWorld();
        w.activate("infestation");
        w.cards().setInfestationCooldown(0);
        w.tick(1);
        assertEquals(2400, w.cards().getInfestationDuration());
        assertTrue(w.cards().getInfestationCooldown() >= 18000);
        assertTrue(said(w, "infestation has begun"));
        w.tick(100);
        assertEquals(3, all(w, Zombie.class, null).size());
    }

    @Test
    void infestationPicksMobsByBiome() {
        // Each biome runs in its own world with a 200-tick infestation. After 100 ticks there must
        // be mobs, and all of them must be that biome's type, for example husks in desert and
        // piglin brutes in nether wastes.
        Map<net.minecraft.resources.ResourceKey<net.minecraft.world.level.biome.Biome>, EntityType<?>> cases = Map.of(
                Biomes.DESERT, EntityType.HUSK, Biomes.JUNGLE, EntityType.CAVE_SPIDER, Biomes.TAIGA, EntityType.SKELETON,
                Biomes.NETHER_WASTES, EntityType.PIGLIN_BRUTE, Biomes.OCEAN, EntityType.DROWNED);
        cases.forEach((biome, type) -> {
            TestWorld w = new TestWorld();
            w.level.setBiome(biome);
            w.activate("infestation");
            w.cards().setInfestationDuration(200);
            w.tick(100);
            List<Mob> mobs = all(w, Mob.class, null);
            assertFalse(mobs.isEmpty(), biome.toString());
            assertTrue(mobs.stream().allMatch(m -> m.getType() == type), biome.toString());
        });
    }

    /**
     * Widens the stone floor to -44 through 44 on both axes before the boss spawns. Then it
     * requires exactly one mob tagged IsWorldBoss within 99 blocks.
     */
    static Mob boss(TestWorld w) {
        for (int x = -44; x <= 44; x++) {
            for (int z = -44; z <= 44; z++) {
                w.level.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), 2);
            }
        }
        w.activate("world_bosses");
        w.cards().setWorldBossCooldown(0);
        w.tick(1);
        List<Mob> bosses = w.level.getEntitiesOfClass(Mob.class, new AABB(-99, -99, -99, 99, 199, 99), m -> m.getPersistentData().getBoolean("IsWorldBoss"));
        assertEquals(1, bosses.size());
        return bosses.get(0);
    }

    /**
     * The boss's maximum health must be one of four fixed tiers, and the next boss must wait at
     * least 36000 ticks. The bar must follow health within 10 ticks, so half health gives progress
     * 0.5. It must drop the player who moves to (200, 64, 200) and take them back within 5 blocks
     * of the boss.
     */
    @Test
    void worldBossSpawnsWithBarAndDropsLoot() {
        TestWorld w = new TestWorld();
        Mob boss = boss(w);
        assertTrue(w.cards().getWorldBossCooldown() >= 36000);
        assertTrue(List.of(150f, 200f, 300f, 500f).contains(boss.getMaxHealth()));
        assertTrue(said(w, "world boss has appeared"));
        ServerBossEvent bar = WorldBossEvents.ACTIVE_BOSS_BARS.get(boss.getUUID());
        assertTrue(bar.getPlayers().contains(w.player));
        boss.setHealth(boss.getMaxHealth() / 2);
        w.tick(10);
        assertEquals(0.5f, bar.getProgress(), 0.01);
        w.player.setPos(200, 64, 200);
        w.tick(10);
        assertFalse(bar.getPlayers().contains(w.player));
        w.player.setPos(boss.getX(), 64, boss.getZ() + 5);
        w.tick(10);
        assertTrue(bar.getPlayers().contains(w.player));
        // The killing blow must remove the bar from ACTIVE_BOSS_BARS, empty its player list, drop
        // a nether star and announce the defeat.
        boss.hurt(w.level.damageSources().playerAttack(w.player), 100000);
        assertFalse(WorldBossEvents.ACTIVE_BOSS_BARS.containsKey(boss.getUUID()));
        assertTrue(bar.getPlayers().isEmpty());
        assertTrue(all(w, ItemEntity.class, null).stream().anyMatch(i -> i.getItem().is(Items.NETHER_STAR)));
        assertTrue(said(w, "world boss has been defeated"));
    }

    /**
     * Clears hit invulnerability first so each call measures one whole hit; returns the health the
     * hit took.
     */
    static float loss(Mob boss, DamageSource source, float amount) {
        boss.invulnerableTime = 0;
        float before = boss.getHealth();
        boss.hurt(source, amount);
        return before - boss.getHealth();
    }

    @Test
    void worldBossShrugsOffRangedHitsAndEmpowersVexesAndHiddenPlayers() {
        TestWorld w = new TestWorld();
        Mob boss = boss(w);
        AbstractArrow arrow = EntityType.ARROW.create(w.level);
        // A 10-damage arrow and a 10-damage explosion must each take exactly what a 6-damage melee
        // hit takes.
        float melee = loss(boss, w.level.damageSources().playerAttack(w.player), 6);
        assertEquals(melee, loss(boss, w.level.damageSources().arrow(arrow, w.player), 10), 0.01);
        assertEquals(melee, loss(boss, w.level.damageSources().explosion(null, null), 10), 0.01);

        // The owner is set before the vex joins, so join-time logic sees the boss. The vex must
        // get 40 health and 8 attack damage, while an unowned vex stays below 40.
        Vex vex = EntityType.VEX.create(w.level);
        vex.setOwner(boss);
        w.level.addFreshEntity(vex);
        assertEquals(40f, vex.getHealth(), 0.01);
        assertEquals(8.0, vex.getAttributeValue(Attributes.ATTACK_DAMAGE), 0.01);
        Vex plain = w.spawn(EntityType.VEX, 0, 64, 0);
        assertTrue(plain.getMaxHealth() < 40);

        boss.setTarget(w.player);
        BlockPos at = boss.blockPosition();
        // Stone pillar 3 blocks east of the boss from its feet up 14 blocks. The player 6 blocks
        // east is behind it and must be told within 31 ticks that they cannot hide.
        for (int y = 0; y < 14; y++) w.level.setBlock(at.offset(3, y, 0), Blocks.STONE.defaultBlockState(), 3);
        w.player.setPos(boss.getX() + 6, boss.getY(), boss.getZ());
        for (int i = 0; i < 31 && !said(w, "cannot hide"); i++) w.tick(1);
        assertTrue(said(w, "cannot hide"));
        // With the player 4 blocks below, beside the pillar, the boss must pull them to the top of
        // the pillar (boss feet y plus 14) within 31 ticks and hurt them.
        w.player.setPos(boss.getX() + 3, boss.getY() - 4, boss.getZ());
        for (int i = 0; i < 31 && !said(w, "rips you out"); i++) w.tick(1);
        assertEquals(at.getY() + 14, w.player.getY(), 0.01);
        assertTrue(w.player.getHealth() < 20);
    }

    /**
     * A zombie at 6 health, 1 block from a chicken, must eat it in one tick and rise to 14 health.
     */
    @Test
    void fleshEaterZombieEatsNearbyAnimal() {
        TestWorld w = new TestWorld();
        w.activate("flesh_eater");
        Zombie z = w.spawn(EntityType.ZOMBIE, 3.5, 64, 0.5);
        z.setHealth(6);
        LivingEntity chicken = w.spawn(EntityType.CHICKEN, 4.5, 64, 0.5);
        w.tick(1);
        assertEquals(14f, z.getHealth(), 0.01);
        assertFalse(chicken.isAlive());
    }

    /**
     * A hurt zombie 8 blocks from a chicken must speed up and path to the chicken's block. That
     * tick the chicken stays alive and the zombie's health stays at 6.
     */
    @Test
    void fleshEaterSprintsToFarAnimalUntilHealed() {
        TestWorld w = new TestWorld();
        w.activate("flesh_eater");
        Zombie z = w.spawn(EntityType.ZOMBIE, 3.5, 64, 0.5);
        LivingEntity chicken = w.spawn(EntityType.CHICKEN, 11.5, 64, 0.5);
        double walk = z.getAttributeValue(Attributes.MOVEMENT_SPEED);
        z.setHealth(6);
        w.tick(1);
        assertTrue(z.getAttributeValue(Attributes.MOVEMENT_SPEED) > walk);
        assertEquals(chicken.blockPosition(), z.getNavigation().getTargetPos());
        assertTrue(chicken.isAlive());
        assertEquals(6f, z.getHealth(), 0.01);
        // Once the zombie is back at 20 health, one tick must restore its walking speed exactly.
        z.setHealth(20);
        w.tick(1);
        assertEquals(walk, z.getAttributeValue(Attributes.MOVEMENT_SPEED), 0.0001);
    }
}
