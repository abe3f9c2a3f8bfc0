package com.example.corruptioncards.card.effects;

import com.example.corruptioncards.block.ModBlocks;
import com.example.corruptioncards.card.WorldCardData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Fireball;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;

/**
 * Handles the "explosive_barrels" permanent card. Barrels are placed now and then near a random
 * player. A barrel goes off when it is mined, lit, hit by a burning projectile, caught in another
 * explosion, or ends up next to fire or lava. Every handler does nothing unless the card is
 * active.
 */
public class ExplosiveBarrelsEffect {

    /**
     * Called once per server tick. The cooldown counts down by one and a spawn is attempted only
     * on the tick it is already zero.
     */
    public static void tick(ServerLevel level, WorldCardData data) {
        if (!data.getActivePermanentCards().contains("explosive_barrels")) return;

        int barrelCooldown = data.getExplosiveBarrelCooldown();
        if (barrelCooldown > 0) {
            data.setExplosiveBarrelCooldown(barrelCooldown - 1);
        } else {
            triggerExplosiveBarrelSpawn(level);
            // Set the cooldown to a random value between 2000 and 6000 ticks (100 to 300 seconds)
            int nextDelay = 2000 + level.random.nextInt(4000);
            // nextInt(4000) gives 0 to 3999, so the delay is 2000 to 5999 ticks. It is reset even
            // when the spawn attempt placed nothing.
            data.setExplosiveBarrelCooldown(nextDelay);
        }
    }

    /**
     * Only the six face neighbours count. Diagonals and the barrel's own position are not checked.
     */
    private static boolean isNearFireOrLava(ServerLevel level, BlockPos pos) {
        for (Direction dir : Direction.values()) {
            BlockPos checkPos = pos.relative(dir);
            BlockState state = level.getBlockState(checkPos);
            if (state.is(Blocks.FIRE) || state.is(Blocks.SOUL_FIRE) || state.is(Blocks.LAVA)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Source and flowing water both count, at the position itself or any of its six face
     * neighbours.
     */
    private static boolean isNearWater(ServerLevel level, BlockPos pos) {
        if (level.getFluidState(pos).is(Fluids.WATER) ||
            level.getFluidState(pos).is(Fluids.FLOWING_WATER)) {
            return true;
        }
        for (Direction dir : Direction.values()) {
            BlockPos checkPos = pos.relative(dir);
            if (level.getFluidState(checkPos).is(Fluids.WATER) ||
                level.getFluidState(checkPos).is(Fluids.FLOWING_WATER) ||
                level.getBlockState(checkPos).is(Blocks.WATER)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when the level has no players. Otherwise one player is chosen uniformly at
     * random.
     */
    private static void triggerExplosiveBarrelSpawn(ServerLevel level) {
        if (level.players().isEmpty()) return;

        ServerPlayer player = level.players().get(level.random.nextInt(level.players().size()));
        
        // Pick a random location around the player (up to 12 blocks away on each axis)
        double rx = (level.random.nextDouble() - 0.5) * 24.0;
        // nextDouble() is in [0, 1), so each offset is in [-12, 12). A roll of 0.9 gives +9.6.
        double rz = (level.random.nextDouble() - 0.5) * 24.0;
        double spawnX = player.getX() + rx;
        double spawnZ = player.getZ() + rz;

        // Additional check for caves: If the player is NOT under the sky, force spawn underground
        boolean isUnderground = !level.canSeeSky(player.blockPosition());

        int spawnY;
        if (isUnderground) {
            // Search around player's Y level to find an air block with solid ground below
            int baseY = (int) player.getY();
            int foundY = -1;
            // Scans from 8 above down to 10 below the player's Y, 19 heights in all, and keeps the
            // highest spot that fits.
            for (int dy = 8; dy >= -10; dy--) {
                int checkY = baseY + dy;
                // The int cast truncates toward zero, so an X of -3.7 becomes block -3, not -4.
                BlockPos checkPos = new BlockPos((int) spawnX, checkY, (int) spawnZ);
                if (level.isEmptyBlock(checkPos) && level.getBlockState(checkPos.below()).isSolid()) {
                    foundY = checkY;
                    break;
                }
            }
            // When no spot fits, the player's own Y is used and the placement check below decides.
            spawnY = foundY != -1 ? foundY : baseY;
        } else {
            // The heightmap gives the Y just above the highest motion-blocking block or fluid.
            // Over water the block below is not solid, so nothing is placed.
            spawnY = level.getHeight(Heightmap.Types.MOTION_BLOCKING, (int) spawnX, (int) spawnZ);
        }

        // If this position is not air over solid ground, this cycle places no barrel.
        BlockPos spawnPos = new BlockPos((int) spawnX, spawnY, (int) spawnZ);
        
        // Place only into an air block that has solid ground below
        if (level.isEmptyBlock(spawnPos) && level.getBlockState(spawnPos.below()).isSolid()) {
            BlockState barrelState = ModBlocks.EXPLOSIVE_BARREL.get().defaultBlockState()
                    .setValue(BlockStateProperties.FACING, Direction.UP);
            level.setBlock(spawnPos, barrelState, Block.UPDATE_ALL);

            // Detonate immediately if adjacent to fire/lava
            if (isNearFireOrLava(level, spawnPos)) {
                // This must run after setBlock, because detonateBarrel returns early unless a
                // barrel is already at pos.
                detonateBarrel(level, spawnPos);
            }
        }
    }

    /**
     * The card and block checks let every event handler call this without checking first. Calling
     * it on a position with no barrel does nothing.
     */
    private static void detonateBarrel(ServerLevel level, BlockPos pos) {
        // Double-safety check to make sure the card is actually active in the world data
        WorldCardData data = WorldCardData.get(level);
        if (!data.getActivePermanentCards().contains("explosive_barrels")) return;

        BlockState state = level.getBlockState(pos);
        if (!state.is(ModBlocks.EXPLOSIVE_BARREL.get())) return;

        // The barrel is cleared before exploding. The Detonate handler reached through
        // level.explode then finds air here and cannot detonate the same position again.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        
        // The water check runs after removal. Near water the barrel is consumed with smoke and no
        // explosion.
        if (isNearWater(level, pos)) {
            level.playSound(null, pos, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 1.0f, 1.0f);
            level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, 
                    pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 
                    15, 0.3, 0.3, 0.3, 0.05);
        } else {
            // The explosion has no source entity and uses power 3.6. BLOCK interaction lets it
            // destroy terrain.
            level.explode(null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 3.6f, Level.ExplosionInteraction.BLOCK);
        }
    }

    // 1. Prevent breaking by mining -> Instantly destroys barrel and explodes
    @SubscribeEvent
    public static void onBarrelBreak(BlockEvent.BreakEvent event) {
        // Cancelling the break stops the normal removal and drops. detonateBarrel clears the block
        // instead, in creative mode too.
        if (event.getLevel() instanceof ServerLevel level) {
            WorldCardData data = WorldCardData.get(level);
            if (data.getActivePermanentCards().contains("explosive_barrels")) {
                BlockState state = event.getState();
                if (state.is(ModBlocks.EXPLOSIVE_BARREL.get())) {
                    BlockPos pos = event.getPos();
                    event.setCanceled(true);
                    detonateBarrel(level, pos);
                }
            }
        }
    }

    // 2. Prevent breaking by right-clicking (Fire items, Axes, etc.)
    @SubscribeEvent
    public static void onPlayerInteract(PlayerInteractEvent.RightClickBlock event) {
        // Right-clicks are handled only on the server and only on a barrel block. Other clicks go
        // through unchanged.
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        WorldCardData data = WorldCardData.get(level);
        if (!data.getActivePermanentCards().contains("explosive_barrels")) return;

        BlockPos pos = event.getPos();
        BlockState state = level.getBlockState(pos);
        if (!state.is(ModBlocks.EXPLOSIVE_BARREL.get())) return;

        ItemStack stack = event.getItemStack();

        // A. Fire items -> Instantly detonates!
        if (stack.is(Items.FLINT_AND_STEEL) || stack.is(Items.FIRE_CHARGE)) {
            event.setCanceled(true); // Cancel the normal set-on-fire interaction
            
            // Trigger fire sound & effect, then immediately explode
            level.playSound(null, pos, SoundEvents.FLINTANDSTEEL_USE, SoundSource.BLOCKS, 1.0f, level.random.nextFloat() * 0.4f + 0.8f);
            level.playSound(null, pos, SoundEvents.TNT_PRIMED, SoundSource.BLOCKS, 1.0f, 1.0f);
            
            // Only survival-mode ServerPlayers pay the item cost. In creative the stack is left
            // alone.
            if (event.getEntity() instanceof ServerPlayer sp) {
                if (!sp.isCreative()) {
                    // Slightly damage flint and steel, use up fire charges
                    if (stack.is(Items.FIRE_CHARGE)) stack.shrink(1);
                    else stack.hurtAndBreak(1, sp, LivingEntity.getSlotForHand(event.getHand()));
                }
            }

            detonateBarrel(level, pos);
            return;
        }

        // B. Axes -> High durability loss / breaks instantly on low-durability axes!
        if (stack.getItem() instanceof AxeItem || stack.is(ItemTags.AXES)) {
            event.setCanceled(true); // Stop breaking it gracefully

            if (event.getEntity() instanceof ServerPlayer sp) {
                // The event is already cancelled here. Any entity that is not a ServerPlayer gets
                // nothing further.
                int maxDamage = stack.getMaxDamage();
                
                // Instantly detonate and smash if the axe has less than 200 max durability
                if (maxDamage < 200) {
                    level.playSound(null, pos, SoundEvents.ITEM_BREAK, SoundSource.PLAYERS, 1.0f, 1.0f);
                    level.sendParticles(ParticleTypes.LARGE_SMOKE, 
                            pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 
                            10, 0.3, 0.3, 0.3, 0.1);
                    
                    if (!sp.isCreative()) {
                        stack.setCount(0); // Break the axe
                    }
                    detonateBarrel(level, pos);
                    return;
                }

                // Axes with higher max durability lose a smaller share of it per hit
                int damageAmount;
                // Examples: max 2031 loses (int)(2031*0.28)=568 per hit; max 1561 loses 624; max
                // 250 loses 212. An axe-tagged item with max damage 0 takes the under-200 path
                // above and is destroyed.
                if (maxDamage >= 2000) {
                    damageAmount = (int) (maxDamage * 0.28f); // High durability axes lose ~28% durability per hit
                } else if (maxDamage >= 1500) {
                    damageAmount = (int) (maxDamage * 0.40f); // Mid-heavy axes lose 40%
                } else {
                    damageAmount = (int) (maxDamage * 0.85f); // Regular axes lose 85%
                }

                if (!sp.isCreative()) {
                    // A hit that exceeds the remaining durability empties the stack, and the
                    // barrel detonates instead of dropping. A 250 axe keeps 38 after its first
                    // hit, so its second hit breaks it.
                    stack.hurtAndBreak(damageAmount, sp, LivingEntity.getSlotForHand(event.getHand()));
                    if (stack.isEmpty()) {
                        level.playSound(null, pos, SoundEvents.ITEM_BREAK, SoundSource.PLAYERS, 1.0f, 1.0f);
                        detonateBarrel(level, pos);
                        return;
                    }
                }

                // Play successful axe hit sounds, show hit particles, and set the barrel to AIR so it can be picked up normally!
                level.playSound(null, pos, SoundEvents.WOOD_BREAK, SoundSource.BLOCKS, 1.0f, 0.8f);
                level.sendParticles(ParticleTypes.CRIT, 
                        pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 
                        10, 0.3, 0.3, 0.3, 0.1);
                
                // Break the block state to AIR and manually drop the barrel item.
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                
                // Manually drop the barrel ItemStack at the block position.
                Block.popResource(level, pos, new ItemStack(ModBlocks.EXPLOSIVE_BARREL.get()));
            }
        }
    }

    // 3. Listen for neighbor block updates (e.g. fire or lava appearing next to the barrel)
    @SubscribeEvent
    public static void onNeighborNotify(BlockEvent.NeighborNotifyEvent event) {
        // Checks the notifying position and its six neighbours. A newly placed fire notifies from
        // its own position, which is next to the barrel, not on it.
        if (event.getLevel() instanceof ServerLevel level) {
            WorldCardData data = WorldCardData.get(level);
            if (!data.getActivePermanentCards().contains("explosive_barrels")) return;

            List<BlockPos> positions = new ArrayList<>(List.of(event.getPos()));
            for (Direction dir : Direction.values()) positions.add(event.getPos().relative(dir));
            for (BlockPos pos : positions) {
                // Immediately detonate if adjacent to fire or lava
                if (level.getBlockState(pos).is(ModBlocks.EXPLOSIVE_BARREL.get()) && isNearFireOrLava(level, pos)) {
                    detonateBarrel(level, pos);
                }
            }
        }
    }

    // 4. Burning projectiles or fireballs hitting the barrel
    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        if (event.getEntity().level() instanceof ServerLevel level) {
            WorldCardData data = WorldCardData.get(level);
            if (!data.getActivePermanentCards().contains("explosive_barrels")) return;

            if (event.getRayTraceResult() instanceof BlockHitResult blockHit) {
                BlockPos pos = blockHit.getBlockPos();
                BlockState state = level.getBlockState(pos);
                if (state.is(ModBlocks.EXPLOSIVE_BARREL.get())) {
                    Entity entity = event.getEntity();
                    
                    // Check if projectile is fire related or is flaming (e.g. Flaming arrows)
                    if (entity.isOnFire() || entity instanceof Fireball) {
                        // The projectile is discarded and the impact cancelled, so it applies no
                        // hit of its own. Projectiles that are neither burning nor Fireballs hit
                        // the barrel normally.
                        detonateBarrel(level, pos);
                        entity.discard();
                        event.setCanceled(true);
                    }
                }
            }
        }
    }

    // 5. Explosions that reach the barrel
    @SubscribeEvent
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        if (event.getLevel() instanceof ServerLevel level) {
            WorldCardData data = WorldCardData.get(level);
            if (data.getActivePermanentCards().contains("explosive_barrels")) {
                // Copy list to prevent concurrent modification
                List<BlockPos> affectedCopy = new ArrayList<>(event.getAffectedBlocks());
                // Each barrel caught in the blast explodes in turn and fires this handler again,
                // which produces chain reactions. The air set in detonateBarrel keeps each
                // position from detonating twice.
                for (BlockPos pos : affectedCopy) {
                    BlockState state = level.getBlockState(pos);
                    if (state.is(ModBlocks.EXPLOSIVE_BARREL.get())) {
                        // Explode it as part of others
                        detonateBarrel(level, pos);
                    }
                }
            }
        }
    }
}
