/*
 * Shows a one-time introduction panel that explains the card types. Its only button passes the
 * same card list on to CardSelectionScreen. init places that button at the panel's settled
 * position. render fills the screen, slides the panel down into place over 0.35 s, draws widgets
 * over it and then draws text on top. Escape is disabled and the default background is suppressed,
 * so the panel stays visible until the button is pressed.
 */
package com.example.corruptioncards.client.gui;

import com.example.corruptioncards.card.CardData;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

import org.jetbrains.annotations.NotNull;

public class CorruptionIntroScreen extends Screen {

    /**
     * Not read here. It is handed on unchanged to the selection screen.
     */
    private final List<CardData> cardsToSelect;
    private final long creationTime;

    public CorruptionIntroScreen(List<CardData> cardsToSelect) {
        super(Component.literal("Corruption Cards - Welcome"));
        this.cardsToSelect = cardsToSelect;
        this.creationTime = System.currentTimeMillis();
    }

    @Override
    protected void init() {
        super.init();

        // Play entry sound effect
        if (this.minecraft != null && this.minecraft.player != null) {
            this.minecraft.player.playNotifySound(SoundEvents.ENDER_EYE_DEATH, SoundSource.MASTER, 0.5f, 0.6f);
        }

        int centerX = this.width / 2;
        int centerY = this.height / 2;

        // Panel height of 245px
        // The button is inside the panel, placed at the bottom
        int boxHeight = 245;
        // 245 / 2 rounds down to 122, so boxY = centerY - 137. This must match targetBoxY in
        // render, or the button will not sit in the panel.
        int boxY = centerY - boxHeight / 2 - 15;

        // Confirm button
        this.addRenderableWidget(new IntroButton(
                centerX - 100,
                boxY + boxHeight - 32, // Inside panel at bottom
                200,
                20,
                Component.literal("Proceed to Card Selection"),
                () -> {
                    if (this.minecraft != null) {
                        // Replacing the screen disposes of this intro, so the selection screen
                        // starts its own animation clock.
                        this.minecraft.setScreen(new CardSelectionScreen(cardsToSelect));
                    }
                }
        ));
    }

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Draw darker, semi-transparent background canvas
        guiGraphics.fill(0, 0, this.width, this.height, 0xB0080808);

        // Calculate animation values
        float elapsed = (System.currentTimeMillis() - creationTime) / 1000.0f;
        // The panel starts 50 px above its target and eases in. It finishes 0.1 s sooner than the
        // card reveal.
        float revealDuration = 0.35f;
        float progress = Math.min(1.0f, elapsed / revealDuration);
        float easedProgress = 1.0f - (float) Math.pow(1.0f - progress, 3); // Ease out cubic

        int centerX = this.width / 2;
        int centerY = this.height / 2;
        int boxWidth = 340;
        int boxHeight = 245; // Tall enough to comfortably fit the text and button
        // Same formula as boxY in init. The button is placed there once, so it stays fixed while
        // the panel is still sliding.
        int targetBoxY = centerY - boxHeight / 2 - 15;

        // Slide panel down into place on entry
        int boxY = targetBoxY + (int) ((1.0f - easedProgress) * -50); 

        // Draw panel background box with crisp border
        guiGraphics.fill(centerX - boxWidth / 2, boxY, centerX + boxWidth / 2, boxY + boxHeight, 0xDD101010);
        // The panel is drawn before super.render, so the button appears on top of it rather than
        // underneath.
        guiGraphics.renderOutline(centerX - boxWidth / 2, boxY, boxWidth, boxHeight, 0xFFFF5555);

        // The proceed button goes over the panel
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        // Header title
        guiGraphics.drawCenteredString(this.font, Component.literal("§c§lCORRUPTION CARDS"), centerX, boxY + 10, 0xFFFF5555);

        // Subtitle
        guiGraphics.drawCenteredString(this.font, Component.literal("§eWelcome to a challenging survival experience!"), centerX, boxY + 22, 0xFFFFFF);

        // Description Word Wrapped Lines inside the box
        int textY = boxY + 38;
        // Text is inset 16 px from the panel's left edge. The wrap width below leaves the same 16
        // px margin on the right.
        int textX = centerX - boxWidth / 2 + 16;
        // 340 - 32 gives a wrap width of 308 px.
        int wrapWidth = boxWidth - 32;

        // Line 1
        guiGraphics.drawWordWrap(this.font,
                Component.literal("§c§l• Permanent Corruptions: §rHarsher world modifiers that permanently alter gameplay, making survival harder but rewarding."),
                textX, textY, wrapWidth, 0xFFB4B4);

        // Line 2
        guiGraphics.drawWordWrap(this.font,
                Component.literal("§a§l• Daily Blessings: §rTemporary favorable effects or gifts that refresh each day to help you adapt and survive."),
                textX, textY + 36, wrapWidth, 0xB4FFB4);

        // Line 3
        guiGraphics.drawWordWrap(this.font,
                Component.literal("§e§l• How to play: §rChoose your fate wisely. Once accepted, permanent cards cannot be undone. Press 'C' anytime in-game to review active cards."),
                textX, textY + 72, wrapWidth, 0xFFE5B4);

        // Line 4
        guiGraphics.drawWordWrap(this.font,
                Component.literal("§4§l• Hardcore Warning: §cSome cards can be extremely powerful or unbalanced. Hardcore play is NOT recommended—proceed strictly at your own risk!"),
                textX, textY + 112, wrapWidth, 0xFF7373);
    }

    @Override
    public void renderBackground(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The canvas drawn in render is the background, so the panel is not covered
    }

    @Override
    public boolean shouldCloseOnEsc() {
        // Escape is disabled, so the button is the only way forward.
        return false;
    }

    /**
     * Same flat style as the selection screen's button, fixed to the red palette.
     */
    private static class IntroButton extends AbstractButton {

        private final Runnable onPress;

        public IntroButton(int x, int y, int width, int height, Component message, Runnable onPress) {
            super(x, y, width, height, message);
            this.onPress = onPress;
        }

        @Override
        public void onPress() {
            this.onPress.run();
        }

        @Override
        protected void renderWidget(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            // Background: Dark red slot BG, red border
            int bgColor = 0xCC200505;
            int outlineColor = 0xFFFF5555;

            // Hover customizations
            if (!this.active) {
                bgColor = 0xCC555555;
                outlineColor = 0xFFAAAAAA;
            } else if (this.isHovered()) {
                bgColor = 0xCC400A0A;
                outlineColor = 0xFFFF8888;
            }

            // Paint standard background pixels
            guiGraphics.fill(this.getX(), this.getY(), this.getX() + this.width, this.getY() + this.height, bgColor);
            guiGraphics.renderOutline(this.getX(), this.getY(), this.width, this.height, outlineColor);

            // Font color
            int textColor = 0xFFFF5555; // Red
            if (!this.active) {
                textColor = 0xAAAAAA;
            } else if (this.isHovered()) {
                textColor = 0xFFFFFF;
            }

            // Draw text
            Minecraft mc = Minecraft.getInstance();
            // Vertical centering works as in ColoredButton: (20 - 8) / 2 = 6 px below the top.
            guiGraphics.drawCenteredString(
                    mc.font,
                    this.getMessage(),
                    this.getX() + this.width / 2,
                    this.getY() + (this.height - 8) / 2,
                    textColor
            );
        }

        @Override
        protected void updateWidgetNarration(@NotNull NarrationElementOutput narrationElementOutput) {
            this.defaultButtonNarrationText(narrationElementOutput);
        }
    }
}
