// Stand-in for the host's net.minecraft.world.level.Explosion.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ExplosionEvent;

public class Explosion {
    private final Level level;
    private final Entity source;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;
    private final BlockInteraction blockInteraction;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, Entity source, double x, double y, double z, float radius, BlockInteraction blockInteraction) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.blockInteraction = blockInteraction;
    }

    public Vec3 center() {
        return new Vec3(x, y, z);
    }

    public List<BlockPos> getToBlow() {
        return toBlow;
    }

    public void explode() {
        if (blockInteraction != BlockInteraction.KEEP) {
            int r = (int) Math.ceil(radius);
            BlockPos origin = BlockPos.containing(x, y, z);
            for (int dx = -r; dx <= r; dx++) {
                for (int dy = -r; dy <= r; dy++) {
                    for (int dz = -r; dz <= r; dz++) {
                        BlockPos pos = origin.offset(dx, dy, dz);
                        BlockState state = level.getBlockState(pos);
                        // Blocks are chosen by a plain sphere test with a hard resistance cutoff,
                        // not by Minecraft's rays that lose strength through each block they
                        // cross.
                        if (state.isAir() || state.liquid() || state.getBlock().getExplosionResistance() >= 1200.0F) {
                            continue;
                        }
                        if (pos.getCenter().distanceToSqr(x, y, z) <= radius * radius) {
                            toBlow.add(pos);
                        }
                    }
                }
            }
        }
        double reach = radius * 2.0;
        List<Entity> affected = new ArrayList<>();
        for (Entity entity : level.getEntities(source, new AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach))) {
            if (Math.sqrt(entity.distanceToSqr(x, y, z)) / reach <= 1.0) {
                affected.add(entity);
            }
        }
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, this, affected));
        for (Entity entity : affected) {
            if (entity.isRemoved()) {
                continue;
            }
            double distance = Math.sqrt(entity.distanceToSqr(x, y, z));
            // Impact ignores line of sight here, while Minecraft also scales it by how much of the
            // entity the blast can reach.
            double impact = 1.0 - distance / reach;
            if (impact <= 0.0) {
                continue;
            }
            float damage = (float) (int) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0);
            entity.hurt(level.damageSources().explosion(source, source), damage);
            if (distance > 0.0) {
                Vec3 push = new Vec3(entity.getX() - x, entity.getY() - y, entity.getZ() - z).normalize().scale(impact);
                entity.setDeltaMovement(entity.getDeltaMovement().add(push));
            }
        }
    }

    public void finalizeExplosion(boolean spawnParticles) {
        if (blockInteraction == BlockInteraction.KEEP || blockInteraction == BlockInteraction.TRIGGER_BLOCK) {
            return;
        }
        for (BlockPos pos : new ArrayList<>(toBlow)) {
            BlockState state = level.getBlockState(pos);
            if (state.isAir()) {
                continue;
            }
            boolean drop = blockInteraction == BlockInteraction.DESTROY || level.random.nextFloat() < 1.0F / radius;
            if (drop) {
                // The block's own item is dropped here rather than the items from its loot table.
                Block.popResource(level, pos, new ItemStack(state.getBlock()));
            }
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        }
    }

    public enum BlockInteraction {
        KEEP,
        DESTROY,
        DESTROY_WITH_DECAY,
        TRIGGER_BLOCK
    }
}
