/*
 * Makes noise draw hostile mobs while the "noise_attracts" permanent card is active in the world's
 * card data. Explosions and loud right-clicks on bells, doors, trapdoors, chests, barrels and
 * fence gates send Monster instances pathing to the source. Breaking a block hands the breaker to
 * nearby untargeted monsters as their target. Sneaking counters the effect: it skips the
 * right-click and block-break reactions and shrinks how far the player can be seen. Every handler
 * first checks the card through isCardActive, which reads the world card data on each event.
 */
package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.card.WorldCardData;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.TrappedChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;

public class NoiseAttractsEffect {

    private static boolean isCardActive(ServerLevel level) {
        WorldCardData data = WorldCardData.get(level);
        return data.getActivePermanentCards().contains("noise_attracts");
    }

    @SubscribeEvent
    public static void onExplosion(ExplosionEvent.Detonate event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!isCardActive(level)) return;

        Vec3 pos = event.getExplosion().center();
        // The box reaches 32 blocks horizontally and 16 vertically from the blast center, a 64 by
        // 32 by 64 region.
        AABB searchBox = new AABB(
                pos.x - 32, pos.y - 16, pos.z - 32,
                pos.x + 32, pos.y + 16, pos.z + 32
        );

        List<Monster> monsters = level.getEntitiesOfClass(Monster.class, searchBox);
        for (Monster monster : monsters) {
            // The explosion draws monsters at speed 1.35, a little faster than the 1.25 used for
            // block interactions.
            monster.getNavigation().moveTo(pos.x, pos.y, pos.z, 1.35D);
        }
    }

    @SubscribeEvent
    public static void onInteract(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (level.isClientSide()) return;
        if (!isCardActive(level)) return;

        // Sneaking completely silences the interaction
        Player player = event.getEntity();
        // A null player falls through and is treated as not sneaking.
        if (player != null && player.isShiftKeyDown()) {
            return;
        }

        BlockState state = level.getBlockState(event.getPos());
        BlockPos pos = event.getPos();
        boolean isLoudAction = false;
        double radius = 16.0;

        // Bells are checked first and reach twice as far as the other loud blocks; blocks matching
        // neither branch cause no reaction.
        if (state.is(Blocks.BELL)) {
            isLoudAction = true;
            radius = 24.0; // Massive bell shockwave
        } else if (state.getBlock() instanceof net.minecraft.world.level.block.DoorBlock
                || state.getBlock() instanceof net.minecraft.world.level.block.TrapDoorBlock
                || state.getBlock() instanceof net.minecraft.world.level.block.ChestBlock
                || state.getBlock() instanceof net.minecraft.world.level.block.TrappedChestBlock
                || state.getBlock() instanceof net.minecraft.world.level.block.BarrelBlock
                || state.getBlock() instanceof net.minecraft.world.level.block.FenceGateBlock) {
            isLoudAction = true;
            radius = 12.0;
        }

        if (isLoudAction) {
            // Inflating the single-block box by the radius gives a cube 1 + 2r blocks wide, so 49
            // blocks for a bell and 25 for the others.
            AABB searchBox = new AABB(pos).inflate(radius);
            List<Monster> monsters = level.getEntitiesOfClass(Monster.class, searchBox);
            for (Monster monster : monsters) {
                // Shove them towards the noise!
                monster.getNavigation().moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 1.25D);
            }
        }
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (level.isClientSide()) return;
        if (!isCardActive(level)) return;

        Player player = event.getPlayer();
        // Only a breaker who is present and not sneaking alerts monsters.
        if (player != null && !player.isShiftKeyDown()) {
            BlockPos pos = event.getPos();
            AABB searchBox = new AABB(pos).inflate(12.0);
            List<Monster> monsters = level.getEntitiesOfClass(Monster.class, searchBox);
            
            for (Monster monster : monsters) {
                // Monsters already chasing something keep their current target; only idle ones
                // switch to the breaker.
                if (monster.getTarget() == null) {
                    monster.setTarget(player);
                }
            }
        }
    }

    // Shrinks player detection range when sneaking
    @SubscribeEvent
    public static void onVisibility(LivingEvent.LivingVisibilityEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (!(player.level() instanceof ServerLevel serverLevel)) return;
        if (!isCardActive(serverLevel)) return;

        if (player.isShiftKeyDown()) {
            // Significantly reduced visibility (mobs won't see you from far away)
            event.modifyVisibility(0.15D);
        }
    }
}
