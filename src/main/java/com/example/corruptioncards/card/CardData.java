/*
 * Describes one card as an id, a kind and two translation keys, and carries it over the network
 * through a codec that writes and reads those four fields in order. getDisplayItem turns the id
 * into a new item stack to show as the card's icon. Each known id has a fixed item, and any other
 * id gets paper. The ids matched here are the same strings CardRegistry registers, so the two must
 * be kept in step when cards are added or renamed.
 */
package com.example.corruptioncards.card;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * titleKey and descriptionKey are translation keys, which CardRegistry builds as
 * card.corruptioncards.<id>.title and .desc, not display text.
 */
public record CardData(String id, com.example.corruptioncards.card.CardType type, String titleKey, String descriptionKey) {
    /**
     * Encodes id, type, titleKey and descriptionKey in that order, then decodes them in the same
     * order into the canonical constructor, so the pairs must stay in the record's component
     * order. The type goes through CardType's ordinal codec, so both sides must share the same
     * constant order.
     */
    public static final StreamCodec<ByteBuf, CardData> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, CardData::id,
            com.example.corruptioncards.card.CardType.STREAM_CODEC, CardData::type,
            ByteBufCodecs.STRING_UTF8, CardData::titleKey,
            ByteBufCodecs.STRING_UTF8, CardData::descriptionKey,
            CardData::new
    );

    /**
     * Builds a new stack on every call, so a caller may change one icon's count or components
     * without touching another card's icon. Matching is exact and case-sensitive on the id string.
     * Each of the 40 ids registered in CardRegistry has its own case, so paper appears only for an
     * id outside the registry, such as one arriving through STREAM_CODEC that this side does not
     * register. A null id makes the switch throw NullPointerException rather than reach default.
     */
    public net.minecraft.world.item.ItemStack getDisplayItem() {
        return switch(this.id) {
            case "reinforced_plating" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.IRON_CHESTPLATE);
            case "bounty_of_the_hunt" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.BUNDLE);
            case "super_jump" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.RABBIT_FOOT);
            case "chicken_chokey" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.COOKED_CHICKEN);
            case "mystical_pots" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.DECORATED_POT);
            case "bone_master" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.BONE);
            case "mystic_merchant" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.EMERALD);
            case "back_to_the_old_days" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.GOLDEN_SWORD);
            case "clean_world" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.MUSIC_DISC_CAT);
            case "lapis_enchanting" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.LAPIS_LAZULI);
            case "lucky_king" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.GOLD_BLOCK);
            case "fallen_star" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.NETHER_STAR);
            case "lucky_gamble" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.EMERALD_BLOCK);
            case "combo" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.IRON_SWORD);
            case "chain_lightning" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.LIGHTNING_ROD);
            case "monster_chaos" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.FERMENTED_SPIDER_EYE);
            case "second_chance" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.TOTEM_OF_UNDYING);
            case "lucky_find" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.DIAMOND_PICKAXE);
            case "golden_touch" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.GOLD_INGOT);
            case "earthquake" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.DAMAGED_ANVIL);
            case "monster_horde" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.SKELETON_SKULL);
            case "the_hunt" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.COMPASS);
            case "greedy_earth" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.DIAMOND_ORE);
            case "vengeance" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.WITHER_SKELETON_SKULL);
            case "mutation" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.SPIDER_EYE);
            // The only icon taken from this mod's own block item rather than a vanilla Items
            // constant, fetched through get() each time the method runs.
            case "explosive_barrels" -> new net.minecraft.world.item.ItemStack(com.example.corruptioncards.block.ModBlocks.EXPLOSIVE_BARREL_ITEM.get());
            case "infestation" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.COBWEB);
            case "world_bosses" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.WITHER_ROSE);
            case "flesh_eater" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.ROTTEN_FLESH);
            case "noise_attracts" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.NOTE_BLOCK);
            case "watchers" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.ENDER_EYE);
            case "unknown" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.MUSIC_DISC_11);
            case "broken_weapons" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.IRON_AXE);
            case "reality_crack" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.CRACKED_STONE_BRICKS);
            case "escalation" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.NETHERITE_HELMET);
            case "wind_mace_zombies" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.MACE);
            case "immortal_silverfish" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.SILVERFISH_SPAWN_EGG);
            case "netherite_baby" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.NETHERITE_CHESTPLATE);
            case "infallible_aim" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.SPECTRAL_ARROW);
            case "bedrock_skeleton" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.BOW);
            // Fallback icon for any id that none of the cases above match.
            default -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.PAPER);
        };
    }
}
