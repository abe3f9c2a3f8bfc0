// Stand-in for Minecraft's net.minecraft.world.item.component.ItemLore.
package net.minecraft.world.item.component;

import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

public record ItemLore(List<Component> lines, List<Component> styledLines) {
    public static final ItemLore EMPTY = new ItemLore(List.of());
    private static final Style LORE_STYLE = Style.EMPTY.withColor(ChatFormatting.DARK_PURPLE).withItalic(true);

    public ItemLore(List<Component> lines) {
        this(List.copyOf(lines), lines.stream().map(l -> (Component) l.copy().setStyle(l.getStyle().applyTo(LORE_STYLE))).toList());
    }
}
