// Stand-in for Minecraft's net.minecraft.world.effect.MobEffect.
package net.minecraft.world.effect;

public class MobEffect {
    /**
     * Category and color are ignored here; Minecraft stores both.
     */
    protected MobEffect(MobEffectCategory category, int color) {
    }
}
