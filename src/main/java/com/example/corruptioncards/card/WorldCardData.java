/*
 * Keeps this mod's world-wide card state in one saved record: the ids of active permanent and
 * lucky cards, the last day handled, and four managers for pots, catastrophes, player stats and
 * pending card choices. get returns the one shared instance, and load and save carry the two
 * lists, the day and then each manager's data through one shared CompoundTag. Callers run
 * checkDayChange with the current day to drop daily state, and addCard to register a drawn card
 * and roll its catastrophe timer. Each mutator here calls setDirty so the game writes the record
 * on its next save.
 */
package com.example.corruptioncards.card;

import com.example.corruptioncards.card.manager.CatastropheManager;
import com.example.corruptioncards.card.manager.MysticalPotsManager;
import com.example.corruptioncards.card.manager.PendingSelectionManager;
import com.example.corruptioncards.card.manager.PlayerStatsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

import org.jetbrains.annotations.NotNull;

public class WorldCardData extends SavedData {

    /**
     * Key under which the record is stored in the overworld's data storage; renaming it means
     * existing saves are no longer read.
     */
    private static final String DATA_NAME = "corruption_cards_data";
    /**
     * One generator shared by the cooldown rolls in addCard and handed to the catastrophe manager
     * on load.
     */
    private final Random random = new Random();
    
    /**
     * Card ids in draw order; addCard keeps them free of duplicates, but load appends saved
     * entries as they are.
     */
    private final List<String> activePermanentCards = new ArrayList<>();
    /**
     * Cleared by every day change, unlike the permanent list.
     */
    private final List<String> activeLuckyCards = new ArrayList<>();
    /**
     * -1 means no day has been handled yet, so the first checkDayChange with any real day resets
     * daily state.
     */
    private long lastCardDay = -1;

    // Managers
    private final MysticalPotsManager mysticalPotsManager = new MysticalPotsManager();
    private final CatastropheManager catastropheManager = new CatastropheManager();
    private final PlayerStatsManager playerStatsManager = new PlayerStatsManager();
    private final PendingSelectionManager pendingSelectionManager = new PendingSelectionManager();

    /**
     * Always resolves through the overworld, so every dimension shares one instance;
     * computeIfAbsent runs load when saved data exists under DATA_NAME, otherwise the no-argument
     * constructor.
     */
    public static WorldCardData get(ServerLevel serverLevel) {
        ServerLevel overworld = serverLevel.getServer().overworld();
        DimensionDataStorage storage = overworld.getDataStorage();
        return storage.computeIfAbsent(new SavedData.Factory<>(WorldCardData::new, WorldCardData::load, null), DATA_NAME);
    }

    /**
     * Builds a fresh instance and fills it; a missing list key reads as an empty list, and a
     * missing LastCardDay leaves -1.
     */
    public static WorldCardData load(CompoundTag tag, HolderLookup.Provider registries) {
        WorldCardData data = new WorldCardData();
        
        ListTag permList = tag.getList("PermanentCards", Tag.TAG_STRING);
        for (int i = 0; i < permList.size(); i++) data.activePermanentCards.add(permList.getString(i));

        ListTag luckyList = tag.getList("LuckyCards", Tag.TAG_STRING);
        for (int i = 0; i < luckyList.size(); i++) data.activeLuckyCards.add(luckyList.getString(i));

        if (tag.contains("LastCardDay")) data.lastCardDay = tag.getLong("LastCardDay");

        // Runs after the permanent list is filled, since the catastrophe manager receives that
        // list and the shared random.
        data.catastropheManager.load(tag, data.activePermanentCards, data.random);
        data.playerStatsManager.load(tag);
        data.pendingSelectionManager.load(tag);
        data.mysticalPotsManager.load(tag);

        return data;
    }

    @NotNull
    @Override
    public CompoundTag save(@NotNull CompoundTag tag, HolderLookup.@NotNull Provider registries) {
        ListTag permList = new ListTag();
        for (String id : activePermanentCards) permList.add(StringTag.valueOf(id));
        tag.put("PermanentCards", permList);

        ListTag luckyList = new ListTag();
        for (String id : activeLuckyCards) luckyList.add(StringTag.valueOf(id));
        tag.put("LuckyCards", luckyList);

        tag.putLong("LastCardDay", lastCardDay);

        catastropheManager.save(tag);
        playerStatsManager.save(tag);
        pendingSelectionManager.save(tag);
        mysticalPotsManager.save(tag);

        return tag;
    }

    // --- LÓGICA ---

    public void checkDayChange(ServerLevel level, long currentDay) {
        // Compares by inequality, so a day going backwards also resets. Example: lastCardDay 3,
        // currentDay 4 clears lucky cards, pots, daily counters and stats, then stores 4; a second
        // call with 4 does nothing. Permanent cards stay.
        if (this.lastCardDay != currentDay) {
            this.activeLuckyCards.clear();
            mysticalPotsManager.clear(level);
            catastropheManager.resetDailyCounters();
            playerStatsManager.resetDailyStats();
            this.lastCardDay = currentDay;
            setDirty();
        }
    }

    public void addCard(CardData card) {
        // A permanent card is added once, and its cooldown is rolled only on that first add, so
        // drawing it again keeps the running timer.
        if (card.type() == CardType.PERMANENT) {
            if (!activePermanentCards.contains(card.id())) {
                activePermanentCards.add(card.id());
                // Set cooldowns via manager
                switch (card.id()) {
                    // Each roll is a base plus nextInt's exclusive bound; earthquake gives 6000 to
                    // 35999, the_hunt gives 24000 to 47999.
                    case "earthquake" -> catastropheManager.setEarthquakeCooldown(6000 + random.nextInt(30000));
                    case "monster_horde" -> catastropheManager.setHordeCooldown(6000 + random.nextInt(18000));
                    case "the_hunt" -> catastropheManager.setHuntCooldown(24000 + random.nextInt(24000));
                    case "infestation" -> catastropheManager.setInfestationCooldown(12000 + random.nextInt(24000));
                    case "world_bosses" -> catastropheManager.setWorldBossCooldown(36000 + random.nextInt(36000));
                    case "unknown" -> catastropheManager.setUnknownCooldown(24000 + random.nextInt(24000));
                    case "immortal_silverfish" -> catastropheManager.setSilverfishCooldown(12000 + random.nextInt(24000));
                    // Permanent ids not listed here are recorded but get no cooldown.
                    default -> { }
                }
            }
        } else {
            // Lucky cards also stay unique in the list, but the cooldown below is rolled again on
            // every add, even for a card already present.
            if (!activeLuckyCards.contains(card.id())) {
                activeLuckyCards.add(card.id());
            }
            if (card.id().equals("fallen_star")) {
                // Yields 4000 to 7999; chicken_chokey below yields 3000 to 8999.
                catastropheManager.setFallenStarCooldown(4000 + random.nextInt(4000));
            } else if (card.id().equals("chicken_chokey")) {
                catastropheManager.setChickenChokeyCooldown(3000 + random.nextInt(6000));
            }
        }
        // Marks dirty even when the card was already active and nothing changed.
        setDirty();
    }

    // --- DELEGATION TO MANAGERS ---

    // Managers Access
    public CatastropheManager getCatastropheManager() {
        // Returns the live manager; calls made on it directly don't call setDirty, so a caller
        // that changes it must mark this record dirty itself.
        return catastropheManager;
    }

    public void setPendingSelection(java.util.UUID playerId, List<CardData> cards, boolean showIntro) {
        // Stores the offered cards for one player and whether the intro should show, then marks
        // the record for saving.
        pendingSelectionManager.setSelection(playerId, cards, showIntro);
        setDirty();
    }

    public boolean hasPendingSelection(java.util.UUID playerId) {
        // Read-only lookups like this one leave the dirty flag alone.
        return pendingSelectionManager.hasSelection(playerId);
    }

    public List<CardData> getPendingCards(java.util.UUID playerId) {
        return pendingSelectionManager.getPendingCards(playerId);
    }

    public boolean shouldShowPendingIntro(java.util.UUID playerId) {
        return pendingSelectionManager.shouldShowIntro(playerId);
    }

    public void clearPendingSelection(java.util.UUID playerId) {
        // Removes the player's stored choice, typically once a selection is resolved, and marks
        // the record for saving.
        pendingSelectionManager.clear(playerId);
        setDirty();
    }

    // Pot Manager Access
    public void addMysticalPot(BlockPos pos) { 
        // Pot positions live in the pots manager and are wiped by checkDayChange, so they last
        // only for the current day.
        mysticalPotsManager.add(pos);
        setDirty(); 
    }
    public void removeMysticalPot(BlockPos pos) { 
        mysticalPotsManager.remove(pos);
        setDirty(); 
    }
    public boolean isMysticalPot(BlockPos pos) { 
        return mysticalPotsManager.contains(pos); 
    }

    // Player Stats Access
    public int getPlayerCombo(java.util.UUID id) { return playerStatsManager.getPlayerCombo(id); }
    /**
     * Combo and the other per-player values below are reset by resetDailyStats on each day change.
     */
    public void setPlayerCombo(java.util.UUID id, int val) { playerStatsManager.setPlayerCombo(id, val); setDirty(); }
    
    public long getLastHitTime(java.util.UUID id) { return playerStatsManager.getLastHitTime(id); }
    public void setLastHitTime(java.util.UUID id, long val) { playerStatsManager.setLastHitTime(id, val); setDirty(); }
    
    public long getLastStackIncreaseTime(java.util.UUID id) { return playerStatsManager.getLastStackIncreaseTime(id); }
    public void setLastStackIncreaseTime(java.util.UUID id, long val) { playerStatsManager.setLastStackIncreaseTime(id, val); setDirty(); }

    public int getChainLightningHits(java.util.UUID id) { return playerStatsManager.getChainLightningHits(id); }
    public void setChainLightningHits(java.util.UUID id, int val) { playerStatsManager.setChainLightningHits(id, val); setDirty(); }

    public int getGoldenTouchKills(java.util.UUID id) { return playerStatsManager.getGoldenTouchKills(id); }
    public void setGoldenTouchKills(java.util.UUID id, int val) { playerStatsManager.setGoldenTouchKills(id, val); setDirty(); }

    public int getVengeanceKills(java.util.UUID id, EntityType<?> type) { return playerStatsManager.getVengeanceKills(id, type); }
    /**
     * Vengeance kills are counted per player and per entity type; add and reset touch only that
     * pair.
     */
    public void addVengeanceKill(java.util.UUID id, EntityType<?> type) { playerStatsManager.addVengeanceKill(id, type); setDirty(); }
    public void resetVengeanceKills(java.util.UUID id, EntityType<?> type) { playerStatsManager.resetVengeanceKills(id, type); setDirty(); }


    // Delegates to CatastropheManager
    public List<CatastropheManager.ActiveFallenStar> getActiveFallenStars() { return catastropheManager.getActiveFallenStars(); }
    public int getExplosiveBarrelCooldown() { return catastropheManager.getExplosiveBarrelCooldown(); }
    public void setExplosiveBarrelCooldown(int val) { catastropheManager.setExplosiveBarrelCooldown(val); setDirty(); }
    public int getWorldBossCooldown() { return catastropheManager.getWorldBossCooldown(); }
    public void setWorldBossCooldown(int val) { catastropheManager.setWorldBossCooldown(val); setDirty(); }
    public int getInfestationCooldown() { return catastropheManager.getInfestationCooldown(); }
    public void setInfestationCooldown(int val) { catastropheManager.setInfestationCooldown(val); setDirty(); }
    public int getInfestationDuration() { return catastropheManager.getInfestationDuration(); }
    public void setInfestationDuration(int val) { catastropheManager.setInfestationDuration(val); setDirty(); }
    public int getLuckyKingCooldown() { return catastropheManager.getLuckyKingCooldown(); }
    public void setLuckyKingCooldown(int val) { catastropheManager.setLuckyKingCooldown(val); setDirty(); }
    /**
     * A per-day flag, presumably cleared by resetDailyCounters when checkDayChange sees a new day.
     */
    public boolean isLuckyKingSpawnedToday() { return catastropheManager.isLuckyKingSpawnedToday(); }
    public void setLuckyKingSpawnedToday(boolean val) { catastropheManager.setLuckyKingSpawnedToday(val); setDirty(); }
    
    // Fallen Star
    public int getFallenStarCooldown() { return catastropheManager.getFallenStarCooldown(); }
    public void setFallenStarCooldown(int val) { catastropheManager.setFallenStarCooldown(val); setDirty(); }
    public int getFallenStarsCountToday() { return catastropheManager.getFallenStarsCountToday(); }
    /**
     * The count of stars for the day is stored in the catastrophe manager next to the other daily
     * counters.
     */
    public void setFallenStarsCountToday(int val) { catastropheManager.setFallenStarsCountToday(val); setDirty(); }
    
    // Hunt and Horde cooldowns
    public int getHuntCooldown() { return catastropheManager.getHuntCooldown(); }
    /**
     * The hunt cooldown is also rolled by addCard when the_hunt is first drawn; calling this
     * overwrites that roll.
     */
    public void setHuntCooldown(int val) { catastropheManager.setHuntCooldown(val); setDirty(); }
    public int getHuntDuration() { return catastropheManager.getHuntDuration(); }
    public void setHuntDuration(int val) { catastropheManager.setHuntDuration(val); setDirty(); }
    public int getHordeCooldown() { return catastropheManager.getHordeCooldown(); }
    public void setHordeCooldown(int val) { catastropheManager.setHordeCooldown(val); setDirty(); }

    public int getEarthquakeCooldown() { return catastropheManager.getEarthquakeCooldown(); }
    /**
     * Same for earthquake: addCard sets the first value, and this setter replaces it.
     */
    public void setEarthquakeCooldown(int val) { catastropheManager.setEarthquakeCooldown(val); setDirty(); }
    public int getEarthquakeDuration() { return catastropheManager.getEarthquakeDuration(); }
    public void setEarthquakeDuration(int val) { catastropheManager.setEarthquakeDuration(val); setDirty(); }

    // Chicken Chokey
    public int getChickenChokeyCooldown() { return catastropheManager.getChickenChokeyCooldown(); }
    /**
     * Rolled again by addCard each time chicken_chokey is drawn, so a fresh draw replaces a value
     * set here.
     */
    public void setChickenChokeyCooldown(int val) { catastropheManager.setChickenChokeyCooldown(val); setDirty(); }
    public int getChickenChokeyRemainingSpawns() { return catastropheManager.getChickenChokeyRemainingSpawns(); }
    public void setChickenChokeyRemainingSpawns(int val) { catastropheManager.setChickenChokeyRemainingSpawns(val); setDirty(); }
    public int getChickenChokeySpawnDelay() { return catastropheManager.getChickenChokeySpawnDelay(); }
    public void setChickenChokeySpawnDelay(int val) { catastropheManager.setChickenChokeySpawnDelay(val); setDirty(); }
    /**
     * The target is kept as separate X and Z doubles, with no Y stored here.
     */
    public double getChickenChokeyTargetX() { return catastropheManager.getChickenChokeyTargetX(); }
    public void setChickenChokeyTargetX(double val) { catastropheManager.setChickenChokeyTargetX(val); setDirty(); }
    public double getChickenChokeyTargetZ() { return catastropheManager.getChickenChokeyTargetZ(); }
    public void setChickenChokeyTargetZ(double val) { catastropheManager.setChickenChokeyTargetZ(val); setDirty(); }

    // Unknown
    public int getUnknownCooldown() { return catastropheManager.getUnknownCooldown(); }
    /**
     * addCard seeds this when "unknown" is first drawn, with 24000 to 47999.
     */
    public void setUnknownCooldown(int val) { catastropheManager.setUnknownCooldown(val); setDirty(); }
    public float getHiddenMysteryShift() { return catastropheManager.getHiddenMysteryShift(); }
    public void setHiddenMysteryShift(float val) { catastropheManager.setHiddenMysteryShift(val); setDirty(); }

    // Getters
    public long getLastCardDay() { return lastCardDay; }
    /**
     * Both getters return the live lists; changes made through them skip setDirty and the
     * uniqueness check in addCard.
     */
    public List<String> getActivePermanentCards() { return activePermanentCards; }
    public List<String> getActiveLuckyCards() { return activeLuckyCards; }
}
