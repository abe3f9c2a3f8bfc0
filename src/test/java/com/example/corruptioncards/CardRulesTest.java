package com.example.corruptioncards;

import static org.junit.jupiter.api.Assertions.*;

import com.example.corruptioncards.card.CardData;
import com.example.corruptioncards.card.CardManager;
import com.example.corruptioncards.card.CardRegistry;
import com.example.corruptioncards.card.CardType;
import com.example.corruptioncards.card.WorldCardData;
import com.example.corruptioncards.network.CheckCardStatusPacket;
import com.example.corruptioncards.network.EarthquakeShakePacket;
import com.example.corruptioncards.network.RequestActiveCardsPacket;
import com.example.corruptioncards.network.SelectCardPacket;
import com.example.corruptioncards.network.SyncActiveCardsPacket;
import com.example.corruptioncards.network.UpdateCardCachePacket;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

class CardRulesTest {
    static void pools(TestWorld w, Set<CardType> seen, List<String> allowedPerms, int permCount) {
        w.level.random.setSeed(7);
        for (int i = 0; i < 40; i++) {
            List<CardData> offer = CardManager.getRandomCardsForSelection(w.level);
            CardType t = offer.get(0).type();
            seen.add(t);
            assertEquals(t == CardType.LUCKY ? 3 : permCount, offer.size());
            assertEquals(offer.size(), offer.stream().distinct().count());
            assertTrue(offer.stream().allMatch(c -> c.type() == t && (t == CardType.LUCKY || allowedPerms.contains(c.id()))));
        }
    }

    @Test
    void offersAreOneTypeAndSkipActivePermanents() {
        TestWorld w = new TestWorld();
        List<String> perms = CardRegistry.getAllCards().stream().filter(c -> c.type() == CardType.PERMANENT).map(CardData::id).toList();
        Set<CardType> seen = EnumSet.noneOf(CardType.class);
        pools(w, seen, perms, 3);
        assertEquals(2, seen.size());
        perms.subList(2, perms.size()).forEach(w::activate);
        seen.clear();
        pools(w, seen, perms.subList(0, 2), 2);
        assertEquals(2, seen.size());
        perms.subList(0, 2).forEach(w::activate);
        seen.clear();
        pools(w, seen, List.of(), 0);
        assertEquals(Set.of(CardType.LUCKY), seen);
    }

    @Test
    void selectCardRefusesActiveAndIgnoresUnknown() {
        TestWorld w = new TestWorld();
        UUID id = w.player.getUUID();
        PacketDistributor.sendToServer(new SelectCardPacket("no_such_card"));
        PacketDistributor.sendToServer(new SelectCardPacket(CardRegistry.getAllCards().stream()
                .filter(c -> !w.cards().getPendingCards(id).contains(c)).findFirst().orElseThrow().id()));
        assertTrue(w.player.chatLog.isEmpty());
        assertTrue(w.cards().getActivePermanentCards().isEmpty() && w.cards().getActiveLuckyCards().isEmpty());
        assertTrue(w.cards().hasPendingSelection(id));
        w.activate("combo");
        w.activate("earthquake");
        w.cards().setEarthquakeCooldown(5);
        w.cards().setPendingSelection(id, List.of(TestWorld.card("combo"), TestWorld.card("earthquake")), false);
        PacketDistributor.sendToServer(new SelectCardPacket("combo"));
        PacketDistributor.sendToServer(new SelectCardPacket("earthquake"));
        assertEquals(2, w.player.chatLog.stream().filter(s -> s.contains("[Action Denied]")).count());
        assertEquals(5, w.cards().getEarthquakeCooldown());
        assertEquals(List.of("earthquake"), w.cards().getActivePermanentCards());
        assertTrue(w.cards().hasPendingSelection(id));
    }

    @Test
    void dayChangeResetsOnlyDailyState() {
        TestWorld w = new TestWorld();
        UUID id = w.player.getUUID();
        WorldCardData d = w.cards();
        w.activate("combo");
        w.activate("earthquake");
        d.setChainLightningHits(id, 5);
        d.setPlayerCombo(id, 3);
        d.addVengeanceKill(id, EntityType.ZOMBIE);
        d.setLuckyKingSpawnedToday(true);
        d.setChickenChokeyRemainingSpawns(4);
        d.setEarthquakeCooldown(77);
        BlockPos pot = new BlockPos(2, 64, 2), gone = new BlockPos(4, 64, 4);
        w.level.setBlock(pot, Blocks.DECORATED_POT.defaultBlockState(), 3);
        w.level.setBlock(gone, Blocks.STONE.defaultBlockState(), 3);
        d.addMysticalPot(pot);
        d.addMysticalPot(gone);
        d.checkDayChange(w.level, 0);
        assertEquals(List.of("combo"), d.getActiveLuckyCards());
        assertEquals(5, d.getChainLightningHits(id));
        assertTrue(d.isMysticalPot(pot));
        d.checkDayChange(w.level, 1);
        assertEquals(1, d.getLastCardDay());
        assertTrue(d.getActiveLuckyCards().isEmpty());
        assertEquals(List.of("earthquake"), d.getActivePermanentCards());
        assertEquals(0, d.getChainLightningHits(id) + d.getPlayerCombo(id) + d.getChickenChokeyRemainingSpawns());
        assertFalse(d.isLuckyKingSpawnedToday());
        assertEquals(1, d.getVengeanceKills(id, EntityType.ZOMBIE));
        assertEquals(77, d.getEarthquakeCooldown());
        assertTrue(w.level.getBlockState(pot).isAir());
        assertTrue(w.level.getBlockState(gone).is(Blocks.STONE));
        assertFalse(d.isMysticalPot(pot) || d.isMysticalPot(gone));
    }

    static ListTag strings(String... ids) {
        ListTag l = new ListTag();
        for (String s : ids) {
            l.add(StringTag.valueOf(s));
        }
        return l;
    }

    @Test
    void loadFillsMissingCooldownsAndSkipsBadEntries() {
        UUID id = UUID.randomUUID();
        CompoundTag t = new CompoundTag();
        t.put("PermanentCards", strings("earthquake", "monster_horde", "the_hunt", "infestation", "world_bosses", "unknown", "immortal_silverfish"));
        t.putInt("EarthquakeDuration", 50);
        t.putInt("HuntCooldown", 9);
        CompoundTag sel = new CompoundTag();
        sel.put("not-a-uuid", strings("combo"));
        sel.put(id.toString(), strings("combo", "gone_card"));
        t.put("PendingSelections", sel);
        CompoundTag stats = new CompoundTag();
        stats.putInt("bad", 3);
        stats.putInt(id.toString(), 6);
        t.put("GoldenTouchKills", stats);
        WorldCardData d = WorldCardData.load(t, null);
        var m = d.getCatastropheManager();
        assertEquals(0, d.getEarthquakeCooldown());
        assertEquals(9, d.getHuntCooldown());
        assertTrue(d.getHordeCooldown() >= 6000 && d.getHordeCooldown() < 24000);
        assertTrue(d.getInfestationCooldown() >= 12000 && d.getInfestationCooldown() < 36000);
        assertTrue(d.getWorldBossCooldown() >= 36000 && d.getWorldBossCooldown() < 72000);
        assertTrue(d.getUnknownCooldown() >= 24000 && d.getUnknownCooldown() < 48000);
        assertTrue(m.getSilverfishCooldown() >= 12000 && m.getSilverfishCooldown() < 36000);
        assertEquals(0, d.getFallenStarCooldown());
        assertEquals(-1, d.getLastCardDay());
        assertEquals(List.of(TestWorld.card("combo")), d.getPendingCards(id));
        assertEquals(6, d.getGoldenTouchKills(id));
    }

    static <T> void roundTrip(StreamCodec<ByteBuf, T> codec, T value) {
        ByteBuf buf = Unpooled.buffer();
        codec.encode(buf, value);
        assertEquals(value, codec.decode(buf));
        assertFalse(buf.isReadable());
    }

    @Test
    void payloadCodecsRoundTrip() {
        List<CardData> cards = List.of(TestWorld.card("combo"), TestWorld.card("earthquake"));
        roundTrip(SelectCardPacket.STREAM_CODEC, new SelectCardPacket("lucky_king"));
        roundTrip(CheckCardStatusPacket.STREAM_CODEC, new CheckCardStatusPacket(false, true, cards));
        roundTrip(CheckCardStatusPacket.STREAM_CODEC, new CheckCardStatusPacket(true, false, List.of()));
        roundTrip(RequestActiveCardsPacket.STREAM_CODEC, new RequestActiveCardsPacket());
        roundTrip(EarthquakeShakePacket.STREAM_CODEC, new EarthquakeShakePacket(300, 2.5f));
        roundTrip(UpdateCardCachePacket.STREAM_CODEC, new UpdateCardCachePacket(List.of("combo"), List.of("earthquake", "watchers")));
        roundTrip(SyncActiveCardsPacket.STREAM_CODEC, new SyncActiveCardsPacket(List.of(), List.of("unknown")));
    }
}
