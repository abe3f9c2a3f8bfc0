/*
 * Sets up the shared test scene: a seeded random, a stone floor and one player, plus the helpers
 * tests call in order, which are activate, spawn and tick. cards() reads the level's card data,
 * which activate and the tests change through setters.
 */
package com.example.corruptioncards;

import com.example.corruptioncards.card.CardData;
import com.example.corruptioncards.card.CardRegistry;
import com.example.corruptioncards.card.WorldCardData;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModLoader;

// A flat world on the stand-in host with the mod loaded and one logged-in player.
public final class TestWorld {
    static {
        // Runs once, on first use of the class, so the mod is loaded before any world is built.
        ModLoader.load("com.example.corruptioncards");
    }

    public final Minecraft mc = Minecraft.getInstance();
    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = server.overworld();
    public final ServerPlayer player;

    public TestWorld() {
        // Seed 42 makes the random rolls the tests loop over repeat from run to run.
        level.random.setSeed(42);
        // Stone floor at y 63 from -24 to 24 on both axes, 49 by 49 blocks; entities stand at y
        // 64.
        for (int x = -24; x <= 24; x++) {
            for (int z = -24; z <= 24; z++) {
                level.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), 2);
            }
        }
        player = mc.joinSingleplayer(server, new GameProfile(UUID.randomUUID(), "Tester"));
        player.setPos(0.5, 64, 0.5);
    }

    public WorldCardData cards() {
        return WorldCardData.get(level);
    }

    public static CardData card(String id) {
        // Matches the id exactly; an unknown id throws NoSuchElementException and fails the test
        // at once.
        return CardRegistry.getAllCards().stream().filter(c -> c.id().equals(id)).findFirst().orElseThrow();
    }

    public void activate(String id) {
        // Brings the card data up to the current day (day time divided by 24000) before adding the
        // card.
        cards().checkDayChange(level, level.getDayTime() / 24000L);
        cards().addCard(card(id));
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Server first, then client, once per tick.
            server.tickServer();
            mc.tickClient();
        }
    }

    public <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        T entity = type.create(level);
        entity.setPos(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }
}
