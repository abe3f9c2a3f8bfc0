// Stand-in for Minecraft's net.minecraft.world.item.trading.MerchantOffer.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemCost baseCostA;
    private final ItemStack result;
    private final int maxUses;
    private final int xp;
    private final float priceMultiplier;
    /**
     * Stays zero here because nothing increments it, while Minecraft counts each trade through
     * increaseUses.
     */
    private int uses;

    public MerchantOffer(ItemCost baseCostA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this.baseCostA = baseCostA;
        this.result = result;
        this.maxUses = maxUses;
        this.xp = xp;
        this.priceMultiplier = priceMultiplier;
    }

    public ItemStack getResult() {
        return result;
    }

    public int getUses() {
        return uses;
    }

    @Override
    public String toString() {
        return "MerchantOffer{" + baseCostA + " -> " + result + ", uses=" + uses + "/" + maxUses + ", xp=" + xp + ", priceMultiplier=" + priceMultiplier + "}";
    }
}
