/*
 * When the "watchers" permanent card is active, freshly spawned non-witch monsters sometimes bring
 * a named witch, the Watcher. Each tick, a Watcher glows, emits particles on a 10-tick cycle and,
 * every 40 ticks, gives all monsters within 16 blocks one randomly picked buff. The two handlers
 * share no state: the tick handler recognises a Watcher only by its custom name.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class WatchersEffect {

    /**
     * The roll in onEntityJoin fails when nextDouble() is at least 0.03, so about 3 in 100
     * qualifying monster spawns get a Watcher.
     */
    private static final double WATCHER_SPAWN_CHANCE = 0.03;
    private static final List<Holder<MobEffect>> WATCHER_BUFFS = List.of(
            MobEffects.DAMAGE_BOOST,
            MobEffects.DAMAGE_RESISTANCE,
            MobEffects.MOVEMENT_SPEED,
            MobEffects.JUMP,
            MobEffects.REGENERATION,
            MobEffects.FIRE_RESISTANCE
    );

    /**
     * Both handlers call this, so the tick handler looks up the card in world data on every tick
     * of every Watcher.
     */
    private static boolean isCardActive(ServerLevel level) {
        WorldCardData data = WorldCardData.get(level);
        return data.getActivePermanentCards().contains("watchers");
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // Only new spawns roll, so reloading chunks never adds more Watchers.
        if (event.loadedFromDisk()) return;
        if (!isCardActive(level)) return;

        // Only monsters, excluding witches
        if (!(event.getEntity() instanceof Monster) || event.getEntity() instanceof Witch) return;

        // Roll for an accompanying watcher
        if (level.getRandom().nextDouble() >= WATCHER_SPAWN_CHANCE) return;

        // Create witch at the monster's position
        Witch watcher = EntityType.WITCH.create(level);
        if (watcher == null) return;

        watcher.setPos(event.getEntity().getX(), event.getEntity().getY(), event.getEntity().getZ());
        watcher.setCustomName(Component.literal("Watcher").withStyle(ChatFormatting.DARK_PURPLE));
        watcher.setCustomNameVisible(true);

        // The witch then joins the level itself, but the Witch check in this handler rejects it,
        // so spawns never chain.
        level.addFreshEntity(watcher);
    }

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Pre event) {
        if (!(event.getEntity() instanceof Witch watcher)) return;
        // Any witch named exactly "Watcher" passes, whoever spawned it.
        if (watcher.getCustomName() == null || !watcher.getCustomName().getString().equals("Watcher")) return;
        if (!(watcher.level() instanceof ServerLevel level)) return;
        if (!isCardActive(level)) return;

        // Glowing effect
        watcher.addEffect(new MobEffectInstance(MobEffects.GLOWING, 60, 0, false, false));

        // Witch particles
        if (level.getGameTime() % 10L == 0L) {
            level.sendParticles(
                    ParticleTypes.WITCH,
                    watcher.getX(), watcher.getY() + 1.0, watcher.getZ(),
                    6, 0.6, 0.8, 0.6, 0.05
            );
        }

        // Buff nearby monsters every 2 seconds
        if (level.getGameTime() % 40L != 0L) return;

        // One buff is drawn per 40-tick pulse and is shared by every monster in range; its 160
        // ticks outlast the interval, so buffs overlap.
        Holder<MobEffect> randomBuff = WATCHER_BUFFS.get(level.random.nextInt(WATCHER_BUFFS.size()));
        AABB searchBox = watcher.getBoundingBox().inflate(16.0);
        List<Monster> nearbyMonsters = level.getEntitiesOfClass(Monster.class, searchBox);

        for (Monster monster : nearbyMonsters) {
            // The search box includes the Watcher itself, since a witch is a Monster.
            if (monster == watcher) continue; // Don't buff self
            monster.addEffect(new MobEffectInstance(randomBuff, 160, 0, true, true));
        }
    }
}
