// Stand-in for the host's net.minecraft.world.BossEvent.
package net.minecraft.world;

import java.util.UUID;
import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    protected float progress;

    /**
     * Only progress is kept; Minecraft also stores id, name, color and overlay.
     */
    public BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        this.progress = 1.0F;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public BossEvent setDarkenScreen(boolean darkenScreen) {
        return this;
    }

    public enum BossBarColor {
        BLUE,
        RED,
        YELLOW,
        PURPLE
    }

    public enum BossBarOverlay {
        PROGRESS
    }
}
