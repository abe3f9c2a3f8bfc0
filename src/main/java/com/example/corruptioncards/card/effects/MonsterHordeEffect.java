/*
 * Runs a recurring monster-horde event while the "monster_horde" permanent card is active, and
 * gives horde mobs a small chance to drop corrupted gear when a player kills them. tick counts
 * down a cooldown kept in WorldCardData. When the cooldown reaches zero, triggerMonsterHorde picks
 * a random player in that level and a random mob group, announces the wave, and spawns 8 to 14
 * mobs around the player, exactly one of them chosen as leader. Gear is built by
 * createCorruptedArmor, equipCorruptedWeaponForLeader and inline member branches, and all weapons
 * get their enchantments from setupCorruptedWeapon by a numeric weapon code. The death handler
 * recognises horde mobs only by their exact custom-name strings, so the names set at spawn and the
 * names compared on death must stay identical.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.armortrim.ArmorTrim;
import net.minecraft.world.item.armortrim.TrimMaterial;
import net.minecraft.world.item.armortrim.TrimMaterials;
import net.minecraft.world.item.armortrim.TrimPattern;
import net.minecraft.world.item.armortrim.TrimPatterns;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

import org.jetbrains.annotations.NotNull;

public class MonsterHordeEffect {

    /**
     * One call is one countdown step. While the card is missing from the active set, the method
     * returns before touching the cooldown, so the countdown pauses instead of resetting.
     */
    public static void tick(ServerLevel level, WorldCardData data) {
        if (!data.getActivePermanentCards().contains("monster_horde")) return;

        // Any value of 0 or less fires a wave in this same call and then draws a fresh cooldown.
        int cooldown = data.getHordeCooldown();
        if (cooldown > 0) {
            data.setHordeCooldown(cooldown - 1);
        } else {
            // A new cooldown is drawn even when the level has no players and triggerMonsterHorde
            // returns without spawning, so an empty level skips that wave instead of retrying
            // every tick.
            triggerMonsterHorde(level);
            // 5 to 20 minutes between waves (6000 to 23999 ticks)
            int minInterval = 6000;
            int randomInterval = level.random.nextInt(18000);
            // After a cooldown of 6000 is set, 6000 further calls bring it down to 0 and the call
            // after that fires. The real spacing is therefore one call longer than the stored
            // value.
            data.setHordeCooldown(minInterval + randomInterval);
        }
    }

    /**
     * Only players in this level can be targeted. Returning on an empty list also prevents
     * nextInt(0) from throwing on the next line.
     */
    private static void triggerMonsterHorde(ServerLevel level) {
        if (level.players().isEmpty()) return;

        ServerPlayer targetPlayer = level.players().get(level.random.nextInt(level.players().size()));

        // The three pools are picked by groupType below. Each list is immutable and is rebuilt on
        // every wave.
        List<EntityType<?>> hordePool = List.of(
                EntityType.ZOMBIE, EntityType.SKELETON, EntityType.BOGGED, EntityType.SPIDER,
                EntityType.CAVE_SPIDER, EntityType.CREEPER, EntityType.WITCH, EntityType.HUSK, EntityType.STRAY,
                EntityType.ENDERMAN, EntityType.DROWNED, EntityType.SLIME
        );

        List<EntityType<?>> netherPool = List.of(
                EntityType.ZOMBIFIED_PIGLIN, EntityType.ZOGLIN, EntityType.WITHER_SKELETON,
                EntityType.MAGMA_CUBE, EntityType.BLAZE
        );

        List<EntityType<?>> raiderPool = List.of(
                EntityType.PILLAGER, EntityType.VINDICATOR, EntityType.EVOKER, EntityType.RAVAGER
        );

        // groupType is 0, 1 or 2. Besides choosing the pool and the message, it is passed to
        // getLeaderPool, so the leader's pool follows the same index. Group 0 can therefore have a
        // pillager or vindicator leader even though neither is in the surface pool.
        int groupType = level.random.nextInt(3);
        List<EntityType<?>> chosenPool;
        String hordeMessage;

        if (groupType == 0) {
            chosenPool = hordePool;
            hordeMessage = "§4The corruption summons a restless horde of surface monsters!";
        } else if (groupType == 1) {
            chosenPool = netherPool;
            hordeMessage = "§4A fiery breach from the Nether spills corrupted horrors into the world!";
        } else {
            chosenPool = raiderPool;
            hordeMessage = "§4A ruthless corrupted raid party has tracked down the player!";
        }

        // The message goes to every player on the server, not only to players in this level. The
        // false flag sends it to chat rather than the action bar.
        level.getServer().getPlayerList().broadcastSystemMessage(
                Component.literal(hordeMessage), false
        );

        // A null player argument means no listener is excluded, so everyone near the target hears
        // both sounds.
        level.playSound(null, targetPlayer.blockPosition(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.WEATHER, 1.5F, 0.3F);
        level.playSound(null, targetPlayer.blockPosition(), SoundEvents.RAID_HORN.value(), SoundSource.WEATHER, 1.2F, 0.4F);

        // count is 8 to 14. leaderIndex falls in 0 to count-1, so exactly one loop iteration
        // becomes the leader. If that iteration's mob fails to create, the wave has no leader.
        int count = 8 + level.random.nextInt(7);
        int leaderIndex = level.random.nextInt(count);

        for (int i = 0; i < count; i++) {
            // Each raw offset lies in the open range -16 to 16 blocks on its axis.
            double offsetX = (level.random.nextDouble() - 0.5) * 32.0;
            double offsetZ = (level.random.nextDouble() - 0.5) * 32.0;

            // Offsets inside ±8 are pushed outward by 8, so every final offset has magnitude from
            // 8 up to just under 16 and nothing spawns right beside the player. For example, 3
            // becomes 11 and -5 becomes -13, while 12 stays 12. An offset of exactly 0 is treated
            // as positive and becomes 8.
            if (Math.abs(offsetX) < 8.0) offsetX += offsetX < 0 ? -8.0 : 8.0;
            if (Math.abs(offsetZ) < 8.0) offsetZ += offsetZ < 0 ? -8.0 : 8.0;

            double spawnX = targetPlayer.getX() + offsetX;
            double spawnZ = targetPlayer.getZ() + offsetZ;
            // The MOTION_BLOCKING heightmap gives the first free y above the highest block in that
            // column that blocks motion or holds fluid, so mobs are placed on the top surface
            // there.
            int spawnY = level.getHeight(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(spawnX), (int) Math.floor(spawnZ));

            BlockPos spawnPos = BlockPos.containing(spawnX, spawnY, spawnZ);

            boolean isLeader = (i == leaderIndex);
            EntityType<?> type;

            if (isLeader) {
                List<EntityType<?>> leaderPool = getLeaderPool(groupType);
                type = leaderPool.get(level.random.nextInt(leaderPool.size()));
            } else {
                type = chosenPool.get(level.random.nextInt(chosenPool.size()));
            }

            // Every type in the pools is a Mob, so the cast holds. create may return null, and
            // such a spawn is skipped with no replacement.
            Mob mob = (Mob) type.create(level);
            if (mob != null) {
                mob.setPos(spawnX, spawnY, spawnZ);
                // finalizeSpawn runs before any customisation because it can hand out default
                // equipment. The setItemSlot calls below then replace whatever it gave.
                mob.finalizeSpawn(level, level.getCurrentDifficultyAt(spawnPos), MobSpawnType.EVENT, null);

                if (isLeader) {
                    mob.setCustomName(Component.literal("§c§lCORRUPTED LEADER"));

                    // Raising the base max health does not refill current health, so setHealth
                    // tops the leader up to the new maximum. A mob with base 20 ends at 60/60.
                    AttributeInstance healthAttr = mob.getAttribute(Attributes.MAX_HEALTH);
                    if (healthAttr != null) {
                        double originalHealth = healthAttr.getBaseValue();
                        healthAttr.setBaseValue(originalHealth * 3.0D);
                        mob.setHealth(mob.getMaxHealth());
                    }

                    // 24000 ticks is 20 minutes. Amplifier 1 means level II, and the false/true
                    // flags make the effects non-ambient with visible particles.
                    mob.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 24000, 1, false, true));
                    mob.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 24000, 0, false, true));
                    mob.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 24000, 1, false, true));

                    // Only one armor slot, chosen at random, gets a netherite piece. A drop chance
                    // of 0 stops the normal equipment drop, so the piece can only come back
                    // through the 1% branch of onCorruptedMemberDeath.
                    EquipmentSlot[] armorSlots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
                    EquipmentSlot randomSlot = armorSlots[level.random.nextInt(armorSlots.length)];

                    ItemStack corruptedArmor = createCorruptedArmor(level, randomSlot);
                    mob.setItemSlot(randomSlot, corruptedArmor);
                    mob.setDropChance(randomSlot, 0.0F);

                    equipCorruptedWeaponForLeader(mob, level);
                } else {
                    // This exact string is what onCorruptedMemberDeath compares against when
                    // deciding whether a member drops a weapon.
                    mob.setCustomName(Component.literal("§4Corrupted Member"));

                    // Only pillagers, vindicators, skeleton types, wither skeletons and zombified
                    // piglins get a weapon here; other members keep what finalizeSpawn gave them.
                    // WitherSkeleton is excluded from the bow branch so that it reaches its own
                    // sword branch. The weapon codes passed to setupCorruptedWeapon are 1
                    // crossbow, 0 axe, 2 bow, 3 sword and 4 golden sword.
                    if (mob instanceof Pillager) {
                        ItemStack crossbow = new ItemStack(Items.CROSSBOW);
                        crossbow.set(DataComponents.UNBREAKABLE, new net.minecraft.world.item.component.Unbreakable(true));
                        crossbow.set(DataComponents.CUSTOM_NAME, Component.literal("§5§lCorrupted Crossbow"));
                        setupCorruptedWeapon(crossbow, level, "A deadly ranged weapon tainted by the corruption.", 1);
                        mob.setItemSlot(EquipmentSlot.MAINHAND, crossbow);
                        mob.setDropChance(EquipmentSlot.MAINHAND, 0.0F);
                    } else if (mob instanceof Vindicator) {
                        ItemStack axe = new ItemStack(Items.IRON_AXE);
                        axe.set(DataComponents.UNBREAKABLE, new net.minecraft.world.item.component.Unbreakable(true));
                        axe.set(DataComponents.CUSTOM_NAME, Component.literal("§5§lCorrupted Axe"));
                        setupCorruptedWeapon(axe, level, "A heavy iron axe stained with dark energy.", 0);
                        mob.setItemSlot(EquipmentSlot.MAINHAND, axe);
                        mob.setDropChance(EquipmentSlot.MAINHAND, 0.0F);
                    } else if (mob instanceof AbstractSkeleton && !(mob instanceof WitherSkeleton)) {
                        ItemStack bow = new ItemStack(Items.BOW);
                        bow.set(DataComponents.UNBREAKABLE, new net.minecraft.world.item.component.Unbreakable(true));
                        bow.set(DataComponents.CUSTOM_NAME, Component.literal("§5§lCorrupted Bow"));
                        setupCorruptedWeapon(bow, level, "A withered bow echoing with dark whispers.", 2);
                        mob.setItemSlot(EquipmentSlot.MAINHAND, bow);
                        mob.setDropChance(EquipmentSlot.MAINHAND, 0.0F);
                    } else if (mob instanceof WitherSkeleton) {
                        ItemStack sword = new ItemStack(Items.STONE_SWORD);
                        sword.set(DataComponents.UNBREAKABLE, new net.minecraft.world.item.component.Unbreakable(true));
                        sword.set(DataComponents.CUSTOM_NAME, Component.literal("§5§lCorrupted Stone Sword"));
                        setupCorruptedWeapon(sword, level, "A darkened stone blade scorched by the nether flames.", 3);
                        mob.setItemSlot(EquipmentSlot.MAINHAND, sword);
                        mob.setDropChance(EquipmentSlot.MAINHAND, 0.0F);
                    } else if (mob instanceof ZombifiedPiglin) {
                        ItemStack goldenSword = new ItemStack(Items.GOLDEN_SWORD);
                        goldenSword.set(DataComponents.UNBREAKABLE, new net.minecraft.world.item.component.Unbreakable(true));
                        goldenSword.set(DataComponents.CUSTOM_NAME, Component.literal("§5§lCorrupted Golden Sword"));
                        setupCorruptedWeapon(goldenSword, level, "A golden blade heavy with the greed and corruption of the Nether.", 4);
                        mob.setItemSlot(EquipmentSlot.MAINHAND, goldenSword);
                        mob.setDropChance(EquipmentSlot.MAINHAND, 0.0F);
                    }

                    // instanceof also matches subclasses, so subtypes of Zombie or Skeleton
                    // receive a helmet too. headType is 0 to 99, and getHelmet maps it to a tier.
                    if (mob instanceof Zombie || mob instanceof Skeleton) {
                        int headType = level.random.nextInt(100);
                        ItemStack helmet = getHelmet(headType);
                        mob.setItemSlot(EquipmentSlot.HEAD, helmet);
                        mob.setDropChance(EquipmentSlot.HEAD, 0.0F);
                    }

                    mob.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 24000, 0, false, true));
                    mob.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 24000, 0, false, true));
                }

                mob.setCustomNameVisible(true);
                level.addFreshEntity(mob);
                mob.setTarget(targetPlayer);

                // Leaders get twice the particles and a different, louder and deeper sound, so
                // they can be spotted at spawn.
                level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, spawnX, spawnY + 0.5, spawnZ, isLeader ? 40 : 20, 0.4D, 0.8D, 0.4D, 0.05D);
                level.sendParticles(ParticleTypes.LARGE_SMOKE, spawnX, spawnY + 0.5, spawnZ, isLeader ? 30 : 15, 0.5D, 1.0D, 0.5D, 0.02D);
                level.playSound(null, spawnPos, isLeader ? SoundEvents.WITHER_DEATH : SoundEvents.WITHER_SPAWN, SoundSource.HOSTILE, isLeader ? 1.0F : 0.3F, isLeader ? 0.5F : 1.5F);
            }
        }
    }

    /**
     * Picks the leader candidates for a group index. Any index other than 0 or 1 falls to the
     * raider list. Every type listed here has a matching branch in equipCorruptedWeaponForLeader,
     * so each leader receives a weapon.
     */
    @NotNull
    private static List<EntityType<?>> getLeaderPool(int groupType) {
        List<EntityType<?>> leaderPool;
        if (groupType == 0) {
            leaderPool = List.of(EntityType.SKELETON, EntityType.STRAY, EntityType.PILLAGER, EntityType.VINDICATOR, EntityType.ZOMBIE, EntityType.HUSK);
        } else if (groupType == 1) {
            leaderPool = List.of(EntityType.WITHER_SKELETON, EntityType.ZOMBIFIED_PIGLIN);
        } else {
            leaderPool = List.of(EntityType.PILLAGER, EntityType.VINDICATOR);
        }
        return leaderPool;
    }

    /**
     * Builds one unbreakable, trimmed and enchanted netherite piece for the given slot. The caller
     * only passes the four armor slots, so the default branches are never reached from
     * triggerMonsterHorde; in the item switch, HEAD is handled through the default.
     */
    private static ItemStack createCorruptedArmor(ServerLevel level, EquipmentSlot slot) {
        Item baseItem = switch (slot) {
            case CHEST -> Items.NETHERITE_CHESTPLATE;
            case LEGS -> Items.NETHERITE_LEGGINGS;
            case FEET -> Items.NETHERITE_BOOTS;
            default -> Items.NETHERITE_HELMET;
        };

        ItemStack stack = new ItemStack(baseItem);
        stack.set(DataComponents.UNBREAKABLE, new net.minecraft.world.item.component.Unbreakable(true));

        String customName = switch (slot) {
            case HEAD -> "§5§lCorrupted Crown";
            case CHEST -> "§5§lCorrupted Cuirass";
            case LEGS -> "§5§lCorrupted Greaves";
            case FEET -> "§5§lCorrupted Sabatons";
            default -> "§5§lCorrupted Armor";
        };
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(customName));

        // lookupOrThrow and getOrThrow throw if the registry or the vex pattern or redstone
        // material entry is absent, which would abort the whole wave in the middle of the loop.
        HolderLookup.RegistryLookup<TrimPattern> patternRegistry = level.registryAccess().lookupOrThrow(Registries.TRIM_PATTERN);
        HolderLookup.RegistryLookup<TrimMaterial> materialRegistry = level.registryAccess().lookupOrThrow(Registries.TRIM_MATERIAL);

        Holder.Reference<TrimPattern> pattern = patternRegistry.getOrThrow(TrimPatterns.VEX);
        Holder.Reference<TrimMaterial> material = materialRegistry.getOrThrow(TrimMaterials.REDSTONE);

        ArmorTrim trim = new ArmorTrim(material, pattern);
        stack.set(DataComponents.TRIM, trim);

        HolderLookup.RegistryLookup<Enchantment> enchantmentRegistry = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        // Each slot gets a level-4 primary enchantment and a level-2 secondary one, applied
        // directly to the stack rather than rolled.
        switch (slot) {
            case HEAD -> {
                stack.enchant(enchantmentRegistry.getOrThrow(Enchantments.PROTECTION), 4);
                stack.enchant(enchantmentRegistry.getOrThrow(Enchantments.THORNS), 2);
            }
            case CHEST -> {
                stack.enchant(enchantmentRegistry.getOrThrow(Enchantments.FIRE_PROTECTION), 4);
                stack.enchant(enchantmentRegistry.getOrThrow(Enchantments.THORNS), 2);
            }
            case LEGS -> {
                stack.enchant(enchantmentRegistry.getOrThrow(Enchantments.BLAST_PROTECTION), 4);
                stack.enchant(enchantmentRegistry.getOrThrow(Enchantments.PROJECTILE_PROTECTION), 2);
            }
            case FEET -> {
                stack.enchant(enchantmentRegistry.getOrThrow(Enchantments.FEATHER_FALLING), 4);
                stack.enchant(enchantmentRegistry.getOrThrow(Enchantments.SOUL_SPEED), 2);
            }
            default -> stack.enchant(enchantmentRegistry.getOrThrow(Enchantments.PROTECTION), 4);
        }

        // The empty first line puts a gap between the item name and the lore text in the tooltip.
        List<Component> loreList = new ArrayList<>();
        loreList.add(Component.empty());
        loreList.add(Component.literal("§7Worn by the commander of the corruption horde."));
        loreList.add(Component.literal("§8Imbued with dark and restless energy."));
        stack.set(DataComponents.LORE, new net.minecraft.world.item.component.ItemLore(loreList));

        return stack;
    }

    /**
     * Chooses a main-hand weapon from the leader's mob class. weaponType starts at 0, so the
     * vindicator branch keeps code 0 and gets the axe name and the axe enchantments. If no branch
     * matches, weapon stays EMPTY and nothing is equipped.
     */
    private static void equipCorruptedWeaponForLeader(Mob mob, ServerLevel level) {
        ItemStack weapon = ItemStack.EMPTY;
        int weaponType = 0;
        String lore = "";

        if (mob instanceof Pillager) {
            weapon = new ItemStack(Items.CROSSBOW);
            weaponType = 1;
            lore = "A deadly ranged weapon tainted by the corruption.";
        } else if (mob instanceof Vindicator) {
            weapon = new ItemStack(Items.IRON_AXE);
            lore = "A heavy iron axe stained with dark energy.";
        } else if (mob instanceof AbstractSkeleton && !(mob instanceof WitherSkeleton)) {
            weapon = new ItemStack(Items.BOW);
            weaponType = 2;
            lore = "A withered bow echoing with dark whispers.";
        } else if (mob instanceof WitherSkeleton) {
            weapon = new ItemStack(Items.STONE_SWORD);
            weaponType = 3;
            lore = "A darkened stone blade scorched by the nether flames.";
        } else if (mob instanceof ZombifiedPiglin) {
            weapon = new ItemStack(Items.GOLDEN_SWORD);
            weaponType = 4;
            lore = "A golden blade heavy with the greed and corruption of the Nether.";
        } else if (mob instanceof Zombie || mob instanceof Husk) {
            weapon = new ItemStack(Items.IRON_SWORD);
            weaponType = 3;
            lore = "A rusted iron sword gripped by the corrupted flesh.";
        }

        if (!weapon.isEmpty()) {
            weapon.set(DataComponents.UNBREAKABLE, new net.minecraft.world.item.component.Unbreakable(true));
            // Code 3 covers both the wither-skeleton stone sword and the zombie iron sword, so
            // both show "Corrupted Sword". Members' stone swords are instead named "Corrupted
            // Stone Sword".
            String name = switch (weaponType) {
                case 1 -> "§5§lCorrupted Crossbow";
                case 2 -> "§5§lCorrupted Bow";
                case 3 -> "§5§lCorrupted Sword";
                case 4 -> "§5§lCorrupted Golden Sword";
                default -> "§5§lCorrupted Axe";
            };
            weapon.set(DataComponents.CUSTOM_NAME, Component.literal(name));
            setupCorruptedWeapon(weapon, level, lore, weaponType);
            mob.setItemSlot(EquipmentSlot.MAINHAND, weapon);
            mob.setDropChance(EquipmentSlot.MAINHAND, 0.0F);
        }
    }

    /**
     * Adds enchantments chosen by weaponType (1 crossbow, 2 bow, 3 Sharpness V sword, 4
     * Smite/Looting sword, any other value the axe set) and then replaces the stack's lore. Name
     * and unbreakable flag are left to the caller.
     */
    private static void setupCorruptedWeapon(ItemStack stack, ServerLevel level, String loreText, int weaponType) {
        HolderLookup.RegistryLookup<Enchantment> enchantmentRegistry = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);

        if (weaponType == 1) {
            stack.enchant(enchantmentRegistry.getOrThrow(Enchantments.QUICK_CHARGE), 3);
            stack.enchant(enchantmentRegistry.getOrThrow(Enchantments.MULTISHOT), 1);
            stack.enchant(enchantmentRegistry.getOrThrow(Enchantments.POWER), 4);
        } else if (weaponType == 2) {
            stack.enchant(enchantmentRegistry.getOrThrow(Enchantments.POWER), 4);
            stack.enchant(enchantmentRegistry.getOrThrow(Enchantments.FLAME), 1);
            stack.enchant(enchantmentRegistry.getOrThrow(Enchantments.PUNCH), 1);
        } else if (weaponType == 3) {
            stack.enchant(enchantmentRegistry.getOrThrow(Enchantments.SHARPNESS), 5);
            stack.enchant(enchantmentRegistry.getOrThrow(Enchantments.KNOCKBACK), 2);
        } else if (weaponType == 4) {
            stack.enchant(enchantmentRegistry.getOrThrow(Enchantments.SMITE), 5);
            stack.enchant(enchantmentRegistry.getOrThrow(Enchantments.LOOTING), 3);
        } else {
            stack.enchant(enchantmentRegistry.getOrThrow(Enchantments.SHARPNESS), 4);
            stack.enchant(enchantmentRegistry.getOrThrow(Enchantments.FIRE_ASPECT), 2);
        }

        List<Component> loreList = new ArrayList<>();
        loreList.add(Component.empty());
        loreList.add(Component.literal("§7" + loreText));
        loreList.add(Component.literal("§8Imbued with dark and restless energy."));
        stack.set(DataComponents.LORE, new net.minecraft.world.item.component.ItemLore(loreList));
    }

    /**
     * Handles only server-side deaths. The mob must carry one of the two exact horde names, and
     * the damage source's entity must be a player; for projectiles that is normally the shooter.
     */
    @SubscribeEvent
    public static void onCorruptedMemberDeath(LivingDeathEvent event) {
        if (!(event.getEntity().level() instanceof ServerLevel level)) return;
        LivingEntity deadEntity = event.getEntity();

        if (deadEntity instanceof Mob && deadEntity.hasCustomName() && deadEntity.getCustomName() != null) {
            String name = deadEntity.getCustomName().getString();

            // A custom name set by other means, such as a name tag, will no longer match this
            // string, and the leader then drops nothing.
            if ("§c§lCORRUPTED LEADER".equals(name) && event.getSource().getEntity() instanceof ServerPlayer) {
                // A 1% roll. The slots are checked from head to feet, and a copy of the first
                // stack whose name contains "Corrupted" is dropped before the loop stops. Leaders
                // only get one such piece, so at most one item drops. The leader's weapon never
                // drops here.
                if (level.random.nextFloat() < 0.01F) {
                    for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
                        ItemStack armor = deadEntity.getItemBySlot(slot);
                        if (!armor.isEmpty() && armor.has(DataComponents.CUSTOM_NAME) &&
                                Objects.requireNonNull(armor.get(DataComponents.CUSTOM_NAME)).getString().contains("Corrupted")) {
                            ItemEntity droppedItem = new ItemEntity(level, deadEntity.getX(), deadEntity.getY(), deadEntity.getZ(), armor.copy());
                            level.addFreshEntity(droppedItem);
                            break;
                        }
                    }
                }
            }

            if ("§4Corrupted Member".equals(name) && event.getSource().getEntity() instanceof ServerPlayer) {
                // A 3% roll. The weapon is built fresh from the mob's class instead of copied from
                // its hand, so it matches the spawn gear but does not reflect any wear or changes.
                // Classes without a branch produce EMPTY, and nothing is dropped.
                if (level.random.nextFloat() < 0.03F) {
                    ItemStack weapon = ItemStack.EMPTY;

                    if (deadEntity instanceof Pillager) {
                        weapon = new ItemStack(Items.CROSSBOW);
                        weapon.set(DataComponents.UNBREAKABLE, new net.minecraft.world.item.component.Unbreakable(true));
                        weapon.set(DataComponents.CUSTOM_NAME, Component.literal("§5§lCorrupted Crossbow"));
                        setupCorruptedWeapon(weapon, level, "A deadly ranged weapon tainted by the corruption.", 1);
                    } else if (deadEntity instanceof Vindicator) {
                        weapon = new ItemStack(Items.IRON_AXE);
                        weapon.set(DataComponents.UNBREAKABLE, new net.minecraft.world.item.component.Unbreakable(true));
                        weapon.set(DataComponents.CUSTOM_NAME, Component.literal("§5§lCorrupted Axe"));
                        setupCorruptedWeapon(weapon, level, "A heavy iron axe stained with dark energy.", 0);
                    } else if (deadEntity instanceof AbstractSkeleton && !(deadEntity instanceof WitherSkeleton)) {
                        weapon = new ItemStack(Items.BOW);
                        weapon.set(DataComponents.UNBREAKABLE, new net.minecraft.world.item.component.Unbreakable(true));
                        weapon.set(DataComponents.CUSTOM_NAME, Component.literal("§5§lCorrupted Bow"));
                        setupCorruptedWeapon(weapon, level, "A withered bow echoing with dark whispers.", 2);
                    } else if (deadEntity instanceof WitherSkeleton) {
                        weapon = new ItemStack(Items.STONE_SWORD);
                        weapon.set(DataComponents.UNBREAKABLE, new net.minecraft.world.item.component.Unbreakable(true));
                        weapon.set(DataComponents.CUSTOM_NAME, Component.literal("§5§lCorrupted Stone Sword"));
                        setupCorruptedWeapon(weapon, level, "A darkened stone blade scorched by the nether flames.", 3);
                    } else if (deadEntity instanceof ZombifiedPiglin) {
                        weapon = new ItemStack(Items.GOLDEN_SWORD);
                        weapon.set(DataComponents.UNBREAKABLE, new net.minecraft.world.item.component.Unbreakable(true));
                        weapon.set(DataComponents.CUSTOM_NAME, Component.literal("§5§lCorrupted Golden Sword"));
                        setupCorruptedWeapon(weapon, level, "A golden blade heavy with the greed and corruption of the Nether.", 4);
                    }

                    if (!weapon.isEmpty()) {
                        ItemEntity droppedWeapon = new ItemEntity(level, deadEntity.getX(), deadEntity.getY(), deadEntity.getZ(), weapon);
                        level.addFreshEntity(droppedWeapon);
                    }
                }
            }
        }
    }

    /**
     * Maps a roll of 0 to 99 to a helmet tier: 0-29 leather (30%), 30-54 chainmail (25%), 55-79
     * iron (25%), 80-94 gold (15%) and 95-99 diamond (5%). A roll of 57 gives an iron helmet.
     */
    @NotNull
    private static ItemStack getHelmet(int headType) {
        ItemStack helmet;
        if (headType < 30) helmet = new ItemStack(Items.LEATHER_HELMET);
        else if (headType < 55) helmet = new ItemStack(Items.CHAINMAIL_HELMET);
        else if (headType < 80) helmet = new ItemStack(Items.IRON_HELMET);
        else if (headType < 95) helmet = new ItemStack(Items.GOLDEN_HELMET);
        else helmet = new ItemStack(Items.DIAMOND_HELMET);
        return helmet;
    }
}
