/*
 * Loads the mod, then either runs only data generation or scripts one play session against an
 * in-process server and client. The session lays a flat patch of ground, joins one player, and
 * steps the server and then the client one tick at a time through tick(). It ticks until a screen
 * opens, logs the pending card ids, takes a screenshot, clicks the first widget (twice when an
 * intro screen is showing) and prints the active cards. It then presses C, takes a screenshot,
 * clicks the last widget, runs three minutes of ticks and prints the player's chat log.
 */
package example;

import com.example.corruptioncards.card.CardData;
import com.example.corruptioncards.card.WorldCardData;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModLoader;

// Plays the host's part: loads the mod on the stand-in host and plays one day as a player would.
public class Start {
    private static final Path RUN = Path.of("run");
    private static final Minecraft MC = Minecraft.getInstance();
    private static MinecraftServer server;
    private static int shots = 0;

    public static void main(String[] args) throws Exception {
        ModLoader.load("com.example.corruptioncards");
        // A first argument of "data" writes the generated resources and returns before any world
        // or player exists.
        if (args.length > 0 && args[0].equals("data")) {
            ModLoader.runData(RUN.resolve("generated"));
            System.out.println("Data written under " + RUN.resolve("generated"));
            return;
        }

        server = new MinecraftServer();
        ServerLevel level = server.overworld();
        // Bounds of -32 to 32 inclusive give 65 columns each way, so 4225 blocks per layer: stone
        // at y 63 under grass at y 64.
        for (int x = -32; x <= 32; x++) {
            for (int z = -32; z <= 32; z++) {
                level.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), 2);
                level.setBlock(new BlockPos(x, 64, z), Blocks.GRASS_BLOCK.defaultBlockState(), 2);
            }
        }
        ServerPlayer player = MC.joinSingleplayer(server, new GameProfile(UUID.randomUUID(), "Steve"));
        // y 65 is the top face of the grass layer, and the .5 offsets centre the player on column
        // 0,0.
        player.setPos(0.5, 65, 0.5);

        while (MC.screen == null) tick();
        WorldCardData cards = WorldCardData.get(level);
        System.out.println("Offered: " + cards.getPendingCards(player.getUUID()).stream().map(CardData::id).toList());
        show("offer");
        if (MC.screen.getClass().getSimpleName().equals("CorruptionIntroScreen")) {
            press(0);
            show("selection");
        }
        press(0);
        System.out.println("Chosen: lucky " + cards.getActiveLuckyCards() + ", permanent " + cards.getActivePermanentCards());

        MC.pressKey(InputConstants.KEY_C);
        tick();
        show("active-cards");
        press(MC.screen.children().size() - 1);

        // 3600 ticks, which is 20 per second for 60 seconds, three times over.
        for (int i = 0; i < 20 * 60 * 3; i++) tick();

        System.out.println("Chat of " + player.getName().getString() + ":");
        player.chatLog.forEach(line -> System.out.println("  " + line));
    }

    private static void tick() {
        server.tickServer();
        MC.tickClient();
    }

    private static void show(String name) throws InterruptedException {
        Thread.sleep(600);
        MC.renderFrame();
        // ++shots numbers the files from 01, so the first one is run/01-offer.png.
        Path file = RUN.resolve(String.format("%02d-%s.png", ++shots, name));
        MC.saveScreenshot(file);
        System.out.println("Screen " + MC.screen.getClass().getSimpleName() + " saved as " + file);
    }

    private static void press(int widget) {
        AbstractWidget button = (AbstractWidget) MC.screen.children().get(widget);
        // Clicks the widget's centre using integer division, so an x of 10 and a width of 25 give
        // 22.
        MC.click(button.getX() + button.getWidth() / 2, button.getY() + button.getHeight() / 2);
    }
}
