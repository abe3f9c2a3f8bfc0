// Stand-in for the host's net.minecraft.client.gui.GuiGraphics.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private static final java.awt.Font AWT_FONT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8);
    private final Graphics2D graphics;
    private final int guiScale;
    private final PoseStack pose = new PoseStack();
    private final Deque<Rectangle> scissorStack = new ArrayDeque<>();
    private final List<String> drawnText = new ArrayList<>();

    public GuiGraphics(BufferedImage image, int guiScale) {
        this.graphics = image.createGraphics();
        this.guiScale = guiScale;
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    public PoseStack pose() {
        return pose;
    }

    public List<String> drawnText() {
        return drawnText;
    }

    /**
     * Disposes the AWT graphics, so this object cannot draw again afterwards, while Minecraft's
     * flush only submits buffered draws and drawing can go on.
     */
    public void flush() {
        graphics.dispose();
    }

    private void prepare(int color) {
        graphics.setTransform(new AffineTransform());
        graphics.setClip(scissorStack.peek());
        AffineTransform transform = AffineTransform.getScaleInstance(guiScale, guiScale);
        transform.concatenate(pose.transform());
        graphics.setTransform(transform);
        graphics.setColor(new Color(color, true));
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        prepare(color);
        graphics.fillRect(Math.min(minX, maxX), Math.min(minY, maxY), Math.abs(maxX - minX), Math.abs(maxY - minY));
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public void enableScissor(int minX, int minY, int maxX, int maxY) {
        Rectangle area = new Rectangle(minX * guiScale, minY * guiScale, (maxX - minX) * guiScale, (maxY - minY) * guiScale);
        Rectangle outer = scissorStack.peek();
        scissorStack.push(outer == null ? area : outer.intersection(area));
    }

    public void disableScissor() {
        scissorStack.pop();
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        return drawGlyphs(Font.glyphs(text), x, y, color, dropShadow);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawGlyphs(Font.glyphs(text), x, y, color, dropShadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return drawGlyphs(Font.glyphs(text), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawWordWrap(Font font, FormattedText text, int x, int y, int lineWidth, int color) {
        for (FormattedCharSequence line : font.split(text, lineWidth)) {
            drawString(font, line, x, y, color, false);
            y += font.lineHeight;
        }
    }

    /**
     * Text is drawn in an 8-point AWT monospaced font at 6-unit steps and the Font argument is
     * ignored, while Minecraft draws with the Font that is passed in.
     */
    private int drawGlyphs(List<Font.Glyph> glyphs, int x, int y, int color, boolean dropShadow) {
        if ((color & 0xFC000000) == 0) {
            color |= 0xFF000000;
        }
        StringBuilder text = new StringBuilder();
        for (Font.Glyph glyph : glyphs) {
            text.appendCodePoint(glyph.codePoint());
        }
        drawnText.add(text.toString());
        if (dropShadow) {
            drawGlyphRow(glyphs, x + 1, y + 1, color, true);
        }
        drawGlyphRow(glyphs, x, y, color, false);
        return x + glyphs.size() * Font.CHAR_WIDTH + (dropShadow ? 1 : 0);
    }

    private void drawGlyphRow(List<Font.Glyph> glyphs, int x, int y, int color, boolean shadow) {
        for (int i = 0; i < glyphs.size(); i++) {
            Font.Glyph glyph = glyphs.get(i);
            int rgb = glyph.style().getColor() != null ? glyph.style().getColor().getValue() : color & 0xFFFFFF;
            int argb = (color & 0xFF000000) | rgb;
            if (shadow) {
                argb = (argb & 0xFF000000) | ((argb & 0xFCFCFC) >> 2);
            }
            prepare(argb);
            graphics.setFont(glyph.style().isBold() ? AWT_FONT.deriveFont(java.awt.Font.BOLD) : AWT_FONT);
            graphics.drawString(new String(Character.toChars(glyph.codePoint())), x + i * Font.CHAR_WIDTH, y + 7);
        }
    }

    /**
     * Draws a 16-by-16 square tinted from the hash of the item id, with up to three five-letter
     * rows of the id path at half scale, in place of Minecraft's item model. A path of
     * diamond_sword shows diamo, nd_sw and ord.
     */
    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) {
            return;
        }
        String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        int hue = id.hashCode();
        fill(x, y, x + 16, y + 16, 0xFF000000 | (hue & 0x7F7F7F) | 0x404040);
        renderOutline(x, y, 16, 16, 0xFF000000);
        String path = id.substring(id.indexOf(':') + 1);
        pose.pushPose();
        pose.translate(x + 1, y + 1, 0);
        pose.scale(0.5f, 0.5f, 1);
        for (int line = 0; line * 5 < path.length() && line < 3; line++) {
            String part = path.substring(line * 5, Math.min(path.length(), line * 5 + 5));
            drawGlyphRow(Font.glyphs(part), 0, line * 9, 0xFFFFFFFF, false);
        }
        pose.popPose();
    }
}
