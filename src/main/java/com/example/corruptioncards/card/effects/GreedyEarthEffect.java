/*
 * Punishes mining diamond ore while the "greedy_earth" permanent card is active, and gives the
 * resulting mobs rare drops. A diamond-ore break by a server player has a 25% chance to spawn
 * three named, equipped zombies near the block that target that player. The death handler
 * recognises those zombies only by their custom name string, so the constant below links the two
 * handlers. On a player kill, the helmet and pickaxe are each rolled separately for a drop.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public class GreedyEarthEffect {
    /**
     * Used both to name spawned zombies and to recognise them on death. A zombie given this exact
     * name by any other means is treated the same way.
     */
    private static final String FALLEN_MINER_NAME = "§6Fallen Miner";

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level) || !(event.getPlayer() instanceof ServerPlayer player)) return;

        BlockState state = event.getState();
        if (!state.is(BlockTags.DIAMOND_ORES)) return;

        WorldCardData data = WorldCardData.get(level);
        if (!data.getActivePermanentCards().contains("greedy_earth")) return;

        // A single roll per qualifying break, so about one in four diamond ores triggers the
        // ambush.
        if (level.random.nextDouble() < 0.25) {
            BlockPos pos = event.getPos();
            player.sendSystemMessage(Component.literal("§4Your greed awakens the guardians of the deep..."));
            level.playSound(null, pos, SoundEvents.WARDEN_ROAR, SoundSource.BLOCKS, 0.5F, 0.8F);

            // Spawn 3 Zombies
            for (int i = 0; i < 3; i++) {
                // A null result is skipped, so fewer than three zombies can appear.
                Zombie zombie = EntityType.ZOMBIE.create(level);
                if (zombie != null) {
                    // The offset is (r - 0.5) * 4, which gives a range of -2 to just under 2
                    // blocks. For example, r = 0.9 puts the zombie 1.6 blocks east of the block.
                    // The height is not adjusted.
                    double x = pos.getX() + (level.random.nextDouble() - 0.5) * 4;
                    double y = pos.getY();
                    double z = pos.getZ() + (level.random.nextDouble() - 0.5) * 4;
                    zombie.setPos(x, y, z);
                    zombie.setCustomName(Component.literal(FALLEN_MINER_NAME));
                    zombie.setCustomNameVisible(true);
                    zombie.setItemSlot(EquipmentSlot.HEAD, createFallenMinerHelmet());
                    zombie.setItemSlot(EquipmentSlot.MAINHAND, createFallenMinerPickaxe());
                    // A zero drop chance stops the worn gear from dropping through the normal
                    // equipment roll. Drops come only from the separate roll in the death handler.
                    zombie.setDropChance(EquipmentSlot.HEAD, 0.0f);
                    zombie.setDropChance(EquipmentSlot.MAINHAND, 0.0f);
                    zombie.setTarget(player);
                    level.addFreshEntity(zombie);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onFallenMinerDeath(LivingDeathEvent event) {
        // Only server levels are handled, so the random rolls and spawned items stay on the
        // server.
        if (!(event.getEntity().level() instanceof ServerLevel level)) return;
        
        LivingEntity entity = event.getEntity();
        if (!(entity instanceof Zombie zombie) || !zombie.hasCustomName()) return;

        Component name = zombie.getCustomName();
        if (name == null || !FALLEN_MINER_NAME.equals(name.getString())) return;

        // Fallen Miners killed by anything other than a server player give no extra drops.
        if (event.getSource().getEntity() instanceof ServerPlayer) {
            // 3% drop chance for each
            if (level.random.nextFloat() < 0.03f) {
                level.addFreshEntity(new ItemEntity(level, entity.getX(), entity.getY(), entity.getZ(), createFallenMinerHelmet()));
            }
            if (level.random.nextFloat() < 0.03f) {
                level.addFreshEntity(new ItemEntity(level, entity.getX(), entity.getY(), entity.getZ(), createFallenMinerPickaxe()));
            }
        }
    }

    /**
     * Each call builds a new stack, so equipped and dropped helmets never share an instance. The
     * empty first lore line acts as a spacer above the flavour text.
     */
    private static ItemStack createFallenMinerHelmet() {
        ItemStack helmet = new ItemStack(Items.GOLDEN_HELMET);
        helmet.set(DataComponents.CUSTOM_NAME, Component.literal("§6Fallen Miner's Helmet"));
        helmet.set(DataComponents.LORE, new ItemLore(List.of(
                Component.empty(),
                Component.literal("§7Recovered from the depths of a collapsed mine."),
                Component.literal("§8Tarnished by ancient greed.")
        )));
        return helmet;
    }

    /**
     * Builds a new named pickaxe with lore on each call, in the same way as the helmet.
     */
    private static ItemStack createFallenMinerPickaxe() {
        ItemStack pickaxe = new ItemStack(Items.DIAMOND_PICKAXE);
        pickaxe.set(DataComponents.CUSTOM_NAME, Component.literal("§bFallen Miner's Pickaxe"));
        pickaxe.set(DataComponents.LORE, new ItemLore(List.of(
                Component.empty(),
                Component.literal("§7Dull and heavy from years underground."),
                Component.literal("§8Still bears the marks of deep stone.")
        )));
        return pickaxe;
    }
}
