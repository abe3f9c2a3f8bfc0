// Stand-in for the host's net.minecraft.client.Minecraft.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.InputConstants;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    public static final int GUI_WIDTH = 480;
    public static final int GUI_HEIGHT = 270;
    public static final int GUI_SCALE = 2;
    private static Minecraft instance;

    public final Font font = new Font();
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public LocalPlayer player;
    public Screen screen;
    public int mouseX = -1;
    public int mouseY = -1;
    private MinecraftServer singleplayerServer;
    private BufferedImage lastFrame;
    private List<String> lastFrameText = List.of();
    private float cameraYaw;
    private float cameraPitch;
    private float cameraRoll;

    static {
        System.setProperty("java.awt.headless", "true");
    }

    public static Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    public ServerPlayer joinSingleplayer(MinecraftServer server, GameProfile profile) {
        setScreen(null);
        singleplayerServer = server;
        player = new LocalPlayer(server.overworld(), profile);
        ServerPlayer serverPlayer = new ServerPlayer(server, server.overworld(), profile);
        server.getPlayerList().placeNewPlayer(serverPlayer);
        return serverPlayer;
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public boolean hasSingleplayerServer() {
        return singleplayerServer != null;
    }

    /**
     * Every screen is sized 480 by 270 here, while Minecraft passes the window's scaled GUI size.
     */
    public void setScreen(Screen newScreen) {
        if (screen != null) {
            screen.removed();
        }
        screen = newScreen;
        if (newScreen != null) {
            newScreen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    /**
     * The task runs at once on the caller's thread, whereas Minecraft's execute may queue it for
     * the client thread.
     */
    public void execute(Runnable task) {
        task.run();
    }

    public boolean isPaused() {
        return hasSingleplayerServer() && screen != null && screen.isPauseScreen();
    }

    /**
     * Only the tick events and the open screen's tick run here, whereas Minecraft's client tick
     * also advances the level, the player and input.
     */
    public void tickClient() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (screen != null) {
            screen.tick();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    public void pressKey(int keyCode) {
        if (screen != null) {
            screen.keyPressed(keyCode, 0, 0);
        } else {
            KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(keyCode));
        }
    }

    public boolean click(int x, int y) {
        mouseX = x;
        mouseY = y;
        return screen != null && screen.mouseClicked(x, y, 0);
    }

    public BufferedImage renderFrame() {
        if (player != null) {
            ViewportEvent.ComputeCameraAngles angles = NeoForge.EVENT_BUS.post(
                    new ViewportEvent.ComputeCameraAngles(player.getYRot(), player.getXRot(), 0.0f));
            cameraYaw = angles.getYaw();
            cameraPitch = angles.getPitch();
            cameraRoll = angles.getRoll();
        }
        BufferedImage image = new BufferedImage(GUI_WIDTH * GUI_SCALE, GUI_HEIGHT * GUI_SCALE, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics guiGraphics = new GuiGraphics(image, GUI_SCALE);
        guiGraphics.fill(0, 0, GUI_WIDTH, GUI_HEIGHT, 0xFF5A7A4A);
        if (screen != null) {
            screen.render(guiGraphics, mouseX, mouseY, 0.0f);
        }
        guiGraphics.flush();
        lastFrame = image;
        lastFrameText = List.copyOf(guiGraphics.drawnText());
        return image;
    }

    public List<String> lastFrameText() {
        return lastFrameText;
    }

    public float getCameraYaw() {
        return cameraYaw;
    }

    public float getCameraPitch() {
        return cameraPitch;
    }

    public float getCameraRoll() {
        return cameraRoll;
    }

    public void saveScreenshot(Path file) {
        if (lastFrame == null) {
            renderFrame();
        }
        try {
            if (file.getParent() != null) {
                Files.createDirectories(file.getParent());
            }
            ImageIO.write(lastFrame, "png", file.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
