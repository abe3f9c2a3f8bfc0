// Stand-in for Minecraft's net.minecraft.world.item.armortrim.TrimPatterns.
package net.minecraft.world.item.armortrim;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class TrimPatterns {
    public static final ResourceKey<TrimPattern> SENTRY = key("sentry");
    public static final ResourceKey<TrimPattern> DUNE = key("dune");
    public static final ResourceKey<TrimPattern> COAST = key("coast");
    public static final ResourceKey<TrimPattern> WILD = key("wild");
    public static final ResourceKey<TrimPattern> WARD = key("ward");
    public static final ResourceKey<TrimPattern> EYE = key("eye");
    public static final ResourceKey<TrimPattern> VEX = key("vex");
    public static final ResourceKey<TrimPattern> TIDE = key("tide");
    public static final ResourceKey<TrimPattern> SNOUT = key("snout");
    public static final ResourceKey<TrimPattern> RIB = key("rib");
    public static final ResourceKey<TrimPattern> SPIRE = key("spire");
    public static final ResourceKey<TrimPattern> WAYFINDER = key("wayfinder");
    public static final ResourceKey<TrimPattern> SHAPER = key("shaper");
    public static final ResourceKey<TrimPattern> SILENCE = key("silence");
    public static final ResourceKey<TrimPattern> RAISER = key("raiser");
    public static final ResourceKey<TrimPattern> HOST = key("host");
    public static final ResourceKey<TrimPattern> FLOW = key("flow");
    public static final ResourceKey<TrimPattern> BOLT = key("bolt");

    /**
     * Registers straight into a Registry, while Minecraft's bootstrap takes a BootstrapContext and
     * ties each pattern to its smithing template item. Trim patterns are a data-driven registry
     * loaded from data packs there.
     */
    public static void bootstrap(Registry<TrimPattern> registry) {
        register(registry, SENTRY);
        register(registry, DUNE);
        register(registry, COAST);
        register(registry, WILD);
        register(registry, WARD);
        register(registry, EYE);
        register(registry, VEX);
        register(registry, TIDE);
        register(registry, SNOUT);
        register(registry, RIB);
        register(registry, SPIRE);
        register(registry, WAYFINDER);
        register(registry, SHAPER);
        register(registry, SILENCE);
        register(registry, RAISER);
        register(registry, HOST);
        register(registry, FLOW);
        register(registry, BOLT);
    }

    private static void register(Registry<TrimPattern> registry, ResourceKey<TrimPattern> key) {
        Component description = Component.translatable(key.location().toLanguageKey("trim_pattern"));
        Registry.register(registry, key, new TrimPattern(key.location(), description));
    }

    private static ResourceKey<TrimPattern> key(String name) {
        return ResourceKey.create(Registries.TRIM_PATTERN, ResourceLocation.withDefaultNamespace(name));
    }
}
