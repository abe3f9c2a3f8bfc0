// Stand-in for Minecraft's net.minecraft.world.entity.projectile.Projectile.
package net.minecraft.world.entity.projectile;

import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

public class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;

    public Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(Entity owner) {
        this.cachedOwner = owner;
        this.ownerUUID = owner == null ? null : owner.getUUID();
    }

    public Entity getOwner() {
        if (cachedOwner != null && !cachedOwner.isRemoved()) {
            return cachedOwner;
        }
        if (ownerUUID != null) {
            cachedOwner = level().getEntity(ownerUUID);
            return cachedOwner;
        }
        return null;
    }

    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        double length = Math.sqrt(x * x + y * y + z * z);
        double spread = 0.0172275 * inaccuracy;
        Vec3 motion = new Vec3(x / length + triangle(spread), y / length + triangle(spread), z / length + triangle(spread)).scale(velocity);
        setDeltaMovement(motion);
        setYRot((float) Math.toDegrees(Math.atan2(motion.x, motion.z)));
        setXRot((float) Math.toDegrees(Math.atan2(motion.y, motion.horizontalDistance())));
    }

    private double triangle(double spread) {
        return spread * (random.nextDouble() - random.nextDouble());
    }

    protected double getDefaultGravity() {
        return 0.0;
    }

    protected float getInertia() {
        return 0.99F;
    }

    @Override
    public void tick() {
        super.tick();
        if (isRemoved() || level().isClientSide) {
            return;
        }
        Vec3 start = position();
        Vec3 motion = getDeltaMovement();
        Vec3 end = start.add(motion);
        HitResult hit = findHit(start, end);
        if (hit != null && !NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(this, hit)).isCanceled()) {
            onHit(hit);
        }
        if (isRemoved()) {
            return;
        }
        if (hit == null || hit.getType() != HitResult.Type.BLOCK) {
            setPos(end.x, end.y, end.z);
            setDeltaMovement(getDeltaMovement().scale(getInertia()).add(0.0, -getDefaultGravity(), 0.0));
        }
    }

    protected HitResult findHit(Vec3 start, Vec3 end) {
        Vec3 motion = end.subtract(start);
        double length = motion.length();
        if (length <= 0.0) {
            return null;
        }
        AABB sweep = new AABB(start.x, start.y, start.z, end.x, end.y, end.z).inflate(1.0 + getBbWidth());
        // Only LivingEntity targets are gathered here, whereas Minecraft's projectiles can also
        // hit other pickable entities.
        List<LivingEntity> candidates = level().getEntitiesOfClass(LivingEntity.class, sweep, e -> canHitEntity(e));
        // The path is sampled in 0.1-block steps against padded entity boxes and non-air block
        // cells, while Minecraft clips the move against real collision shapes and bounding boxes.
        int steps = (int) Math.ceil(length / 0.1);
        BlockPos previous = BlockPos.containing(start.x, start.y, start.z);
        for (int i = 1; i <= steps; i++) {
            Vec3 point = start.add(motion.scale((double) i / steps));
            for (LivingEntity candidate : candidates) {
                double halfWidth = candidate.getBbWidth() / 2.0 + 0.3;
                if (Math.abs(point.x - candidate.getX()) <= halfWidth && Math.abs(point.z - candidate.getZ()) <= halfWidth
                        && point.y >= candidate.getY() - 0.3 && point.y <= candidate.getY() + candidate.getBbHeight() + 0.3) {
                    return new EntityHitResult(candidate, point);
                }
            }
            BlockPos pos = BlockPos.containing(point.x, point.y, point.z);
            if (!level().getBlockState(pos).isAir()) {
                Direction face = Direction.UP;
                for (Direction d : Direction.values()) {
                    if (pos.relative(d).equals(previous)) {
                        face = d;
                    }
                }
                return new BlockHitResult(point, face, pos, false);
            }
            previous = pos;
        }
        return null;
    }

    protected boolean canHitEntity(Entity target) {
        // The owner can never be hit in this stub; Minecraft allows it once the projectile has
        // left its owner.
        return target.isAlive() && !target.isSpectator() && target != getOwner() && target != this;
    }

    protected void onHit(HitResult hit) {
        if (hit instanceof EntityHitResult entityHit) {
            onHitEntity(entityHit);
        } else if (hit instanceof BlockHitResult blockHit) {
            onHitBlock(blockHit);
        }
    }

    protected void onHitEntity(EntityHitResult hit) {
    }

    protected void onHitBlock(BlockHitResult hit) {
    }
}
