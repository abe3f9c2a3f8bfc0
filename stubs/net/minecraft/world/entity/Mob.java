// Stand-in for Minecraft's net.minecraft.world.entity.Mob.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    protected LookControl lookControl;
    protected PathNavigation navigation;
    private final Sensing sensing;
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private LivingEntity target;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.lookControl = new LookControl(this);
        this.navigation = new PathNavigation(this, level);
        this.sensing = new Sensing(this);
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public LookControl getLookControl() {
        return lookControl;
    }

    public Sensing getSensing() {
        return sensing;
    }

    public void setDropChance(EquipmentSlot slot, float chance) {
        dropChances.put(slot, chance);
    }

    protected float getEquipmentDropChance(EquipmentSlot slot) {
        return dropChances.getOrDefault(slot, 0.085F);
    }

    /**
     * Does nothing in this stub, while Minecraft records that the mob must not despawn.
     */
    public void setPersistenceRequired() {
    }

    /**
     * The flag is ignored in this stub, while Minecraft stores it and lets the mob pick up items.
     */
    public void setCanPickUpLoot(boolean canPickUpLoot) {
    }

    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, SpawnGroupData spawnGroupData) {
        // Minecraft's finalizeSpawn also adds a random follow-range bonus and may make the mob
        // left-handed, which this stub skips.
        populateDefaultEquipmentSlots(getRandom(), difficulty);
        return spawnGroupData;
    }

    /**
     * Empty in this stub, while Minecraft's Mob may give random armor scaled by the difficulty.
     */
    protected void populateDefaultEquipmentSlots(net.minecraft.util.RandomSource random, DifficultyInstance difficulty) {
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide && isAlive()) {
            sensing.tick();
            targetSelector.tick();
            goalSelector.tick();
        }
    }

    @Override
    protected List<ItemStack> collectDeathDrops(DamageSource source, boolean recentlyHit) {
        List<ItemStack> drops = new ArrayList<>(super.collectDeathDrops(source, recentlyHit));
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = getItemBySlot(slot);
            float chance = getEquipmentDropChance(slot);
            if (!stack.isEmpty() && (recentlyHit || chance > 1.0F) && getRandom().nextFloat() < chance) {
                if (chance <= 1.0F && stack.isDamageableItem()) {
                    stack.setDamageValue(stack.getMaxDamage() - getRandom().nextInt(1 + getRandom().nextInt(Math.max(stack.getMaxDamage() - 3, 1))));
                }
                drops.add(stack);
                setItemSlot(slot, ItemStack.EMPTY);
            }
        }
        return drops;
    }
}
