/*
 * Spawns one specially stocked wandering trader per in-game day while the lucky card
 * "mystic_merchant" is drawn for that day, and removes it when the card lapses or the trader sits
 * unused. tick first manages the tracked merchant. Then, if none has been spawned yet today, it
 * waits for a random time of day and calls spawnMysticMerchant, which places a named trader near a
 * random player, replaces its offers and announces its position. Four weakly keyed per-level maps
 * hold this state: the day already served, the pending spawn time, the tracked trader's UUID and
 * its spawn game time. onMerchantJoin refills the last two from the trader's saved tag.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

@EventBusSubscriber(modid = "corruptioncards")
public class MysticMerchantEffect {
    /**
     * Key in the trader's persistent data holding its spawn game time; having this key is also
     * what marks a trader as a Mystic Merchant in onMerchantJoin.
     */
    private static final String SPAWN_TIME_TAG = "MysticMerchantSpawnTime";

    /**
     * Per-level state is kept in memory only, weakly keyed so entries for an unloaded level can be
     * collected. This map holds the day number whose merchant was already handled.
     */
    private static final Map<ServerLevel, Long> SPAWNED_DAYS = new WeakHashMap<>();
    /**
     * Holds the pending time of day, from 2000 to 19999, at which today's merchant appears; it is
     * removed after spawning so the next day draws a new one.
     */
    private static final Map<ServerLevel, Integer> TARGET_SPAWN_TICKS = new WeakHashMap<>();
    /**
     * At most one merchant is tracked per level; a later put replaces the earlier UUID.
     */
    private static final Map<ServerLevel, UUID> ACTIVE_MERCHANT_UUIDS = new WeakHashMap<>();
    private static final Map<ServerLevel, Long> MERCHANT_SPAWN_GAME_TIME = new WeakHashMap<>();

    public static void tick(ServerLevel level, WorldCardData data) {
        // Example: day time 48500 gives day 2, and the card counts only if it was drawn on day 2
        // and the lucky list holds mystic_merchant.
        long currentDay = level.getDayTime() / Level.TICKS_PER_DAY;
        boolean isCardActive = data.getLastCardDay() == currentDay && data.getActiveLuckyCards().contains("mystic_merchant");

        UUID merchantUuid = ACTIVE_MERCHANT_UUIDS.get(level);
        if (merchantUuid != null) {
            // getEntity finds only entities loaded in this level; a null result falls through to
            // the else branch.
            net.minecraft.world.entity.Entity entity = level.getEntity(merchantUuid);
            if (entity instanceof WanderingTrader trader) {
                if (!isCardActive || trader.isRemoved()) {
                    // Card no longer active or trader removed: despawn and forget it
                    despawnMerchant(level, trader);
                    ACTIVE_MERCHANT_UUIDS.remove(level);
                    MERCHANT_SPAWN_GAME_TIME.remove(level);
                } else {
                    // Check if merchant has traded anything. If all trade uses are still 0, and has existed for > 10 mins (12000 ticks)
                    boolean hasTraded = trader.getOffers().stream().anyMatch(offer -> offer.getUses() > 0);
                    if (!hasTraded) {
                        // A missing spawn time defaults to 0, so in any world older than 12000
                        // ticks an untraded merchant is removed at once.
                        long spawnTime = MERCHANT_SPAWN_GAME_TIME.getOrDefault(level, 0L);
                        if (level.getGameTime() - spawnTime > 12000) {
                            // Despawn
                            despawnMerchant(level, trader);
                            ACTIVE_MERCHANT_UUIDS.remove(level);
                            MERCHANT_SPAWN_GAME_TIME.remove(level);
                        }
                    }
                }
            } else {
                // Trader entity is no longer loaded in the level
                ACTIVE_MERCHANT_UUIDS.remove(level);
                MERCHANT_SPAWN_GAME_TIME.remove(level);
            }
        }

        if (isCardActive) {
            Long lastSpawnedDay = SPAWNED_DAYS.get(level);
            // Runs at most once per day number; after SPAWNED_DAYS holds today, later calls skip
            // this block until the day changes.
            if (lastSpawnedDay == null || lastSpawnedDay != currentDay) {
                int currentDayTime = (int) (level.getDayTime() % Level.TICKS_PER_DAY);
                // The target is drawn on the first call of the day and kept until used. Example:
                // with a target of 7000 on day 2 (day time 48500), the spawn waits until day time
                // reaches 55000.
                int targetTick = TARGET_SPAWN_TICKS.computeIfAbsent(level, l -> 2000 + level.random.nextInt(18000));

                // If the card became active after the target time, the merchant spawns on this
                // very call.
                if (currentDayTime >= targetTick) {
                    spawnMysticMerchant(level);
                    // The day is marked even when spawnMysticMerchant returned early for lack of
                    // players, so no merchant appears later that day.
                    SPAWNED_DAYS.put(level, currentDay);
                    TARGET_SPAWN_TICKS.remove(level);
                }
            }
        }
    }

    private static void spawnMysticMerchant(ServerLevel level) {
        if (level.players().isEmpty()) return;
        ServerPlayer player = level.players().get(level.random.nextInt(level.players().size()));
        BlockPos playerPos = player.blockPosition();

        // Coordinate offset 12 to 20 blocks away
        double angle = level.random.nextDouble() * 2 * Math.PI;
        // The angle covers a full circle and the distance runs from 12 up to 20. Example: a player
        // at x 100, z 100 with angle 0 and distance 15 gives x 115, z 100; the int casts truncate
        // toward zero.
        double distance = 12 + level.random.nextDouble() * 8;
        int spawnX = (int) (playerPos.getX() + Math.cos(angle) * distance);
        int spawnZ = (int) (playerPos.getZ() + Math.sin(angle) * distance);

        // MOTION_BLOCKING gives the Y just above the topmost solid or fluid block in that column,
        // so the trader stands on the surface, possibly on water.
        int spawnY = level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, spawnX, spawnZ);
        BlockPos spawnPos = new BlockPos(spawnX, spawnY, spawnZ);

        // When create returns null, nothing is spawned, tracked or announced.
        WanderingTrader trader = EntityType.WANDERING_TRADER.create(level);
        if (trader != null) {
            trader.setPos(spawnX, spawnY, spawnZ);
            trader.finalizeSpawn(level, level.getCurrentDifficultyAt(spawnPos), MobSpawnType.EVENT, null);

            trader.setCustomName(Component.literal("§d§l✨ Mystic Merchant ✨"));
            trader.setCustomNameVisible(true);
            // This tag is written before addFreshEntity, so the join event raised when the trader
            // is added already records the same UUID and time as the puts below.
            trader.getPersistentData().putLong(SPAWN_TIME_TAG, level.getGameTime());

            upgradeMerchantTrades(trader);

            level.addFreshEntity(trader);
            ACTIVE_MERCHANT_UUIDS.put(level, trader.getUUID());
            MERCHANT_SPAWN_GAME_TIME.put(level, level.getGameTime());

            // Broadcast message
            level.getServer().getPlayerList().broadcastSystemMessage(
                    Component.literal("§d§l✨ A Mystic Merchant has appeared at X: " + spawnX + ", Y: " + spawnY + ", Z: " + spawnZ + "! Seek him out! ✨"),
                    false
            );

            level.playSound(null, spawnPos, SoundEvents.WANDERING_TRADER_DRINK_MILK, SoundSource.AMBIENT, 1.0F, 1.0F);
            level.sendParticles(ParticleTypes.ENCHANT, spawnX + 0.5, spawnY + 1.0, spawnZ + 0.5, 35, 0.5, 1.0, 0.5, 0.2);
        }
    }

    @SubscribeEvent
    public static void onMerchantJoin(EntityJoinLevelEvent event) {
        // A merchant whose chunk loads again is tracked again
        if (event.getLevel() instanceof ServerLevel level && event.getEntity() instanceof WanderingTrader trader
                && trader.getPersistentData().contains(SPAWN_TIME_TAG)) {
            // This runs for fresh spawns and chunk reloads alike. The stored time keeps the idle
            // timer counting from the original spawn rather than from the reload.
            ACTIVE_MERCHANT_UUIDS.put(level, trader.getUUID());
            MERCHANT_SPAWN_GAME_TIME.put(level, trader.getPersistentData().getLong(SPAWN_TIME_TAG));
        }
    }

    private static void despawnMerchant(ServerLevel level, WanderingTrader trader) {
        BlockPos pos = trader.blockPosition();
        level.playSound(null, pos, SoundEvents.WANDERING_TRADER_DISAPPEARED, SoundSource.AMBIENT, 1.0F, 1.0F);
        level.sendParticles(ParticleTypes.POOF, pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5, 20, 0.5, 1.0, 0.5, 0.1);
        // discard removes the trader without a death, so it drops nothing.
        trader.discard();
    }

    /**
     * Replaces all offers with ten fixed listings plus one of nine gear listings, picked uniformly
     * with the trader's own random source.
     */
    private static void upgradeMerchantTrades(WanderingTrader trader) {
        // MerchantOffer takes cost, result, max uses, xp and price multiplier. The first four
        // potions allow 8 trades at 2 xp each, and the next four allow 6 trades at 5 xp each.
        VillagerTrades.ItemListing[] fixedTrades = {
                // 1. Buffed Potions (Non-Splash)
                (traderEntity, random) -> new MerchantOffer(
                        new ItemCost(Items.EMERALD, 7),
                        getPotionStack(Potions.STRONG_STRENGTH),
                        8, 2, 0.05f),
                (traderEntity, random) -> new MerchantOffer(
                        new ItemCost(Items.EMERALD, 4),
                        getPotionStack(Potions.INVISIBILITY),
                        8, 2, 0.05f),
                (traderEntity, random) -> new MerchantOffer(
                        new ItemCost(Items.EMERALD, 8),
                        getPotionStack(Potions.LONG_NIGHT_VISION),
                        8, 2, 0.05f),
                (traderEntity, random) -> new MerchantOffer(
                        new ItemCost(Items.EMERALD, 4),
                        getPotionStack(Potions.STRONG_SWIFTNESS),
                        8, 2, 0.05f),
                (traderEntity, random) -> new MerchantOffer(
                        new ItemCost(Items.EMERALD, 6),
                        getPotionStack(Potions.STRONG_REGENERATION),
                        6, 5, 0.05f), // Configured to 6 Emeralds for Strong Regeneration
                (traderEntity, random) -> new MerchantOffer(
                        new ItemCost(Items.EMERALD, 5),
                        getPotionStack(Potions.LONG_FIRE_RESISTANCE),
                        6, 5, 0.05f),
                (traderEntity, random) -> new MerchantOffer(
                        new ItemCost(Items.EMERALD, 3),
                        getPotionStack(Potions.LONG_LEAPING),
                        6, 5, 0.05f),
                (traderEntity, random) -> new MerchantOffer(
                        new ItemCost(Items.EMERALD, 9),
                        getPotionStack(Potions.LONG_TURTLE_MASTER),
                        6, 5, 0.05f),

                // 2. 3 Gunpowder for 2 Emeralds
                (traderEntity, random) -> new MerchantOffer(
                        new ItemCost(Items.EMERALD, 2),
                        new ItemStack(Items.GUNPOWDER, 3),
                        12, 1, 0.05f),

                // 3. 8 Firework Rockets for 3 Emeralds
                (traderEntity, random) -> new MerchantOffer(
                        new ItemCost(Items.EMERALD, 3),
                        new ItemStack(Items.FIREWORK_ROCKET, 8),
                        10, 1, 0.05f)
        };

        VillagerTrades.ItemListing[] customGearPool = {
                // Sword: 33 Emeralds, Sharpness IV, Fire Aspect II
                (traderEntity, random) -> createGearOffer(traderEntity, Items.DIAMOND_SWORD, "§d§lMystic Blade", 33, Enchantments.SHARPNESS, 4, Enchantments.FIRE_ASPECT, 2),

                // Pickaxe: 28 Emeralds, Efficiency IV, Fortune III
                (traderEntity, random) -> createGearOffer(traderEntity, Items.DIAMOND_PICKAXE, "§d§lMystic Pickaxe", 28, Enchantments.EFFICIENCY, 4, Enchantments.FORTUNE, 3),

                // Axe: 23 Emeralds, Efficiency IV, Unbreaking III
                (traderEntity, random) -> createGearOffer(traderEntity, Items.DIAMOND_AXE, "§d§lMystic Axe", 23, Enchantments.EFFICIENCY, 4, Enchantments.UNBREAKING, 3),

                // Shovel: 19 Emeralds, Efficiency IV, Fortune III
                (traderEntity, random) -> createGearOffer(traderEntity, Items.DIAMOND_SHOVEL, "§d§lMystic Shovel", 19, Enchantments.EFFICIENCY, 4, Enchantments.FORTUNE, 3),

                // Hoe: 17 Emeralds, Efficiency IV, Fortune III
                (traderEntity, random) -> createGearOffer(traderEntity, Items.DIAMOND_HOE, "§d§lMystic Hoe", 17, Enchantments.EFFICIENCY, 4, Enchantments.FORTUNE, 3),

                // Helmet: 29 Emeralds, Protection IV, Unbreaking III
                (traderEntity, random) -> createGearOffer(traderEntity, Items.DIAMOND_HELMET, "§d§lMystic Helmet", 29, Enchantments.PROTECTION, 4, Enchantments.UNBREAKING, 3),

                // Chestplate: 40 Emeralds, Protection IV, Unbreaking III
                (traderEntity, random) -> createGearOffer(traderEntity, Items.DIAMOND_CHESTPLATE, "§d§lMystic Chestplate", 40, Enchantments.PROTECTION, 4, Enchantments.UNBREAKING, 3),

                // Leggings: 36 Emeralds, Protection IV, Unbreaking III
                (traderEntity, random) -> createGearOffer(traderEntity, Items.DIAMOND_LEGGINGS, "§d§lMystic Leggings", 36, Enchantments.PROTECTION, 4, Enchantments.UNBREAKING, 3),

                // Boots: 25 Emeralds, Protection IV, Feather Falling III
                (traderEntity, random) -> createGearOffer(traderEntity, Items.DIAMOND_BOOTS, "§d§lMystic Boots", 25, Enchantments.PROTECTION, 4, Enchantments.FEATHER_FALLING, 3)
        };

        // Clearing first drops whatever offers the trader already had, so only the listings below
        // are sold.
        trader.getOffers().clear();

        // Fill with the 10 fixed trades
        for (VillagerTrades.ItemListing trade : fixedTrades) {
            trader.getOffers().add(trade.getOffer(trader, trader.getRandom()));
        }

        // Append 1 random gear trade
        VillagerTrades.ItemListing randomGearTrade = customGearPool[trader.getRandom().nextInt(customGearPool.length)];
        trader.getOffers().add(randomGearTrade.getOffer(trader, trader.getRandom()));
    }

    /**
     * Builds a one-use gear offer worth 15 xp. It resolves both enchantment keys against the
     * trader level's registry, applies them at the given levels, names the item and prices it at
     * emeraldCost emeralds. A null key is skipped, while a key missing from the registry makes
     * getOrThrow throw.
     */
    private static MerchantOffer createGearOffer(Entity traderEntity, net.minecraft.world.level.ItemLike itemLike, String customName, int emeraldCost, net.minecraft.resources.ResourceKey<net.minecraft.world.item.enchantment.Enchantment> enc1, int level1, net.minecraft.resources.ResourceKey<net.minecraft.world.item.enchantment.Enchantment> enc2, int level2) {
        ItemStack stack = new ItemStack(itemLike);

        // Enchantments are resolved from the level's dynamic registry
        net.minecraft.core.HolderLookup.RegistryLookup<net.minecraft.world.item.enchantment.Enchantment> enchantmentRegistry = traderEntity.level().registryAccess().lookupOrThrow(net.minecraft.core.registries.Registries.ENCHANTMENT);

        if (enc1 != null) {
            stack.enchant(enchantmentRegistry.getOrThrow(enc1), level1);
        }
        if (enc2 != null) {
            stack.enchant(enchantmentRegistry.getOrThrow(enc2), level2);
        }
        // CUSTOM_NAME replaces the item's default display name.
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(customName));

        // Each gear offer can be bought only once
        return new MerchantOffer(
                new ItemCost(Items.EMERALD, emeraldCost),
                stack,
                1, 15, 0.2f);
    }

    private static ItemStack getPotionStack(Holder<Potion> potion) {
        // Items.POTION is the drinkable form, so these offers never sell splash or lingering
        // potions.
        ItemStack stack = new ItemStack(Items.POTION);
        stack.set(DataComponents.POTION_CONTENTS, new PotionContents(potion));
        return stack;
    }
}
