/*
 * Shows a scrollable list of two groups of card ids, lucky ones and permanent ones. Each id is
 * resolved through CardRegistry and drawn as a box with an accent bar, item icon, title and
 * wrapped description. Every frame, render recomputes maxScroll from getTotalContentHeight, which
 * repeats renderCardDetailBox's height formula, then clamps the offset, draws the list inside a
 * scissor region and draws a scrollbar beside it. Ids that match no registered card are skipped
 * both when measuring and when drawing.
 */
package com.example.corruptioncards.client.gui;

import com.example.corruptioncards.card.CardData;
import com.example.corruptioncards.card.CardRegistry;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class ActiveCardsScreen extends Screen {
    private final List<String> luckyCards;
    private final List<String> permanentCards;

    /**
     * Pixel offset of the list, kept within 0..maxScroll; the starting maxScroll of 100 is
     * replaced on the first render.
     */
    private double scrollOffs = 0.0;
    private int maxScroll = 100;

    public ActiveCardsScreen(List<String> luckyCards, List<String> permanentCards) {
        super(Component.literal("Active Corruption Cards"));
        this.luckyCards = luckyCards;
        this.permanentCards = permanentCards;
    }

    @Override
    protected void init() {
        super.init();
        int centerX = this.width / 2;

        this.addRenderableWidget(new Button(centerX - 50, this.height - 30, 100, 20, Component.literal("Close"),
                (button) -> this.onClose(), Supplier::get) {
            // Replaces the standard button look with a flat fill, an outline and a centred label,
            // all turning gold on hover.
            @Override
            public void renderWidget(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
                boolean isHovered = isHovered();
                int bgColor = isHovered ? 0xFF2A2A2A : 0xFF181818;
                int borderColor = isHovered ? 0xFFE2B735 : 0xFF444444;
                int textColor = isHovered ? 0xFFE2B735 : 0xFFDDDDDD;

                guiGraphics.fill(this.getX(), this.getY(), this.getX() + this.width, this.getY() + this.height, bgColor);
                guiGraphics.renderOutline(this.getX(), this.getY(), this.width, this.height, borderColor);

                int textX = this.getX() + (this.width - font.width(this.getMessage())) / 2;
                // Treats text as 8 px tall to centre the label vertically.
                int textY = this.getY() + (this.height - 8) / 2;
                guiGraphics.drawString(font, this.getMessage(), textX, textY, textColor, false);
            }
        });
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int contentTop = 45;
        int contentBottom = this.height - 40;
        int centerX = this.width / 2;
        int boxLeft = centerX - 140;
        int boxRight = centerX + 140;

        // The hit area reaches 20 px past the box so the wheel also works over the scrollbar drawn
        // at boxRight + 8.
        if (mouseX >= boxLeft && mouseX <= boxRight + 20 && mouseY >= contentTop && mouseY <= contentBottom) {
            // When everything fits, maxScroll is 0 and the event goes on to the parent screen.
            if (maxScroll > 0) {
                // Each wheel notch moves 20 px, and wheel-up (positive scrollY) lowers the offset:
                // offset 30 with scrollY 1 gives 10, and with scrollY 2 it gives -10, clamped to
                // 0.
                this.scrollOffs = Math.max(0, Math.min(this.maxScroll, this.scrollOffs - (scrollY * 20.0)));
                return true;
            }
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        int centerX = this.width / 2;
        guiGraphics.drawCenteredString(this.font, Component.literal("§6§lACTIVE CARDS & BLESSINGS"), centerX, 15, 0xFFFFFF);

        int contentTop = 45;
        int contentBottom = this.height - 40;
        int contentHeight = contentBottom - contentTop;
        int boxLeft = centerX - 140;
        int boxRight = centerX + 140;

        int totalHeight = getTotalContentHeight();
        // The extra 20 px lets the last box scroll clear of the bottom edge: 400 px of content in
        // a 300 px area gives maxScroll 120.
        this.maxScroll = Math.max(0, totalHeight - contentHeight + 20);
        // Re-clamped here because a resize or a shorter list can drop maxScroll below the current
        // offset.
        this.scrollOffs = Math.max(0, Math.min(this.maxScroll, this.scrollOffs));

        guiGraphics.enableScissor(boxLeft, contentTop, boxRight + 6, contentBottom);

        // Content starts 10 px below the top of the area and moves up by the scroll offset.
        int currentY = contentTop + 10 - (int) this.scrollOffs;

        if (!luckyCards.isEmpty()) {
            guiGraphics.drawString(this.font, Component.literal("§a§lDaily Blessings (" + luckyCards.size() + ")"), boxLeft, currentY, 0x55FF55);
            currentY += 18;
            for (String id : luckyCards) {
                CardData card = getCardById(id);
                if (card != null) {
                    currentY = renderCardDetailBox(guiGraphics, card, currentY, true, mouseX, mouseY);
                }
            }
        }

        if (!permanentCards.isEmpty()) {
            if (!luckyCards.isEmpty()) currentY += 6;
            guiGraphics.drawString(this.font, Component.literal("§c§lWorld Corruptions (" + permanentCards.size() + ")"), boxLeft, currentY, 0xFF5555);
            currentY += 18;
            for (String id : permanentCards) {
                CardData card = getCardById(id);
                if (card != null) {
                    currentY = renderCardDetailBox(guiGraphics, card, currentY, false, mouseX, mouseY);
                }
            }
        }

        if (luckyCards.isEmpty() && permanentCards.isEmpty()) {
            guiGraphics.drawCenteredString(this.font, Component.literal("No active cards."), centerX, contentTop + contentHeight / 2, 0xAAAAAA);
        }

        guiGraphics.disableScissor();

        int sbX = boxRight + 8;
        guiGraphics.fill(sbX, contentTop, sbX + 6, contentBottom, 0xC0101010);
        int thumbHeight = 30;
        int scrollableTrackHeight = contentHeight - thumbHeight;
        // The thumb moves in proportion to scrollOffs / maxScroll: with a 300 px area the track is
        // 270 px, so offset 60 of 120 puts the thumb 135 px down. When maxScroll is 0 the double
        // division gives NaN, which casts to 0 and leaves the thumb at the top.
        int thumbY = contentTop + (scrollableTrackHeight > 0 ? (int) ((this.scrollOffs / this.maxScroll) * scrollableTrackHeight) : 0);
        // Inset by 1 px on each side of the track.
        guiGraphics.fill(sbX + 1, thumbY + 1, sbX + 5, thumbY + thumbHeight - 1, 0xFFE2B735);
    }

    /**
     * Draws one card at the given y and returns the y for the next card, which is this box's
     * height plus a 6 px gap.
     */
    private int renderCardDetailBox(GuiGraphics guiGraphics, CardData card, int y, boolean isLucky, int mouseX, int mouseY) {
        int centerX = this.width / 2;
        int boxWidth = 280;
        int boxX = centerX - boxWidth / 2;

        // The 240 px wrap width leaves room for the 32 px icon column and a right margin.
        List<FormattedCharSequence> descLines = font.split(Component.translatable(card.descriptionKey()), boxWidth - 40);
        // Height is a 21 px title band, plus 9 px per description line, plus 10 px padding, with a
        // minimum of 64: three lines give 58, raised to 64, and six lines give 85.
        int boxHeight = Math.max(64, 21 + (descLines.size() * 9) + 10);

        boolean isHovered = mouseX >= boxX && mouseX <= boxX + boxWidth && mouseY >= y && mouseY <= y + boxHeight;
        int bgColor = isHovered ? 0xEE222222 : 0xCC101010;
        guiGraphics.fill(boxX, y, boxX + boxWidth, y + boxHeight, bgColor);

        int accentColor = isLucky ? 0xFF55FF55 : 0xFFFF5555;
        guiGraphics.fill(boxX, y, boxX + 3, y + boxHeight, accentColor);

        ItemStack displayItem = card.getDisplayItem();
        if (!displayItem.isEmpty()) {
            // Centres the 16 px item icon vertically in the box.
            guiGraphics.renderItem(displayItem, boxX + 8, y + (boxHeight - 16) / 2);
        }

        int titleColor = isLucky ? 0x55FF55 : 0xFF5555;
        String title = Component.translatable(card.titleKey()).getString();
        // Falls back to the raw card id only when the resolved title is an empty string.
        guiGraphics.drawString(this.font, title.isEmpty() ? card.id() : title, boxX + 32, y + 8, titleColor, true);

        int textY = y + 21;
        for (FormattedCharSequence line : descLines) {
            guiGraphics.drawString(this.font, line, boxX + 32, textY, 0xAAAAAA, false);
            textY += 9;
        }

        return y + boxHeight + 6;
    }

    /**
     * Must follow the same layout as render: an 18 px header for each non-empty group and box
     * height plus 6 for each resolved card. It returns 30 when both lists are empty.
     */
    private int getTotalContentHeight() {
        int totalContentHeight = 0;
        int boxWidth = 280;

        if (!luckyCards.isEmpty()) {
            totalContentHeight += 18;
            for (String id : luckyCards) {
                CardData card = getCardById(id);
                if (card != null) {
                    Component descComp = Component.translatable(card.descriptionKey());
                    List<FormattedCharSequence> lines = font.split(descComp, boxWidth - 40);
                    int boxHeight = Math.max(64, 21 + (lines.size() * 9) + 10);
                    totalContentHeight += boxHeight + 6;
                }
            }
        }

        if (!permanentCards.isEmpty()) {
            if (!luckyCards.isEmpty()) totalContentHeight += 10;
            totalContentHeight += 18;
            for (String id : permanentCards) {
                CardData card = getCardById(id);
                if (card != null) {
                    Component descComp = Component.translatable(card.descriptionKey());
                    List<FormattedCharSequence> lines = font.split(descComp, boxWidth - 40);
                    int boxHeight = Math.max(64, 21 + (lines.size() * 9) + 10);
                    totalContentHeight += boxHeight + 6;
                }
            }
        }

        if (luckyCards.isEmpty() && permanentCards.isEmpty()) {
            totalContentHeight = 30;
        }
        return totalContentHeight;
    }

    /**
     * Scans every registered card in turn and returns the first whose id matches, or null, which
     * callers skip. It runs twice per id each frame, once for measuring and once for drawing.
     */
    private CardData getCardById(String id) {
        for (CardData c : CardRegistry.getAllCards()) {
            if (c.id().equals(id)) return c;
        }
        return null;
    }
}
