// Stand-in for Minecraft's net.minecraft.world.item.armortrim.TrimPattern.
package net.minecraft.world.item.armortrim;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

public record TrimPattern(ResourceLocation assetId, Component description) {
    public Component copyWithStyle(Holder<TrimMaterial> material) {
        MutableComponent copy = description.copy();
        // setStyle discards the description's own style, while Minecraft merges the material style
        // in with withStyle.
        return copy.setStyle(material.value().description().getStyle());
    }
}
