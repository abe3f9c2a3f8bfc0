// Stand-in for Minecraft's net.minecraft.world.entity.npc.WanderingTrader.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public class WanderingTrader extends AgeableMob {
    private final MerchantOffers offers = new MerchantOffers();

    public WanderingTrader(EntityType<? extends WanderingTrader> type, Level level) {
        super(type, level);
    }

    /**
     * Offers stay empty in this stub, while Minecraft fills them with trades on first access.
     */
    public MerchantOffers getOffers() {
        return offers;
    }
}
