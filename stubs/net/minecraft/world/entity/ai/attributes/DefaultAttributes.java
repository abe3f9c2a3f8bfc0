// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.DefaultAttributes.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;

public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        put(EntityType.BLAZE, monster().add(Attributes.ATTACK_DAMAGE, 6.0).add(Attributes.MOVEMENT_SPEED, 0.23).add(Attributes.FOLLOW_RANGE, 48.0));
        put(EntityType.BOGGED, monster().add(Attributes.MOVEMENT_SPEED, 0.25).add(Attributes.MAX_HEALTH, 16.0));
        put(EntityType.CAVE_SPIDER, monster().add(Attributes.MAX_HEALTH, 12.0).add(Attributes.MOVEMENT_SPEED, 0.3));
        put(EntityType.CHICKEN, mob().add(Attributes.MAX_HEALTH, 4.0).add(Attributes.MOVEMENT_SPEED, 0.25));
        put(EntityType.CREEPER, monster().add(Attributes.MOVEMENT_SPEED, 0.25));
        put(EntityType.DROWNED, zombie());
        put(EntityType.ENDERMAN, monster().add(Attributes.MAX_HEALTH, 40.0).add(Attributes.MOVEMENT_SPEED, 0.3).add(Attributes.ATTACK_DAMAGE, 7.0).add(Attributes.FOLLOW_RANGE, 64.0));
        put(EntityType.ENDERMITE, monster().add(Attributes.MAX_HEALTH, 8.0).add(Attributes.MOVEMENT_SPEED, 0.25).add(Attributes.ATTACK_DAMAGE, 2.0));
        put(EntityType.EVOKER, monster().add(Attributes.MOVEMENT_SPEED, 0.5).add(Attributes.FOLLOW_RANGE, 12.0).add(Attributes.MAX_HEALTH, 24.0));
        put(EntityType.GIANT, monster().add(Attributes.MAX_HEALTH, 100.0).add(Attributes.MOVEMENT_SPEED, 0.5).add(Attributes.ATTACK_DAMAGE, 50.0));
        put(EntityType.HUSK, zombie());
        put(EntityType.IRON_GOLEM, mob().add(Attributes.MAX_HEALTH, 100.0).add(Attributes.MOVEMENT_SPEED, 0.25).add(Attributes.KNOCKBACK_RESISTANCE, 1.0).add(Attributes.ATTACK_DAMAGE, 15.0));
        put(EntityType.MAGMA_CUBE, monster().add(Attributes.MAX_HEALTH, 4.0).add(Attributes.MOVEMENT_SPEED, 0.2));
        put(EntityType.PHANTOM, monster());
        put(EntityType.PIGLIN_BRUTE, monster().add(Attributes.MAX_HEALTH, 50.0).add(Attributes.MOVEMENT_SPEED, 0.35).add(Attributes.ATTACK_DAMAGE, 7.0));
        put(EntityType.PILLAGER, monster().add(Attributes.MOVEMENT_SPEED, 0.35).add(Attributes.MAX_HEALTH, 24.0).add(Attributes.ATTACK_DAMAGE, 5.0).add(Attributes.FOLLOW_RANGE, 32.0));
        // Minecraft's player also has attributes such as luck and the block and entity interaction
        // ranges, which this stub leaves out.
        put(EntityType.PLAYER, living().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1).add(Attributes.ATTACK_SPEED));
        put(EntityType.RABBIT, mob().add(Attributes.MAX_HEALTH, 3.0).add(Attributes.MOVEMENT_SPEED, 0.3).add(Attributes.ATTACK_DAMAGE, 3.0));
        put(EntityType.RAVAGER, monster().add(Attributes.MAX_HEALTH, 100.0).add(Attributes.MOVEMENT_SPEED, 0.3).add(Attributes.KNOCKBACK_RESISTANCE, 0.75).add(Attributes.ATTACK_DAMAGE, 12.0).add(Attributes.ATTACK_KNOCKBACK, 1.5).add(Attributes.FOLLOW_RANGE, 32.0));
        put(EntityType.SILVERFISH, monster().add(Attributes.MAX_HEALTH, 8.0).add(Attributes.MOVEMENT_SPEED, 0.25).add(Attributes.ATTACK_DAMAGE, 1.0));
        put(EntityType.SKELETON, monster().add(Attributes.MOVEMENT_SPEED, 0.25));
        put(EntityType.SLIME, monster().add(Attributes.MAX_HEALTH, 4.0));
        put(EntityType.SPIDER, monster().add(Attributes.MAX_HEALTH, 16.0).add(Attributes.MOVEMENT_SPEED, 0.3));
        put(EntityType.STRAY, monster().add(Attributes.MOVEMENT_SPEED, 0.25));
        put(EntityType.VEX, monster().add(Attributes.MAX_HEALTH, 14.0).add(Attributes.ATTACK_DAMAGE, 4.0));
        put(EntityType.VINDICATOR, monster().add(Attributes.MOVEMENT_SPEED, 0.35).add(Attributes.FOLLOW_RANGE, 12.0).add(Attributes.MAX_HEALTH, 24.0).add(Attributes.ATTACK_DAMAGE, 5.0));
        put(EntityType.WANDERING_TRADER, mob().add(Attributes.MOVEMENT_SPEED, 0.5));
        put(EntityType.WITCH, monster().add(Attributes.MAX_HEALTH, 26.0).add(Attributes.MOVEMENT_SPEED, 0.25));
        put(EntityType.WITHER_SKELETON, monster().add(Attributes.MOVEMENT_SPEED, 0.25));
        put(EntityType.ZOGLIN, monster().add(Attributes.MAX_HEALTH, 40.0).add(Attributes.MOVEMENT_SPEED, 0.3).add(Attributes.KNOCKBACK_RESISTANCE, 0.6).add(Attributes.ATTACK_KNOCKBACK, 1.0).add(Attributes.ATTACK_DAMAGE, 6.0));
        put(EntityType.ZOMBIE, zombie());
        put(EntityType.ZOMBIFIED_PIGLIN, zombie().add(Attributes.ATTACK_DAMAGE, 5.0));
    }

    private static void put(EntityType<?> type, AttributeSupplier.Builder builder) {
        SUPPLIERS.put(type, builder.build());
    }

    private static AttributeSupplier.Builder living() {
        // Minecraft's living base set holds more attributes, such as max absorption, step height
        // and gravity, which this stub lacks.
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS).add(Attributes.SCALE);
    }

    private static AttributeSupplier.Builder mob() {
        return living().add(Attributes.FOLLOW_RANGE, 16.0).add(Attributes.ATTACK_KNOCKBACK);
    }

    private static AttributeSupplier.Builder monster() {
        return mob().add(Attributes.ATTACK_DAMAGE);
    }

    private static AttributeSupplier.Builder zombie() {
        // Minecraft's zombie set also holds the reinforcement spawn chance, which this stub lacks.
        return monster().add(Attributes.FOLLOW_RANGE, 35.0).add(Attributes.MOVEMENT_SPEED, 0.23).add(Attributes.ATTACK_DAMAGE, 3.0).add(Attributes.ARMOR, 2.0);
    }

    public static AttributeSupplier getSupplier(EntityType<?> type) {
        AttributeSupplier supplier = SUPPLIERS.get(type);
        return supplier != null ? supplier : living().build();
    }
}
