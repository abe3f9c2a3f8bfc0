// Stand-in for Minecraft's net.minecraft.util.StringDecomposer.
package net.minecraft.util;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Style;

public class StringDecomposer {
    public static boolean iterateFormatted(String text, Style style, FormattedCharSink sink) {
        Style current = style;
        for (int i = 0; i < text.length(); ) {
            char c = text.charAt(i);
            if (c == ChatFormatting.PREFIX_CODE) {
                if (i + 1 >= text.length()) {
                    break;
                }
                ChatFormatting f = ChatFormatting.getByCode(text.charAt(i + 1));
                if (f != null) {
                    current = f == ChatFormatting.RESET ? style : f.isColor() ? style.withColor(f) : current.applyFormat(f);
                }
                i += 2;
                continue;
            }
            // A lone surrogate passes through as itself, unlike Minecraft, which sends U+FFFD
            // instead.
            int cp = text.codePointAt(i);
            if (!sink.accept(i, current, cp)) {
                return false;
            }
            i += Character.charCount(cp);
        }
        return true;
    }
}
