// Stand-in for Minecraft's net.minecraft.world.item.enchantment.Enchantment.
package net.minecraft.world.item.enchantment;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class Enchantment {
    public static final int MAX_LEVEL = 255;
    private final Component description;
    private final int maxLevel;
    private final boolean curse;

    public Enchantment(Component description, int maxLevel, boolean curse) {
        this.description = description;
        this.maxLevel = maxLevel;
        this.curse = curse;
    }

    public int getMinLevel() {
        return 1;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public static Component getFullname(Holder<Enchantment> enchantment, int level) {
        MutableComponent name = enchantment.value().description.copy();
        // Whether the name is coloured as a curse comes from a constructor flag here, while
        // Minecraft checks the holder against the curse enchantment tag.
        name.withStyle(enchantment.value().curse ? ChatFormatting.RED : ChatFormatting.GRAY);
        if (level != 1 || enchantment.value().getMaxLevel() != 1) {
            name.append(" ").append(Component.translatable("enchantment.level." + level));
        }
        return name;
    }

    @Override
    public String toString() {
        return "Enchantment " + description.getString();
    }
}
