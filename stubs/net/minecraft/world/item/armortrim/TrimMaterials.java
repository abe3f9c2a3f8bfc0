// Stand-in for Minecraft's net.minecraft.world.item.armortrim.TrimMaterials.
package net.minecraft.world.item.armortrim;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class TrimMaterials {
    public static final ResourceKey<TrimMaterial> QUARTZ = key("quartz");
    public static final ResourceKey<TrimMaterial> IRON = key("iron");
    public static final ResourceKey<TrimMaterial> NETHERITE = key("netherite");
    public static final ResourceKey<TrimMaterial> REDSTONE = key("redstone");
    public static final ResourceKey<TrimMaterial> COPPER = key("copper");
    public static final ResourceKey<TrimMaterial> GOLD = key("gold");
    public static final ResourceKey<TrimMaterial> EMERALD = key("emerald");
    public static final ResourceKey<TrimMaterial> DIAMOND = key("diamond");
    public static final ResourceKey<TrimMaterial> LAPIS = key("lapis");
    public static final ResourceKey<TrimMaterial> AMETHYST = key("amethyst");

    public static void bootstrap(Registry<TrimMaterial> registry) {
        register(registry, QUARTZ, 0xE3D4C4);
        register(registry, IRON, 0xECECEC);
        register(registry, NETHERITE, 0x625859);
        register(registry, REDSTONE, 0x971607);
        register(registry, COPPER, 0xB4684D);
        register(registry, GOLD, 0xDEB12D);
        register(registry, EMERALD, 0x11A036);
        register(registry, DIAMOND, 0x6EECD2);
        register(registry, LAPIS, 0x416E97);
        register(registry, AMETHYST, 0x9A5CC6);
    }

    private static void register(Registry<TrimMaterial> registry, ResourceKey<TrimMaterial> key, int color) {
        Component description = Component.translatable(key.location().toLanguageKey("trim_material")).withStyle(Style.EMPTY.withColor(color));
        // Registers only asset name and description, so the ingredient item, model index and
        // armor-material overrides Minecraft attaches here are absent.
        Registry.register(registry, key, new TrimMaterial(key.location().getPath(), description));
    }

    private static ResourceKey<TrimMaterial> key(String name) {
        return ResourceKey.create(Registries.TRIM_MATERIAL, ResourceLocation.withDefaultNamespace(name));
    }
}
