// Stand-in for Minecraft's net.minecraft.world.item.alchemy.Potion.
package net.minecraft.world.item.alchemy;

import java.util.Optional;
import net.minecraft.core.Holder;

public class Potion {
    private final String name;

    public Potion(String name) {
        this.name = name;
    }

    public static String getName(Optional<Holder<Potion>> potion, String prefix) {
        return prefix + potion.map(p -> p.value().name).orElse("empty");
    }

    @Override
    public String toString() {
        return "Potion[" + name + "]";
    }
}
