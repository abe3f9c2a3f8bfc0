/*
 * Shows a row of cards, lets the player pick exactly one, sends that choice to the server and
 * closes. init plays an entry sound and places one fixed ColoredButton under each card. render
 * redraws the card boxes every frame from the same layout numbers, sliding them up over 0.45 s and
 * then floating them. Once they have settled, hovering shows a description. Because the buttons
 * are placed once in init and the boxes are drawn anew each frame, the two layouts must be changed
 * together. The first card's type sets the sound and title for the whole screen.
 */
package com.example.corruptioncards.client.gui;

import com.example.corruptioncards.card.CardData;
import com.example.corruptioncards.card.CardType;
import com.example.corruptioncards.network.SelectCardPacket;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;

public class CardSelectionScreen extends Screen {

    /**
     * Kept as given and read by both init and render. Index order sets left-to-right placement.
     */
    private final List<CardData> cardsToSelect;
    /**
     * Wall-clock start in milliseconds. Every animation in render is timed from here, not from
     * partialTick.
     */
    private final long creationTime;

    public CardSelectionScreen(List<CardData> cards) {
        super(Component.literal("Select Your Corruption Card"));
        this.cardsToSelect = cards;
        this.creationTime = System.currentTimeMillis();
    }

    @Override
    protected void init() {
        super.init();

        // Play entry sound effect
        if (this.minecraft != null && this.minecraft.player != null) {
            // Only the first card decides the sound, and an empty list counts as not lucky.
            boolean isLucky = !cardsToSelect.isEmpty() && cardsToSelect.get(0).type() == CardType.LUCKY;
            if (isLucky) {
                this.minecraft.player.playNotifySound(SoundEvents.BOOK_PAGE_TURN, SoundSource.MASTER, 1.0f, 1.0f);
            } else {
                this.minecraft.player.playNotifySound(SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.MASTER, 0.3f, 0.8f);
            }
        }

        int centerX = this.width / 2;
        int centerY = this.height / 2;

        // Card layout
        int cardWidth = 100;
        int cardHeight = 130;
        int spacing = 20;
        // Cards step 120 px apart (width 100 plus spacing 20), so three cards sit at centerX-160,
        // centerX-40 and centerX+80, and the last one ends at centerX+180.
        int startX = centerX - 160;

        for (int i = 0; i < cardsToSelect.size(); i++) {
            CardData card = cardsToSelect.get(i);
            int x = startX + i * (cardWidth + spacing);
            int y = centerY - cardHeight / 2;

            boolean isLucky = card.type() == CardType.LUCKY;
            Component buttonText = isLucky ? Component.literal("Choose Blessing") : Component.literal("Accept Fate");
            // Button y works out to centerY - 65 + 130 + 32 = centerY + 97. It uses the settled
            // card position, so the button does not follow the slide-in or float animation.
            this.addRenderableWidget(new ColoredButton(
                    x,
                    y + cardHeight + 32, // 32px gap below the card
                    cardWidth,
                    20,
                    buttonText,
                    () -> selectCard(card),
                    isLucky
            ));
        }
    }

    /**
     * Closes the screen even when no player is present, in which case no packet is sent.
     */
    private void selectCard(CardData card) {
        if (this.minecraft != null && this.minecraft.player != null) {
            PacketDistributor.sendToServer(new SelectCardPacket(card.id()));
        }
        assert this.minecraft != null;
        this.minecraft.setScreen(null);
    }

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Draw darker, semi-transparent background canvas
        guiGraphics.fill(0, 0, this.width, this.height, 0xB0080808);

        super.render(guiGraphics, mouseX, mouseY, partialTick);

        // Elapsed seconds since construction. For example, 225 ms gives 0.225, so progress is 0.5.
        float elapsed = (System.currentTimeMillis() - creationTime) / 1000.0f;
        float revealDuration = 0.45f;
        float progress = Math.min(1.0f, elapsed / revealDuration);
        // Cubic ease-out. At progress 0.5, eased = 1 - 0.125 = 0.875, so a card is still
        // (int)(0.125 * 180) = 22 px below its target.
        float easedProgress = 1.0f - (float) Math.pow(1.0f - progress, 3); // Ease out cubic
        boolean cardsReady = elapsed >= revealDuration;

        // Same first-card rule as the entry sound, so title and sound always agree.
        boolean isLucky = !cardsToSelect.isEmpty() && cardsToSelect.get(0).type() == CardType.LUCKY;
        Component screenTitle = isLucky ?
                Component.literal("§a§lDAILY BLESSING AVAILABLE") :
                Component.literal("§c§lWORLD CORRUPTION CHOSEN");

        guiGraphics.drawCenteredString(this.font, screenTitle, this.width / 2, 20, 0xFFFFFF);
        guiGraphics.drawCenteredString(this.font, Component.literal("Choose wisely, it cannot be undone"), this.width / 2, 33, 0xAAAAAA);

        int centerX = this.width / 2;
        int centerY = this.height / 2;

        int cardWidth = 100;
        int cardHeight = 130;
        int spacing = 20;
        int startX = centerX - 160;

        // Set inside the loop. If more than one card matched, the last one would win.
        CardData hoveredCard = null;

        // Render all cards with hover effects
        for (int i = 0; i < cardsToSelect.size(); i++) {
            CardData card = cardsToSelect.get(i);
            int x = startX + i * (cardWidth + spacing);
            int targetY = centerY - cardHeight / 2;

            // Entry animation slides cards up from below
            int currentY = targetY + (int) ((1.0f - easedProgress) * 180);

            // Subtly floating animation
            float floatOffset = (float) Math.sin(elapsed * 2.5f + i * 0.9f) * 4.5f;
            // The sine offset ranges over ±4.5 and is truncated to -4..4 px. The phase step of i *
            // 0.9 keeps the cards out of sync.
            int y = currentY + (int) floatOffset;

            // The hover test uses the animated y and inclusive edges, and stays false until the
            // reveal ends, so nothing is hovered while cards are sliding.
            boolean cardLucky = card.type() == CardType.LUCKY;
            // Card is hovered if mouse is inside and cards are settled
            boolean hovered = cardsReady && mouseX >= x && mouseX <= x + cardWidth && mouseY >= y && mouseY <= y + cardHeight;

            // Background slot color transitions on hover
            int bgColor = hovered ? 0xEE222222 : 0xCC101010;
            int borderColor = cardLucky ? 0xFF55FF55 : 0xFFFF5555;
            int typeTextColor = cardLucky ? 0x55FF55 : 0xFFFF5555;

            // Draw ambient particles around cards when settled
            if (cardsReady) {
                renderCardParticles(guiGraphics, x, y, cardWidth, cardHeight, cardLucky, elapsed, i);
            }

            // Draw slot backgrounds
            guiGraphics.fill(x, y, x + cardWidth, y + cardHeight, bgColor);
            // Particles are drawn before this fill, so any that fall inside the card rectangle end
            // up under its background.
            guiGraphics.renderOutline(x, y, cardWidth, cardHeight, borderColor);

            // Draw Card Type Banner
            String typeText = cardLucky ? "LUCKY (1 DAY)" : "PERMANENT";
            guiGraphics.drawCenteredString(this.font, typeText, x + cardWidth / 2, y + 8, typeTextColor);

            // Draw scaled display item
            ItemStack displayItem = card.getDisplayItem();
            if (!displayItem.isEmpty()) {
                guiGraphics.pose().pushPose();
                float scale = 3.0f;
                // Moves the origin to 5 px above the card's center. The 16 px item, drawn at -8,-8
                // and scaled by 3, becomes a 48 px icon centered there.
                guiGraphics.pose().translate(x + (cardWidth / 2.0f), y + (cardHeight / 2.0f) - 5.0f, 0.0f);
                guiGraphics.pose().scale(scale, scale, 1.0f);
                // Scale is applied, render item centered at 0,0
                guiGraphics.renderItem(displayItem, -8, -8);
                guiGraphics.pose().popPose();
            }

            // Draw Card Title
            Component titleComp = Component.translatable(card.titleKey());
            // The title sits 10 px below the settled card bottom, in the gap above the button at
            // +32.
            guiGraphics.drawCenteredString(this.font, titleComp, x + cardWidth / 2, y + cardHeight + 10, 0xFFD700);

            if (hovered) {
                // The hovered card is only recorded here. Its description is drawn after the loop
                // so it appears above all the cards.
                hoveredCard = card;
            }
        }

        // Render Active Description details at the bottom using word wrapping
        if (cardsReady) {
            Component descComp;
            int descTextColor;

            // With no hovered card, a gray prompt fills the description area instead of leaving it
            // blank.
            if (hoveredCard != null) {
                descComp = Component.translatable(hoveredCard.descriptionKey());
                descTextColor = 0xFFA500; // Vibrant orange details
            } else {
                descComp = Component.literal("§7Hover over a card to view its description.");
                descTextColor = 0x888888; // Gray prompt
            }

            // Wrap width is capped at 320. On a 300 px wide screen it becomes 240.
            int descBoxWidth = Math.min(this.width - 60, 320);
            List<FormattedCharSequence> lines = this.font.split(descComp, descBoxWidth);

            int lineHeight = 10;
            int totalDescHeight = lines.size() * lineHeight;
            // Centers the wrapped block vertically on height - 45. For example, three lines (30
            // px) start at height - 60.
            int startDescY = this.height - 45 - (totalDescHeight / 2);

            for (int j = 0; j < lines.size(); j++) {
                FormattedCharSequence line = lines.get(j);
                int lineWidth = this.font.width(line);
                // Each line is centered on its own width, so short lines stay centered too.
                guiGraphics.drawString(this.font, line, (this.width - lineWidth) / 2, startDescY + j * lineHeight, descTextColor);
            }
        }
    }

    /**
     * Draws four 2x2 squares per card. Each square rises through a looping band and sways sideways
     * around the card.
     */
    private void renderCardParticles(GuiGraphics guiGraphics, int cardX, int cardY, int cardWidth, int cardHeight, boolean lucky, float elapsed, int cardIndex) {
        // Draw a handful of rising/wriggling ambient particles
        int particleCount = 4;
        for (int p = 0; p < particleCount; p++) {
            // Wriggling horizontal offsets
            float speed = 1.2f + (p * 0.3f);
            float timeOffset = p * 1.57f + cardIndex * 2.0f;
            // The sway amplitude is cardWidth/2 + 6 = 56, so a particle reaches 6 px past either
            // side edge.
            float particleX = cardX + (cardWidth / 2.0f) + (float) Math.sin(elapsed * speed + timeOffset) * (cardWidth / 2.0f + 6.0f);

            // Ascending vertical movement based on time
            float riseSpeed = 15.0f;
            // The modulo wraps the rise every cardHeight + 20 = 150 px, which takes 10 s at 15
            // px/s. The offset p * 30 staggers the four particles.
            float riseDistance = (elapsed * riseSpeed + p * 30.0f) % (cardHeight + 20);
            // The range runs from the card bottom up to 20 px above its top. The check below drops
            // any particle higher than 10 px above the top.
            float particleY = (cardY + cardHeight) - riseDistance;

            // Boundaries culling
            if (particleY < cardY - 10) continue;

            // Lucky green or Corruption red
            int pColor = lucky ? 0x8855FF55 : 0x88FF4444;
            // Vary color slightly
            if (p % 2 == 0) {
                // Even-indexed particles use a brighter, more opaque tint, so the colors
                // alternate.
                pColor = lucky ? 0xCCFFFF55 : 0xCCFFAA00;
            }

            // Draw tiny particle square
            guiGraphics.fill((int) particleX, (int) particleY, (int) particleX + 2, (int) particleY + 2, pColor);
        }
    }

    @Override
    public boolean shouldCloseOnEsc() {
        // Escape is disabled, so a card button is the only way out of this screen.
        return false;
    }

    /**
     * A flat button whose green or red palette comes from the card type, as an alternative to the
     * vanilla texture. A press runs the supplied callback.
     */
    private static class ColoredButton extends AbstractButton {

        private final Runnable onPress;
        private final boolean isLucky;

        public ColoredButton(int x, int y, int width, int height, Component message, Runnable onPress, boolean isLucky) {
            super(x, y, width, height, message);
            this.onPress = onPress;
            this.isLucky = isLucky;
        }

        @Override
        public void onPress() {
            this.onPress.run();
        }

        @Override
        protected void renderWidget(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            // Choose custom backgrounds and outline borders
            int bgColor = isLucky ? 0xCC052005 : 0xCC200505; // Dark green vs dark red
            // The inactive check comes before the hover check, so a disabled button stays gray
            // even under the mouse.
            int outlineColor = isLucky ? 0xFF55FF55 : 0xFFFF5555; // Green vs Red

            // Hover customizations: brighter colors and borders
            if (!this.active) {
                bgColor = 0xCC555555;
                outlineColor = 0xFFAAAAAA;
            } else if (this.isHovered()) {
                bgColor = isLucky ? 0xCC0A400A : 0xCC400A0A;
                outlineColor = isLucky ? 0xFF88FF88 : 0xFFFF8888;
            }

            // Paint standard background pixels
            guiGraphics.fill(this.getX(), this.getY(), this.getX() + this.width, this.getY() + this.height, bgColor);
            guiGraphics.renderOutline(this.getX(), this.getY(), this.width, this.height, outlineColor);

            // Font color changes on hover
            int textColor = isLucky ? 0x55FF55 : 0xFFFF5555;
            // Text color follows the same order of precedence as the background: inactive first,
            // then hover.
            if (!this.active) {
                textColor = 0xAAAAAA;
            } else if (this.isHovered()) {
                textColor = 0xFFFFFF;
            }

            // Draw text inside button
            Minecraft mc = Minecraft.getInstance();
            // (height - 8) / 2 centers 8 px glyphs vertically. For the 20 px buttons used here,
            // that is a 6 px offset.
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
