// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageTypes.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface DamageTypes {
    /**
     * Only nine of Minecraft's damage type keys are declared here.
     */
    ResourceKey<DamageType> ARROW = register("arrow");
    ResourceKey<DamageType> EXPLOSION = register("explosion");
    ResourceKey<DamageType> FALL = register("fall");
    ResourceKey<DamageType> GENERIC = register("generic");
    ResourceKey<DamageType> LIGHTNING_BOLT = register("lightning_bolt");
    ResourceKey<DamageType> MAGIC = register("magic");
    ResourceKey<DamageType> MOB_ATTACK = register("mob_attack");
    ResourceKey<DamageType> PLAYER_ATTACK = register("player_attack");
    ResourceKey<DamageType> PLAYER_EXPLOSION = register("player_explosion");

    private static ResourceKey<DamageType> register(String name) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name));
    }
}
