// Stand-in for Minecraft's net.minecraft.world.item.ItemCooldowns.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, int[]> cooldowns = new HashMap<>();
    private int tickCount;

    public boolean isOnCooldown(Item item) {
        return getCooldownPercent(item, 0.0F) > 0.0F;
    }

    public float getCooldownPercent(Item item, float partialTicks) {
        int[] instance = cooldowns.get(item);
        if (instance == null) {
            return 0.0F;
        }
        float total = instance[1] - instance[0];
        float remaining = instance[1] - (tickCount + partialTicks);
        return Math.max(0.0F, Math.min(1.0F, remaining / total));
    }

    public void tick() {
        tickCount++;
        cooldowns.values().removeIf(instance -> instance[1] <= tickCount);
    }

    /**
     * Only records the window; Minecraft also fires start and end hooks, which its server side
     * uses to tell the client.
     */
    public void addCooldown(Item item, int ticks) {
        cooldowns.put(item, new int[] {tickCount, tickCount + ticks});
    }
}
