/*
 * Tracks per-player counters and timestamps for card effects and saves them to NBT: kill, hit and
 * combo counts, last-hit and last-stack-increase times, and kills per entity type. Each map is
 * saved as a compound keyed by the player's UUID string, through shared helpers for the int and
 * long maps. Vengeance kills nest a second compound keyed by entity type id. Getters return 0 for
 * unknown players, and resetDailyStats empties the three count maps.
 */
package com.example.corruptioncards.card.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.EntityType;

public class PlayerStatsManager {
    private final Map<UUID, Integer> goldenTouchKills = new HashMap<>();
    private final Map<UUID, Integer> chainLightningHits = new HashMap<>();
    /**
     * Inner keys are entity-type registry id strings from BuiltInRegistries, so the counts save as
     * plain NBT keys without holding EntityType objects.
     */
    private final Map<UUID, Map<String, Integer>> vengeanceKills = new HashMap<>();
    private final Map<UUID, Integer> comboCounts = new HashMap<>();
    private final Map<UUID, Long> lastHitTimes = new HashMap<>();
    private final Map<UUID, Long> lastStackIncreaseTimes = new HashMap<>();

    /**
     * Nothing is cleared before reading. Entries from the tag are merged into whatever the maps
     * already hold and overwrite matching players, while players missing from the tag keep their
     * in-memory values.
     */
    public void load(CompoundTag nbt) {
        if (nbt.contains("VengeanceKills", Tag.TAG_COMPOUND)) {
            CompoundTag vList = nbt.getCompound("VengeanceKills");
            for (String uuidStr : vList.getAllKeys()) {
                try {
                    UUID playerId = UUID.fromString(uuidStr);
                    CompoundTag mobMap = vList.getCompound(uuidStr);
                    Map<String, Integer> killMap = new HashMap<>();
                    for (String mobId : mobMap.getAllKeys()) {
                        killMap.put(mobId, mobMap.getInt(mobId));
                    }
                    // Replaces the player's whole kill map with the one read from the tag.
                    vengeanceKills.put(playerId, killMap);
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
        loadUUIDIntMap(nbt, "GoldenTouchKills", goldenTouchKills);
        loadUUIDIntMap(nbt, "ChainLightningHits", chainLightningHits);
        loadUUIDIntMap(nbt, "ComboCounts", comboCounts);
        loadUUIDLongMap(nbt, "LastHitTimes", lastHitTimes);
        loadUUIDLongMap(nbt, "LastStackIncreaseTimes", lastStackIncreaseTimes);
    }

    public void save(CompoundTag nbt) {
        CompoundTag vList = new CompoundTag();
        for (Map.Entry<UUID, Map<String, Integer>> entry : vengeanceKills.entrySet()) {
            CompoundTag mobMap = new CompoundTag();
            for (Map.Entry<String, Integer> mEntry : entry.getValue().entrySet()) {
                mobMap.putInt(mEntry.getKey(), mEntry.getValue());
            }
            vList.put(entry.getKey().toString(), mobMap);
        }
        nbt.put("VengeanceKills", vList);

        saveUUIDIntMap(nbt, "GoldenTouchKills", goldenTouchKills);
        saveUUIDIntMap(nbt, "ChainLightningHits", chainLightningHits);
        saveUUIDIntMap(nbt, "ComboCounts", comboCounts);
        saveUUIDLongMap(nbt, "LastHitTimes", lastHitTimes);
        saveUUIDLongMap(nbt, "LastStackIncreaseTimes", lastStackIncreaseTimes);
    }

    /**
     * Entries whose key is not a UUID string are skipped one at a time. A missing or non-compound
     * key leaves the map as it is.
     */
    private void loadUUIDIntMap(CompoundTag nbt, String key, Map<UUID, Integer> map) {
        if (nbt.contains(key, Tag.TAG_COMPOUND)) {
            CompoundTag sub = nbt.getCompound(key);
            for (String uuidStr : sub.getAllKeys()) {
                try {
                    map.put(UUID.fromString(uuidStr), sub.getInt(uuidStr));
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
    }

    /**
     * Always writes the sub-compound, even when the map is empty.
     */
    private void saveUUIDIntMap(CompoundTag nbt, String key, Map<UUID, Integer> map) {
        CompoundTag sub = new CompoundTag();
        for (Map.Entry<UUID, Integer> entry : map.entrySet()) {
            sub.putInt(entry.getKey().toString(), entry.getValue());
        }
        nbt.put(key, sub);
    }

    private void loadUUIDLongMap(CompoundTag nbt, String key, Map<UUID, Long> map) {
        if (nbt.contains(key, Tag.TAG_COMPOUND)) {
            CompoundTag sub = nbt.getCompound(key);
            for (String uuidStr : sub.getAllKeys()) {
                try {
                    map.put(UUID.fromString(uuidStr), sub.getLong(uuidStr));
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
    }

    private void saveUUIDLongMap(CompoundTag nbt, String key, Map<UUID, Long> map) {
        CompoundTag sub = new CompoundTag();
        for (Map.Entry<UUID, Long> entry : map.entrySet()) {
            sub.putLong(entry.getKey().toString(), entry.getValue());
        }
        nbt.put(key, sub);
    }

    // combo
    public int getPlayerCombo(UUID playerId) {
        return comboCounts.getOrDefault(playerId, 0);
    }

    public void setPlayerCombo(UUID playerId, int combo) {
        comboCounts.put(playerId, combo);
    }

    public long getLastHitTime(UUID playerId) {
        return lastHitTimes.getOrDefault(playerId, 0L);
    }

    public void setLastHitTime(UUID playerId, long time) {
        lastHitTimes.put(playerId, time);
    }

    public long getLastStackIncreaseTime(UUID playerId) {
        return lastStackIncreaseTimes.getOrDefault(playerId, 0L);
    }

    public void setLastStackIncreaseTime(UUID playerId, long time) {
        lastStackIncreaseTimes.put(playerId, time);
    }

    // card specific methods
    public int getChainLightningHits(UUID playerId) {
        return chainLightningHits.getOrDefault(playerId, 0);
    }

    public void setChainLightningHits(UUID playerId, int hits) {
        chainLightningHits.put(playerId, hits);
    }

    public int getGoldenTouchKills(UUID playerId) {
        return goldenTouchKills.getOrDefault(playerId, 0);
    }

    public void setGoldenTouchKills(UUID playerId, int kills) {
        goldenTouchKills.put(playerId, kills);
    }

    public int getVengeanceKills(UUID playerId, EntityType<?> type) {
        String id = BuiltInRegistries.ENTITY_TYPE.getKey(type).toString();
        // Unknown players or types read as 0 through the empty Map.of() fallback, which is never
        // stored.
        return vengeanceKills.getOrDefault(playerId, Map.of()).getOrDefault(id, 0);
    }

    public void addVengeanceKill(UUID playerId, EntityType<?> type) {
        String id = BuiltInRegistries.ENTITY_TYPE.getKey(type).toString();
        // Creates the player's map on their first kill so the increment below always has a target.
        // For example, a stored 2 becomes 3, and a first kill stores 1.
        vengeanceKills.computeIfAbsent(playerId, k -> new HashMap<>());
        Map<String, Integer> playerVKills = vengeanceKills.get(playerId);
        playerVKills.put(id, playerVKills.getOrDefault(id, 0) + 1);
    }

    /**
     * Last-hit and last-stack-increase times are also kept, since only the three count maps are
     * emptied.
     */
    public void resetDailyStats() {
        goldenTouchKills.clear();
        chainLightningHits.clear();
        comboCounts.clear();
        // vengeance kills are not reset daily
    }

    /**
     * Sets the count to 0 rather than removing the entry. For a player with no recorded kills it
     * does nothing, so no empty map is created.
     */
    public void resetVengeanceKills(UUID playerId, EntityType<?> type) {
        String id = BuiltInRegistries.ENTITY_TYPE.getKey(type).toString();
        if (vengeanceKills.containsKey(playerId)) {
            vengeanceKills.get(playerId).put(id, 0);
        }
    }
}
