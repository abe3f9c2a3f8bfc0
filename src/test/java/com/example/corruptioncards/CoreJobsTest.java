package com.example.corruptioncards;

import static org.junit.jupiter.api.Assertions.*;

import com.example.corruptioncards.block.ModBlocks;
import com.example.corruptioncards.card.CardData;
import com.example.corruptioncards.card.CardRegistry;
import com.example.corruptioncards.card.CardType;
import com.example.corruptioncards.card.WorldCardData;
import com.example.corruptioncards.card.manager.CatastropheManager;
import com.example.corruptioncards.client.ClientCardCache;
import com.example.corruptioncards.client.gui.ActiveCardsScreen;
import com.example.corruptioncards.client.gui.CardSelectionScreen;
import com.example.corruptioncards.client.gui.CorruptionIntroScreen;
import com.example.corruptioncards.network.EarthquakeShakePacket;
import com.example.corruptioncards.network.SelectCardPacket;
import com.example.corruptioncards.network.UpdateCardCachePacket;
import com.mojang.blaze3d.platform.InputConstants;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CoreJobsTest {
    static ServerPlayer relogin(TestWorld w, ServerPlayer old) {
        w.server.getPlayerList().remove(old);
        ServerPlayer p = new ServerPlayer(w.server, w.level, old.getGameProfile());
        p.getPersistentData().put("CorruptionCards", old.getPersistentData().getCompound("CorruptionCards").copy());
        p.setPos(0.5, 64, 0.5);
        w.server.getPlayerList().placeNewPlayer(p);
        return p;
    }

    static String title(CardData c) {
        return Component.translatable(c.titleKey()).getString();
    }

    @Test
    void loadRegistersBarrelPayloadsAndHandlers() {
        TestWorld w = new TestWorld();
        ResourceLocation rl = ResourceLocation.fromNamespaceAndPath("corruptioncards", "explosive_barrel");
        assertSame(ModBlocks.EXPLOSIVE_BARREL.get(), BuiltInRegistries.BLOCK.get(rl));
        assertSame(ModBlocks.EXPLOSIVE_BARREL.get(), ((BlockItem) BuiltInRegistries.ITEM.get(rl)).getBlock());
        assertTrue(w.cards().hasPendingSelection(w.player.getUUID()));
        PacketDistributor.sendToPlayer(w.player, new UpdateCardCachePacket(List.of("combo"), List.of("watchers")));
        assertTrue(ClientCardCache.hasLucky("combo") && ClientCardCache.hasPermanent("watchers"));
        w.activate("clean_world");
        assertNull(w.level.getEntity(w.spawn(EntityType.CREEPER, 3, 64, 3).getUUID()));
    }

    @Test
    void dailyOfferOpensIntroThenSelection() {
        TestWorld w = new TestWorld();
        List<CardData> offer = w.cards().getPendingCards(w.player.getUUID());
        assertEquals(3, offer.size());
        w.tick(59);
        assertNull(w.mc.screen);
        w.tick(1);
        assertInstanceOf(CorruptionIntroScreen.class, w.mc.screen);
        w.mc.setScreen(null);
        ServerPlayer p = relogin(w, w.player);
        w.tick(59);
        assertNull(w.mc.screen);
        w.tick(1);
        assertInstanceOf(CorruptionIntroScreen.class, w.mc.screen);
        PacketDistributor.sendToServer(new SelectCardPacket(offer.get(0).id()));
        w.mc.setScreen(null);
        w.level.setDayTime(24000);
        relogin(w, p);
        assertNotEquals(offer, w.cards().getPendingCards(p.getUUID()));
        w.tick(60);
        assertInstanceOf(CardSelectionScreen.class, w.mc.screen);
    }

    @Test
    void introButtonOpensSelectionWithSameCards() throws Exception {
        TestWorld w = new TestWorld();
        List<CardData> offer = w.cards().getPendingCards(w.player.getUUID());
        w.tick(60);
        Thread.sleep(400);
        assertEquals(0xFF, w.mc.renderFrame().getRGB(280, 440) >> 16 & 0xFF, "proceed button's outline shows");
        assertTrue(w.mc.click(240, 215));
        assertInstanceOf(CardSelectionScreen.class, w.mc.screen);
        w.mc.renderFrame();
        for (CardData c : offer) {
            assertTrue(w.mc.lastFrameText().contains(title(c)), c.id());
        }
    }

    @Test
    void choosingCardThroughScreenAddsIt() {
        TestWorld w = new TestWorld();
        UUID id = w.player.getUUID();
        List<CardData> offer = w.cards().getPendingCards(id);
        w.tick(60);
        w.mc.click(240, 215);
        w.activate(offer.get(1).id());
        w.mc.click(250, 240);
        assertTrue(w.player.chatLog.getLast().contains("[Action Denied]"));
        assertTrue(w.cards().hasPendingSelection(id));
        w.tick(9);
        assertNull(w.mc.screen);
        w.tick(1);
        assertNotNull(w.mc.screen);
        w.mc.click(240, 215);
        assertInstanceOf(CardSelectionScreen.class, w.mc.screen);
        CardData c = offer.get(0);
        boolean lucky = c.type() == CardType.LUCKY;
        w.mc.click(130, 240);
        assertNull(w.mc.screen);
        assertTrue((lucky ? w.cards().getActiveLuckyCards() : w.cards().getActivePermanentCards()).contains(c.id()));
        assertFalse(w.cards().hasPendingSelection(id));
        assertTrue(w.player.chatLog.getLast().contains(lucky ? "[Blessing Accepted]" : "[World Corrupted]"));
        assertTrue(lucky ? ClientCardCache.hasLucky(c.id()) : ClientCardCache.hasPermanent(c.id()));
    }

    @Test
    void newDayExpiresLuckyCardsAndOffersAgain() {
        TestWorld w = new TestWorld();
        UUID id = w.player.getUUID();
        WorldCardData d = w.cards();
        w.tick(60);
        w.mc.click(240, 215);
        w.mc.click(130, 240);
        w.activate("golden_touch");
        w.activate("earthquake");
        d.setGoldenTouchKills(id, 7);
        d.setFallenStarsCountToday(2);
        BlockPos pot = new BlockPos(3, 64, 3);
        w.level.setBlock(pot, Blocks.DECORATED_POT.defaultBlockState(), 3);
        d.addMysticalPot(pot);
        w.level.setDayTime(23999);
        w.tick(1);
        assertFalse(d.getActiveLuckyCards().contains("golden_touch"));
        assertTrue(d.getActivePermanentCards().contains("earthquake"));
        assertEquals(0, d.getGoldenTouchKills(id));
        assertEquals(0, d.getFallenStarsCountToday());
        assertTrue(w.level.getBlockState(pot).isAir());
        assertFalse(d.isMysticalPot(pot));
        w.tick(20);
        assertTrue(d.hasPendingSelection(id));
        w.tick(60);
        assertInstanceOf(CardSelectionScreen.class, w.mc.screen);
    }

    @Test
    void respawnKeepsCardRecordAndReopensOffer() {
        TestWorld w = new TestWorld();
        CompoundTag rec = w.player.getPersistentData().getCompound("CorruptionCards").copy();
        assertTrue(rec.getBoolean("HasSeenIntro"));
        ServerPlayer p = w.server.getPlayerList().respawn(w.player, false);
        assertEquals(rec, p.getPersistentData().getCompound("CorruptionCards"));
        w.tick(39);
        assertNull(w.mc.screen);
        w.tick(1);
        assertInstanceOf(CorruptionIntroScreen.class, w.mc.screen);
    }

    @Test
    void keyCShowsActiveCards() {
        TestWorld w = new TestWorld();
        w.mc.pressKey(InputConstants.KEY_C);
        w.mc.tickClient();
        assertInstanceOf(ActiveCardsScreen.class, w.mc.screen);
        w.mc.renderFrame();
        assertTrue(w.mc.lastFrameText().contains("No active cards."));
        assertTrue(w.mc.click(240, 250));
        assertNull(w.mc.screen);
        w.activate("combo");
        w.activate("earthquake");
        w.mc.pressKey(InputConstants.KEY_C);
        w.mc.tickClient();
        w.mc.renderFrame();
        List<String> text = w.mc.lastFrameText();
        assertTrue(text.contains(title(TestWorld.card("combo"))) && text.contains(title(TestWorld.card("earthquake"))));
        assertFalse(text.contains("No active cards."));
    }

    @Test
    void worldCardDataSurvivesRestart() {
        TestWorld w = new TestWorld();
        UUID id = w.player.getUUID();
        WorldCardData d = w.cards();
        w.level.setDayTime(3 * 24000 + 5);
        CardRegistry.getAllCards().stream().filter(c -> c.type() == CardType.PERMANENT).forEach(c -> w.activate(c.id()));
        w.activate("fallen_star");
        w.activate("chicken_chokey");
        CatastropheManager m = d.getCatastropheManager();
        d.setEarthquakeCooldown(123);
        d.setEarthquakeDuration(45);
        d.setUnknownCooldown(0);
        d.setHuntDuration(66);
        d.setInfestationDuration(77);
        m.setSilverfishDuration(55);
        d.setExplosiveBarrelCooldown(88);
        d.setFallenStarsCountToday(2);
        d.setLuckyKingCooldown(44);
        d.setLuckyKingSpawnedToday(true);
        d.setChickenChokeyRemainingSpawns(6);
        d.setChickenChokeySpawnDelay(33);
        d.setChickenChokeyTargetX(12.5);
        d.setChickenChokeyTargetZ(-3.5);
        d.setHiddenMysteryShift(0.25f);
        m.setActiveSilverfishUuid(UUID.randomUUID());
        d.getActiveFallenStars().add(new CatastropheManager.ActiveFallenStar(1, 70, 2, 300));
        d.setGoldenTouchKills(id, 7);
        d.setChainLightningHits(id, 3);
        d.addVengeanceKill(id, EntityType.ZOMBIE);
        d.setPlayerCombo(id, 4);
        d.setLastHitTime(id, 99L);
        d.setLastStackIncreaseTime(id, 98L);
        d.addMysticalPot(new BlockPos(3, 64, 3));
        List<CardData> offer = d.getPendingCards(id);
        w.server.saveAll();
        WorldCardData l = WorldCardData.get(new MinecraftServer(w.server).overworld());
        assertNotSame(d, l);
        assertEquals(List.of("fallen_star", "chicken_chokey"), l.getActiveLuckyCards());
        assertEquals(d.getActivePermanentCards(), l.getActivePermanentCards());
        assertEquals(3, l.getLastCardDay());
        assertEquals(offer, l.getPendingCards(id));
        assertTrue(l.shouldShowPendingIntro(id));
        assertTrue(l.isMysticalPot(new BlockPos(3, 64, 3)));
        assertTrue(l.getUnknownCooldown() >= 24000 && l.getUnknownCooldown() < 48000);
        l.setUnknownCooldown(0);
        assertEquals(d.save(new CompoundTag(), null), l.save(new CompoundTag(), null));
    }

    @Test
    void clientEffectsShakeChargeAndTooltip() {
        TestWorld w = new TestWorld();
        PacketDistributor.sendToPlayer(w.player, new EarthquakeShakePacket(10, 5f));
        for (int i = 0; i <= 10; i++) {
            float moved = 0;
            for (int frame = 0; frame < 3; frame++) {
                w.mc.renderFrame();
                float roll = Math.abs(w.mc.getCameraRoll());
                assertTrue(roll <= 10 - i + 1e-4f, "tick " + i);
                moved += roll + Math.abs(w.mc.getCameraPitch() - w.mc.player.getXRot()) + Math.abs(w.mc.getCameraYaw() - w.mc.player.getYRot());
            }
            assertEquals(i < 10, moved > 0, "tick " + i);
            w.mc.tickClient();
        }
        ItemStack plate = new ItemStack(Items.IRON_CHESTPLATE);
        int lines = plate.getTooltipLines(Item.TooltipContext.EMPTY, w.mc.player, TooltipFlag.NORMAL).size();
        w.mc.player.resetAttackStrengthTicker();
        w.mc.tickClient();
        assertEquals(0f, w.mc.player.getAttackStrengthScale(0));
        w.activate("back_to_the_old_days");
        w.activate("reinforced_plating");
        relogin(w, w.player);
        w.mc.tickClient();
        assertEquals(1f, w.mc.player.getAttackStrengthScale(0));
        assertEquals(lines + 2, plate.getTooltipLines(Item.TooltipContext.EMPTY, w.mc.player, TooltipFlag.NORMAL).size());
    }

    @Test
    void dataRunTagsBarrelAsAxeMineable(@TempDir Path dir) throws Exception {
        ModLoader.load("com.example.corruptioncards");
        ModLoader.runData(dir);
        String json = Files.readString(dir.resolve("data/minecraft/tags/block/mineable/axe.json"));
        assertTrue(json.contains("corruptioncards:explosive_barrel"), json);
    }
}
