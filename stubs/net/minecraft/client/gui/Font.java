// Stand-in for the host's net.minecraft.client.gui.Font.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.StringDecomposer;

public class Font {
    /**
     * Every character is six units wide here, while Minecraft's Font measures each glyph's own
     * width, so narrow letters such as i or l come out wider than in Minecraft.
     */
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    record Glyph(int codePoint, Style style) {
    }

    static List<Glyph> glyphs(FormattedCharSequence text) {
        List<Glyph> glyphs = new ArrayList<>();
        text.accept((position, style, codePoint) -> glyphs.add(new Glyph(codePoint, style)));
        return glyphs;
    }

    static List<Glyph> glyphs(String text) {
        List<Glyph> glyphs = new ArrayList<>();
        StringDecomposer.iterateFormatted(text, Style.EMPTY, (position, style, codePoint) -> glyphs.add(new Glyph(codePoint, style)));
        return glyphs;
    }

    static List<Glyph> glyphs(FormattedText text) {
        List<Glyph> glyphs = new ArrayList<>();
        text.visit((style, part) -> {
            StringDecomposer.iterateFormatted(part, style, (position, s, codePoint) -> glyphs.add(new Glyph(codePoint, s)));
            return Optional.empty();
        }, Style.EMPTY);
        return glyphs;
    }

    private static FormattedCharSequence sequence(List<Glyph> glyphs) {
        List<Glyph> copy = List.copyOf(glyphs);
        return sink -> {
            for (int i = 0; i < copy.size(); i++) {
                if (!sink.accept(i, copy.get(i).style(), copy.get(i).codePoint())) {
                    return false;
                }
            }
            return true;
        };
    }

    public int width(String text) {
        return glyphs(text).size() * CHAR_WIDTH;
    }

    public int width(FormattedText text) {
        return glyphs(text).size() * CHAR_WIDTH;
    }

    public int width(FormattedCharSequence text) {
        return glyphs(text).size() * CHAR_WIDTH;
    }

    /**
     * Lines are broken by counting characters against maxWidth / 6, not by measured glyph widths
     * as in Minecraft's splitter.
     */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (List<Glyph> line : wrap(glyphs(text), maxWidth)) {
            lines.add(sequence(line));
        }
        return lines;
    }

    static List<List<Glyph>> wrap(List<Glyph> glyphs, int maxWidth) {
        int maxChars = Math.max(1, maxWidth / CHAR_WIDTH);
        List<List<Glyph>> lines = new ArrayList<>();
        List<Glyph> line = new ArrayList<>();
        int i = 0;
        while (i < glyphs.size()) {
            int cp = glyphs.get(i).codePoint();
            if (cp == '\n') {
                lines.add(line);
                line = new ArrayList<>();
                i++;
                continue;
            }
            if (cp == ' ') {
                if (!line.isEmpty() && line.size() < maxChars) {
                    line.add(glyphs.get(i));
                }
                i++;
                continue;
            }
            int end = i;
            while (end < glyphs.size() && glyphs.get(end).codePoint() != ' ' && glyphs.get(end).codePoint() != '\n') {
                end++;
            }
            List<Glyph> word = glyphs.subList(i, end);
            if (line.size() + word.size() > maxChars && !line.isEmpty()) {
                while (!line.isEmpty() && line.get(line.size() - 1).codePoint() == ' ') {
                    line.remove(line.size() - 1);
                }
                lines.add(line);
                line = new ArrayList<>();
            }
            for (Glyph glyph : word) {
                if (line.size() == maxChars) {
                    lines.add(line);
                    line = new ArrayList<>();
                }
                line.add(glyph);
            }
            i = end;
        }
        while (!line.isEmpty() && line.get(line.size() - 1).codePoint() == ' ') {
            line.remove(line.size() - 1);
        }
        if (!line.isEmpty() || lines.isEmpty()) {
            lines.add(line);
        }
        return lines;
    }
}
