// Stand-in for Minecraft's net.minecraft.world.item.armortrim.ArmorTrim.
package net.minecraft.world.item.armortrim;

import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;

public class ArmorTrim {
    private final Holder<TrimMaterial> material;
    private final Holder<TrimPattern> pattern;
    private final boolean showInTooltip;

    public ArmorTrim(Holder<TrimMaterial> material, Holder<TrimPattern> pattern) {
        this(material, pattern, true);
    }

    public ArmorTrim(Holder<TrimMaterial> material, Holder<TrimPattern> pattern, boolean showInTooltip) {
        this.material = material;
        this.pattern = pattern;
        this.showInTooltip = showInTooltip;
    }

    public void addToTooltip(List<Component> tooltip) {
        if (showInTooltip) {
            tooltip.add(Component.translatable("item.minecraft.smithing_template.upgrade").withStyle(ChatFormatting.GRAY));
            tooltip.add(Component.literal(" ").append(pattern.value().copyWithStyle(material)));
            tooltip.add(Component.literal(" ").append(material.value().description()));
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ArmorTrim t && t.showInTooltip == showInTooltip && t.material.equals(material) && t.pattern.equals(pattern);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(material, pattern, showInTooltip);
    }
}
