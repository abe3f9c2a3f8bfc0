/*
 * Holds the saved timers and per-event state for a set of random world events. Apart from loading,
 * saving and a daily reset, it has no logic of its own. Other code reads and writes each counter
 * through the getters and setters. load restores everything from a CompoundTag and rolls first
 * cooldowns for active cards, and save writes it all back under the same keys. The fallen-star
 * list is handed out by reference, so callers edit it in place. Call load before use, because the
 * random first cooldowns are only set there.
 */
package com.example.corruptioncards.card.manager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

public class CatastropheManager {

    /**
     * Only the horizontal target coordinates are kept. They are saved and restored as doubles and
     * stay 0 until load or a setter supplies them.
     */
    private double chickenChokeyTargetX = 0;
    private double chickenChokeyTargetZ = 0;
    /**
     * Null means no silverfish is tracked. save omits the key in that case and load resets the
     * field to null when the key is absent, so the null state survives a save and load.
     */
    private UUID activeSilverfishUuid = null;

    /**
     * Immutable snapshot of one star's position and remaining ticks. To count a star down, callers
     * must replace its entry in the list with a new record, because the record cannot be changed.
     * Stored in NBT as X, Y, Z and Ticks.
     */
    public record ActiveFallenStar(double x, double y, double z, int remainingTicks) {}
    
    private final List<ActiveFallenStar> activeFallenStars = new ArrayList<>();
    
    /**
     * For events with a cooldown and duration pair, load treats the event as idle only when both
     * are 0, and only then rolls a new random cooldown.
     */
    private int earthquakeCooldown = 0;
    private int earthquakeDuration = 0;
    private int hordeCooldown = 0;
    private int hordeDuration = 0;
    private int huntCooldown = 0;
    private int huntDuration = 0;
    private int fallenStarCooldown = 0;
    private int fallenStarsCountToday = 0;
    private int explosiveBarrelCooldown = 0;
    private int luckyKingCooldown = 0;
    private boolean luckyKingSpawnedToday = false;
    private int infestationCooldown = 0;
    private int infestationDuration = 0;
    private int worldBossCooldown = 0;
    private int chickenChokeyCooldown = 0;
    private int chickenChokeyRemainingSpawns = 0;
    private int chickenChokeySpawnDelay = 0;
    private int silverfishCooldown = 0;
    private int silverfishDuration = 0;
    private int unknownCooldown = 0;

    /**
     * Saved float with no initial roll, so it holds whatever load or the setter last gave it, 0 by
     * default.
     */
    private float hiddenMysteryShift = 0f;

    /**
     * Reads every counter from the tag, and a missing int, double or float key reads as 0, the
     * CompoundTag default. activeCards decides which events get a first cooldown, and random
     * supplies its value.
     */
    public void load(CompoundTag nbt, List<String> activeCards, Random random) {
        earthquakeCooldown = nbt.getInt("EarthquakeCooldown");
        earthquakeDuration = nbt.getInt("EarthquakeDuration");
        hordeCooldown = nbt.getInt("HordeCooldown");
        hordeDuration = nbt.getInt("HordeDuration");
        huntCooldown = nbt.getInt("HuntCooldown");
        huntDuration = nbt.getInt("HuntDuration");
        fallenStarCooldown = nbt.getInt("FallenStarCooldown");
        fallenStarsCountToday = nbt.getInt("FallenStarsCountToday");
        infestationCooldown = nbt.getInt("InfestationCooldown");
        infestationDuration = nbt.getInt("InfestationDuration");
        worldBossCooldown = nbt.getInt("WorldBossCooldown");
        chickenChokeyCooldown = nbt.getInt("ChickenChokeyCooldown");
        chickenChokeyRemainingSpawns = nbt.getInt("ChickenChokeyRemainingSpawns");
        chickenChokeySpawnDelay = nbt.getInt("ChickenChokeySpawnDelay");
        chickenChokeyTargetX = nbt.getDouble("ChickenChokeyTargetX");
        chickenChokeyTargetZ = nbt.getDouble("ChickenChokeyTargetZ");
        silverfishCooldown = nbt.getInt("SilverfishCooldown");
        silverfishDuration = nbt.getInt("SilverfishDuration");

        unknownCooldown = nbt.getInt("UnknownCooldown");
        hiddenMysteryShift = nbt.getFloat("HiddenMysteryShift");
        
        // Initialize cooldowns if they are 0 and the card is active
        if (activeCards.contains("world_bosses") && worldBossCooldown == 0) {
            // Rolls a value from 36000 to 71999, since nextInt(36000) yields 0 to 35999. World
            // bosses check only the cooldown because they have no duration field.
            worldBossCooldown = 36000 + random.nextInt(36000);
        }
        // The duration check keeps a running earthquake from also getting a cooldown. The roll
        // spans 6000 to 35999.
        if (activeCards.contains("earthquake") && earthquakeCooldown == 0 && earthquakeDuration == 0) {
            earthquakeCooldown = 6000 + random.nextInt(30000);
        }
        if (activeCards.contains("monster_horde") && hordeCooldown == 0 && hordeDuration == 0) {
            // Horde cooldown falls in 6000 to 23999.
            hordeCooldown = 6000 + random.nextInt(18000);
        }
        if (activeCards.contains("the_hunt") && huntCooldown == 0 && huntDuration == 0) {
            huntCooldown = 24000 + random.nextInt(24000);
        }
        if (activeCards.contains("infestation") && infestationCooldown == 0 && infestationDuration == 0) {
            infestationCooldown = 12000 + random.nextInt(24000);
        }
        // Like world bosses, this event has only a cooldown, so a cooldown of 0 alone triggers a
        // roll of 24000 to 47999.
        if (activeCards.contains("unknown") && unknownCooldown == 0) {
            unknownCooldown = 24000 + random.nextInt(24000);
        }
        if (activeCards.contains("immortal_silverfish") && silverfishCooldown == 0 && silverfishDuration == 0) {
            silverfishCooldown = 12000 + random.nextInt(24000); // 10-30 minutes initially
        }

        // These three are assigned only when their keys exist. A tag without them leaves the
        // values already in memory unchanged rather than zeroing them.
        if (nbt.contains("LuckyKingCooldown")) luckyKingCooldown = nbt.getInt("LuckyKingCooldown");
        if (nbt.contains("LuckyKingSpawnedToday")) luckyKingSpawnedToday = nbt.getBoolean("LuckyKingSpawnedToday");
        if (nbt.contains("ExplosiveBarrelCooldown")) explosiveBarrelCooldown = nbt.getInt("ExplosiveBarrelCooldown");
        if (nbt.hasUUID("ActiveSilverfishUuid")) activeSilverfishUuid = nbt.getUUID("ActiveSilverfishUuid");
        else activeSilverfishUuid = null;

        // Cleared first so that a second load replaces the stars from an earlier load instead of
        // appending to them.
        activeFallenStars.clear();
        // A missing or non-list tag leaves the star list empty.
        if (nbt.contains("ActiveFallenStars", Tag.TAG_LIST)) {
            ListTag list = nbt.getList("ActiveFallenStars", Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag t = list.getCompound(i);
                activeFallenStars.add(new ActiveFallenStar(
                        t.getDouble("X"),
                        t.getDouble("Y"),
                        t.getDouble("Z"),
                        t.getInt("Ticks")
                ));
            }
        }
    }

    /**
     * Writes every field under the keys load reads, so a save followed by a load restores the same
     * state. The one exception is the silverfish UUID, which is written only when it is set.
     */
    public void save(CompoundTag nbt) {
        nbt.putInt("EarthquakeCooldown", earthquakeCooldown);
        nbt.putInt("EarthquakeDuration", earthquakeDuration);
        nbt.putInt("HordeCooldown", hordeCooldown);
        nbt.putInt("HordeDuration", hordeDuration);
        nbt.putInt("HuntCooldown", huntCooldown);
        nbt.putInt("HuntDuration", huntDuration);
        nbt.putInt("FallenStarCooldown", fallenStarCooldown);
        nbt.putInt("FallenStarsCountToday", fallenStarsCountToday);
        nbt.putInt("ExplosiveBarrelCooldown", explosiveBarrelCooldown);
        nbt.putInt("LuckyKingCooldown", luckyKingCooldown);
        nbt.putBoolean("LuckyKingSpawnedToday", luckyKingSpawnedToday);
        nbt.putInt("InfestationCooldown", infestationCooldown);
        nbt.putInt("InfestationDuration", infestationDuration);
        nbt.putInt("WorldBossCooldown", worldBossCooldown);
        nbt.putInt("ChickenChokeyCooldown", chickenChokeyCooldown);
        nbt.putInt("ChickenChokeyRemainingSpawns", chickenChokeyRemainingSpawns);
        nbt.putInt("ChickenChokeySpawnDelay", chickenChokeySpawnDelay);
        nbt.putDouble("ChickenChokeyTargetX", chickenChokeyTargetX);
        nbt.putDouble("ChickenChokeyTargetZ", chickenChokeyTargetZ);
        nbt.putInt("UnknownCooldown", unknownCooldown);
        nbt.putFloat("HiddenMysteryShift", hiddenMysteryShift);
        nbt.putInt("SilverfishCooldown", silverfishCooldown);
        nbt.putInt("SilverfishDuration", silverfishDuration);
        if (activeSilverfishUuid != null) nbt.putUUID("ActiveSilverfishUuid", activeSilverfishUuid);

        // The star list is always written, even when empty, so load finds a list tag every time.
        ListTag list = new ListTag();
        for (ActiveFallenStar star : activeFallenStars) {
            CompoundTag t = new CompoundTag();
            t.putDouble("X", star.x());
            t.putDouble("Y", star.y());
            t.putDouble("Z", star.z());
            t.putInt("Ticks", star.remainingTicks());
            list.add(t);
        }
        nbt.put("ActiveFallenStars", list);
    }
    
    /**
     * Clears only the per-day values: the fallen-star count, the lucky-king flag and cooldown, and
     * the three chicken-chokey counters. Every other cooldown and duration, the chicken target
     * coordinates and the active stars carry over.
     */
    public void resetDailyCounters() {
        fallenStarsCountToday = 0;
        luckyKingSpawnedToday = false;
        luckyKingCooldown = 0;
        chickenChokeyCooldown = 0;
        chickenChokeyRemainingSpawns = 0;
        chickenChokeySpawnDelay = 0;
    }

    /**
     * Returns the live backing list, not a copy. Additions, removals and replacements made by
     * callers change what save writes.
     */
    public List<ActiveFallenStar> getActiveFallenStars() { return activeFallenStars; }

    public int getExplosiveBarrelCooldown() { return explosiveBarrelCooldown; }
    public void setExplosiveBarrelCooldown(int c) { explosiveBarrelCooldown = c; }
    
    public int getWorldBossCooldown() { return worldBossCooldown; }
    public void setWorldBossCooldown(int c) { worldBossCooldown = c; }
    
    public int getInfestationCooldown() { return infestationCooldown; }
    public void setInfestationCooldown(int c) { infestationCooldown = c; }
    public int getInfestationDuration() { return infestationDuration; }
    public void setInfestationDuration(int d) { infestationDuration = d; }
    
    public int getLuckyKingCooldown() { return luckyKingCooldown; }
    public void setLuckyKingCooldown(int c) { luckyKingCooldown = c; }
    public boolean isLuckyKingSpawnedToday() { return luckyKingSpawnedToday; }
    public void setLuckyKingSpawnedToday(boolean b) { luckyKingSpawnedToday = b; }
    
    public int getFallenStarCooldown() { return fallenStarCooldown; }
    public void setFallenStarCooldown(int c) { fallenStarCooldown = c; }
    public int getFallenStarsCountToday() { return fallenStarsCountToday; }
    public void setFallenStarsCountToday(int c) { fallenStarsCountToday = c; }
    
    public int getHuntCooldown() { return huntCooldown; }
    public void setHuntCooldown(int c) { huntCooldown = c; }
    public int getHuntDuration() { return huntDuration; }
    public void setHuntDuration(int d) { huntDuration = d; }
    
    public int getHordeCooldown() { return hordeCooldown; }
    public void setHordeCooldown(int c) { hordeCooldown = c; }

    public int getEarthquakeCooldown() { return earthquakeCooldown; }
    public void setEarthquakeCooldown(int c) { earthquakeCooldown = c; }
    public int getEarthquakeDuration() { return earthquakeDuration; }
    public void setEarthquakeDuration(int d) { earthquakeDuration = d; }

    public int getChickenChokeyCooldown() { return chickenChokeyCooldown; }
    public void setChickenChokeyCooldown(int c) { chickenChokeyCooldown = c; }
    public int getChickenChokeyRemainingSpawns() { return chickenChokeyRemainingSpawns; }
    public void setChickenChokeyRemainingSpawns(int r) { chickenChokeyRemainingSpawns = r; }
    public int getChickenChokeySpawnDelay() { return chickenChokeySpawnDelay; }
    public void setChickenChokeySpawnDelay(int d) { chickenChokeySpawnDelay = d; }

    public double getChickenChokeyTargetX() { return chickenChokeyTargetX; }
    public void setChickenChokeyTargetX(double x) { chickenChokeyTargetX = x; }
    public double getChickenChokeyTargetZ() { return chickenChokeyTargetZ; }
    public void setChickenChokeyTargetZ(double z) { chickenChokeyTargetZ = z; }

    public int getUnknownCooldown() { return unknownCooldown; }
    public void setUnknownCooldown(int c) { unknownCooldown = c; }
    public float getHiddenMysteryShift() { return hiddenMysteryShift; }
    public void setHiddenMysteryShift(float shift) { hiddenMysteryShift = shift; }

    public int getSilverfishCooldown() { return silverfishCooldown; }
    public void setSilverfishCooldown(int c) { silverfishCooldown = c; }
    public int getSilverfishDuration() { return silverfishDuration; }
    public void setSilverfishDuration(int d) { silverfishDuration = d; }
    public UUID getActiveSilverfishUuid() { return activeSilverfishUuid; }
    public void setActiveSilverfishUuid(UUID uuid) { activeSilverfishUuid = uuid; }
}
