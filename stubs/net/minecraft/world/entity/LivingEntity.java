// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    protected int attackStrengthTicker;
    public int hurtTime;
    public int deathTime;
    protected boolean dead;
    protected float lastHurt;
    protected ItemStack useItem = ItemStack.EMPTY;
    private boolean fallFlying;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.health = getMaxHealth();
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getValue(attribute);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        if (health > 0.0F) {
            // No LivingHealEvent is posted in this stub, unlike NeoForge, so listeners cannot
            // change or cancel healing.
            setHealth(health + amount);
        }
    }

    public int getArmorValue() {
        return (int) Math.floor(getAttributeValue(Attributes.ARMOR));
    }

    public float getScale() {
        return (float) getAttributeValue(Attributes.SCALE);
    }

    @Override
    public float getBbWidth() {
        return super.getBbWidth() * getScale();
    }

    @Override
    public float getBbHeight() {
        return super.getBbHeight() * getScale();
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && health > 0.0F;
    }

    public boolean isFallFlying() {
        return fallFlying;
    }

    public float getAttackStrengthScale(float adjustTicks) {
        double delay = 1.0 / getAttributeValue(Attributes.ATTACK_SPEED) * 20.0;
        return (float) Math.max(0.0, Math.min(1.0, (attackStrengthTicker + adjustTicks) / delay));
    }

    public void resetAttackStrengthTicker() {
        attackStrengthTicker = 0;
    }

    public boolean addEffect(MobEffectInstance instance) {
        return addEffect(instance, null);
    }

    public boolean addEffect(MobEffectInstance instance, Entity source) {
        // Effects are added without the applicability check or MobEffectEvent that NeoForge posts,
        // so immune mobs still take them.
        MobEffectInstance existing = activeEffects.get(instance.getEffect());
        if (existing == null) {
            activeEffects.put(instance.getEffect(), new MobEffectInstance(instance));
            return true;
        }
        return existing.update(instance);
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect);
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public static EquipmentSlot getSlotForHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(getSlotForHand(hand));
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(getSlotForHand(hand), stack);
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public ItemStack getUseItem() {
        return useItem;
    }

    public void startUsingItem(InteractionHand hand) {
        useItem = getItemInHand(hand);
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
    }

    public boolean canBeSeenByAnyone() {
        return !isSpectator() && isAlive();
    }

    public boolean canBeSeenAsEnemy() {
        return !isInvulnerable() && canBeSeenByAnyone();
    }

    public boolean canAttack(LivingEntity target) {
        return target.canBeSeenAsEnemy();
    }

    public boolean hasLineOfSight(Entity entity) {
        if (entity.level() != level() || distanceToSqr(entity) > 128.0 * 128.0) {
            return false;
        }
        net.minecraft.world.phys.Vec3 from = getEyePosition();
        net.minecraft.world.phys.Vec3 to = entity.getEyePosition();
        // Points are sampled every 0.1 blocks and any solid block blocks sight, whereas Minecraft
        // ray-traces block collision shapes.
        int steps = (int) Math.ceil(from.distanceTo(to) / 0.1);
        for (int i = 1; i < steps; i++) {
            double t = (double) i / steps;
            net.minecraft.core.BlockPos pos = net.minecraft.core.BlockPos.containing(
                    from.x + (to.x - from.x) * t, from.y + (to.y - from.y) * t, from.z + (to.z - from.z) * t);
            if (level().getBlockState(pos).isSolid()) {
                return false;
            }
        }
        return true;
    }

    public double getVisibilityPercent(Entity lookingEntity) {
        double visibility = 1.0;
        if (isShiftKeyDown()) {
            visibility *= 0.8;
        }
        if (hasEffect(MobEffects.INVISIBILITY)) {
            // Invisibility scales visibility by a fixed 0.07 whatever armor is worn; Minecraft
            // multiplies 0.7 by the armor cover fraction (at least 0.1) and also lowers it for
            // matching mob heads.
            visibility *= 0.7 * 0.1;
        }
        LivingEvent.LivingVisibilityEvent event = new LivingEvent.LivingVisibilityEvent(this, lookingEntity, visibility);
        NeoForge.EVENT_BUS.post(event);
        return Math.max(0.0, event.getVisibilityModifier());
    }

    private void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.getType() != EquipmentSlot.Type.HUMANOID_ARMOR) {
                continue;
            }
            ResourceLocation id = ResourceLocation.withDefaultNamespace("armor." + slot.getName());
            ItemStack stack = getItemBySlot(slot);
            // Armor points come from a fixed table keyed by the item id's material prefix, not
            // from the item's attribute modifiers as in Minecraft, and netherite's knockback
            // resistance is not applied.
            int[] values = stack.getItem() instanceof ArmorItem ? armorValues(BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath()) : null;
            refreshModifier(Attributes.ARMOR, id, values == null ? 0 : values[slot.getIndex()]);
            refreshModifier(Attributes.ARMOR_TOUGHNESS, id, values == null ? 0 : values[4]);
        }
    }

    private void refreshModifier(Holder<Attribute> attribute, ResourceLocation id, double amount) {
        AttributeInstance instance = getAttribute(attribute);
        if (instance == null) {
            return;
        }
        if (amount == 0) {
            instance.removeModifier(id);
        } else {
            instance.addOrUpdateTransientModifier(new AttributeModifier(id, amount, AttributeModifier.Operation.ADD_VALUE));
        }
    }

    private static int[] armorValues(String itemId) {
        String material = itemId.substring(0, itemId.lastIndexOf('_'));
        return switch (material) {
            case "leather" -> new int[] {1, 2, 3, 1, 0};
            case "chainmail" -> new int[] {1, 4, 5, 2, 0};
            case "iron" -> new int[] {2, 5, 6, 2, 0};
            case "golden" -> new int[] {1, 3, 5, 2, 0};
            case "diamond" -> new int[] {3, 6, 8, 3, 2};
            case "netherite" -> new int[] {3, 6, 8, 3, 3};
            case "turtle" -> new int[] {0, 0, 0, 2, 0};
            default -> null;
        };
    }

    @Override
    public void tick() {
        super.tick();
        detectEquipmentUpdates();
        if (hurtTime > 0) {
            hurtTime--;
        }
        attackStrengthTicker++;
        Iterator<MobEffectInstance> it = activeEffects.values().iterator();
        while (it.hasNext()) {
            // Expired effects are dropped silently; NeoForge posts MobEffectEvent.Expired, and
            // Minecraft runs per-tick effect behaviour, neither of which happens here.
            if (!it.next().tick()) {
                it.remove();
            }
        }
        if (onGround() && fallDistance > 0.0F) {
            float distance = fallDistance;
            resetFallDistance();
            causeFallDamage(distance, 1.0F, damageSources().fall());
        }
        if (isDeadOrDying()) {
            deathTime++;
            if (deathTime >= 20 && !(this instanceof Player)) {
                discard();
            }
        }
    }

    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        LivingFallEvent event = NeoForge.EVENT_BUS.post(new LivingFallEvent(this, fallDistance, multiplier));
        if (event.isCanceled()) {
            return false;
        }
        MobEffectInstance jump = getEffect(MobEffects.JUMP);
        float safe = 3.0F + (jump == null ? 0 : jump.getAmplifier() + 1);
        int damage = (int) Math.ceil((event.getDistance() - safe) * event.getDamageMultiplier());
        if (damage > 0) {
            hurt(source, damage);
            return true;
        }
        return false;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide || isDeadOrDying()) {
            return false;
        }
        LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (incoming.isCanceled()) {
            return false;
        }
        amount = incoming.getAmount();
        // Damage types tagged to bypass the hurt cooldown still take this branch in this stub,
        // unlike Minecraft; shield blocking, knockback and hurt sounds are also absent.
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) {
                return false;
            }
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            actuallyHurt(source, amount);
            hurtTime = 10;
        }
        if (isDeadOrDying()) {
            die(source);
        }
        return true;
    }

    protected void actuallyHurt(DamageSource source, float amount) {
        float damage = amount;
        // Only fall and magic skip armor here, whereas Minecraft uses the bypasses-armor damage
        // type tag and also applies protection enchantments and absorption hearts, which this stub
        // leaves out.
        if (!source.is(DamageTypes.FALL) && !source.is(DamageTypes.MAGIC)) {
            float armor = getArmorValue();
            float toughness = (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS);
            float f = 2.0F + toughness / 4.0F;
            float g = Math.max(armor * 0.2F, Math.min(armor - damage / f, 20.0F));
            damage = damage * (1.0F - g / 25.0F);
        }
        MobEffectInstance resistance = getEffect(MobEffects.DAMAGE_RESISTANCE);
        if (resistance != null) {
            damage = Math.max(damage * (25 - (resistance.getAmplifier() + 1) * 5) / 25.0F, 0.0F);
        }
        LivingDamageEvent.Pre pre = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, damage));
        float newDamage = Math.max(pre.getNewDamage(), 0.0F);
        if (newDamage > 0.0F) {
            setHealth(getHealth() - newDamage);
        }
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, damage, newDamage));
    }

    public void die(DamageSource source) {
        if (isRemoved() || dead) {
            return;
        }
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) {
            return;
        }
        dead = true;
        stopRiding();
        if (!level().isClientSide) {
            dropAllDeathLoot(source);
        }
    }

    protected void dropAllDeathLoot(DamageSource source) {
        boolean recentlyHit = source.getEntity() instanceof Player;
        List<ItemEntity> drops = new ArrayList<>();
        for (ItemStack stack : collectDeathDrops(source, recentlyHit)) {
            if (!stack.isEmpty()) {
                drops.add(new ItemEntity(level(), getX(), getY() + 0.5, getZ(), stack));
            }
        }
        LivingDropsEvent event = NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, recentlyHit));
        if (!event.isCanceled()) {
            for (ItemEntity item : event.getDrops()) {
                level().addFreshEntity(item);
            }
        }
    }

    protected List<ItemStack> collectDeathDrops(DamageSource source, boolean recentlyHit) {
        // Yields no drops here, so no loot-table or equipment items reach LivingDropsEvent unless
        // a subclass overrides it.
        return new ArrayList<>();
    }
}
