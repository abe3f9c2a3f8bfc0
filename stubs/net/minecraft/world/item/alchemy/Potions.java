// Stand-in for Minecraft's net.minecraft.world.item.alchemy.Potions.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Potions {
    /**
     * These potions carry no effects, so none applies what Minecraft's potion of the same name
     * does.
     */
    public static final Holder<Potion> WATER = register("water", new Potion("water"));
    public static final Holder<Potion> SWIFTNESS = register("swiftness", new Potion("swiftness"));
    public static final Holder<Potion> STRONG_SWIFTNESS = register("strong_swiftness", new Potion("swiftness"));
    public static final Holder<Potion> INVISIBILITY = register("invisibility", new Potion("invisibility"));
    public static final Holder<Potion> LONG_NIGHT_VISION = register("long_night_vision", new Potion("night_vision"));
    public static final Holder<Potion> STRONG_STRENGTH = register("strong_strength", new Potion("strength"));
    public static final Holder<Potion> STRONG_REGENERATION = register("strong_regeneration", new Potion("regeneration"));
    public static final Holder<Potion> LONG_FIRE_RESISTANCE = register("long_fire_resistance", new Potion("fire_resistance"));
    public static final Holder<Potion> LONG_LEAPING = register("long_leaping", new Potion("leaping"));
    public static final Holder<Potion> LONG_TURTLE_MASTER = register("long_turtle_master", new Potion("turtle_master"));

    private static Holder<Potion> register(String name, Potion potion) {
        return Registry.registerForHolder(BuiltInRegistries.POTION, ResourceLocation.withDefaultNamespace(name), potion);
    }
}
