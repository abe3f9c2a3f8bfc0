/*
 * Drives all card effects once per server tick, after the tick's main work. It derives a day
 * number from the overworld clock and visits each loaded level that has at least one player. For
 * each such level it fetches that level's WorldCardData and lets it react to a day change. It then
 * hands the same level and data object to every effect in a fixed order.
 */
package com.example.corruptioncards.card;

import com.example.corruptioncards.card.effects.ChickenChokeyEffect;
import com.example.corruptioncards.card.effects.EarthquakeEffect;
import com.example.corruptioncards.card.effects.ExplosiveBarrelsEffect;
import com.example.corruptioncards.card.effects.FallenStarEffect;
import com.example.corruptioncards.card.effects.ImmortalSilverfishEffect;
import com.example.corruptioncards.card.effects.InfestationEffect;
import com.example.corruptioncards.card.effects.LuckyKingEffect;
import com.example.corruptioncards.card.effects.MonsterHordeEffect;
import com.example.corruptioncards.card.effects.MysticMerchantEffect;
import com.example.corruptioncards.card.effects.MysticalPotsEffect;
import com.example.corruptioncards.card.effects.SuperJumpEffect;
import com.example.corruptioncards.card.effects.TheHuntEffect;
import com.example.corruptioncards.card.effects.UnknownEffect;
import com.example.corruptioncards.card.effects.WorldBossesEffect;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "corruptioncards")
public class CardEffectManager {

    /**
     * The Post phase fires after the server has done its own work for the tick.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        // Integer division turns the overworld's running day time into a whole day index shared by
        // every dimension, e.g. 50000 / 24000 gives day 2.
        long currentDay = server.overworld().getDayTime() / Level.TICKS_PER_DAY;

        for (ServerLevel level : server.getAllLevels()) {
            // Empty levels skip both the day check and the effects, so a dimension first catches
            // up on its next tick with a player present.
            if (level.players().isEmpty()) continue;

            WorldCardData data = WorldCardData.get(level);
            // This runs before any effect, so every effect reads data after any day-change update.
            data.checkDayChange(level, currentDay);

            // All effects share one data object in this order, so a change one makes is visible to
            // those after it in the same tick.
            EarthquakeEffect.tick(level, data);
            LuckyKingEffect.tick(level, data);
            FallenStarEffect.tick(level, data);
            ExplosiveBarrelsEffect.tick(level, data);
            InfestationEffect.tick(level, data);
            MonsterHordeEffect.tick(level, data);
            TheHuntEffect.tick(level, data);
            WorldBossesEffect.tick(level, data);
            MysticMerchantEffect.tick(level, data);
            MysticalPotsEffect.tick(level, data);
            ChickenChokeyEffect.tick(level, data);
            SuperJumpEffect.tick(level, data);
            UnknownEffect.tick(level, data);
            ImmortalSilverfishEffect.tick(level, data);
        }
    }
}
