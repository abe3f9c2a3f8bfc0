// Stand-in for the host's net.minecraft.server.MinecraftServer.
package net.minecraft.server;

import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final PlayerList playerList;
    private final ServerLevel overworld;
    private Difficulty difficulty = Difficulty.NORMAL;

    public MinecraftServer() {
        this(null);
    }

    public MinecraftServer(MinecraftServer previous) {
        if (previous != null) {
            this.difficulty = previous.difficulty;
        }
        this.playerList = new PlayerList(this);
        this.overworld = new ServerLevel(this, previous == null ? null : previous.overworld);
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public Iterable<ServerLevel> getAllLevels() {
        return List.of(overworld);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    /**
     * The forced flag is ignored and the difficulty always changes, whereas Minecraft skips the
     * change on a locked difficulty unless forced is true.
     */
    public void setDifficulty(Difficulty difficulty, boolean forced) {
        this.difficulty = difficulty;
    }

    public void tickServer() {
        for (ServerLevel level : getAllLevels()) {
            level.tick();
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public void saveAll() {
        for (ServerLevel level : getAllLevels()) {
            level.getDataStorage().save();
        }
    }
}
