/*
 * Holds the fixed list of all cards, built once when the class is first loaded: 19 lucky cards
 * followed by 21 permanent ones. Each entry's keys follow the pattern
 * card.corruptioncards.<id>.title and .desc. Adding a card therefore means adding those
 * translation entries and a matching case in CardData.getDisplayItem, or its icon shows as paper.
 * CardManager reads this list, splits it by type and filters out permanent cards the level already
 * has active.
 */
package com.example.corruptioncards.card;

import java.util.ArrayList;
import java.util.List;

/**
 * Static-only holder; nothing in this class changes the list after loading, so the reference
 * handed out by getAllCards is the only way to alter it.
 */
public class CardRegistry {
    /**
     * Insertion order is the order callers see. Ids are not checked for duplicates, so two entries
     * with one id could both be offered and would both match the same display case.
     */
    private static final List<CardData> CARDS = new ArrayList<>();

    static {
        // Lucky cards: CardManager never filters these against the level's active list, so each
        // one stays eligible whenever the lucky pool is picked.
        CARDS.add(new CardData("lucky_find", CardType.LUCKY, "card.corruptioncards.lucky_find.title", "card.corruptioncards.lucky_find.desc"));
        CARDS.add(new CardData("second_chance", CardType.LUCKY, "card.corruptioncards.second_chance.title", "card.corruptioncards.second_chance.desc"));
        CARDS.add(new CardData("golden_touch", CardType.LUCKY, "card.corruptioncards.golden_touch.title", "card.corruptioncards.golden_touch.desc"));
        CARDS.add(new CardData("monster_chaos", CardType.LUCKY, "card.corruptioncards.monster_chaos.title", "card.corruptioncards.monster_chaos.desc"));
        CARDS.add(new CardData("chain_lightning", CardType.LUCKY, "card.corruptioncards.chain_lightning.title", "card.corruptioncards.chain_lightning.desc"));
        CARDS.add(new CardData("combo", CardType.LUCKY, "card.corruptioncards.combo.title", "card.corruptioncards.combo.desc"));
        CARDS.add(new CardData("lucky_gamble", CardType.LUCKY, "card.corruptioncards.lucky_gamble.title", "card.corruptioncards.lucky_gamble.desc"));
        CARDS.add(new CardData("fallen_star", CardType.LUCKY, "card.corruptioncards.fallen_star.title", "card.corruptioncards.fallen_star.desc"));
        CARDS.add(new CardData("lucky_king", CardType.LUCKY, "card.corruptioncards.lucky_king.title", "card.corruptioncards.lucky_king.desc"));
        CARDS.add(new CardData("back_to_the_old_days", CardType.LUCKY, "card.corruptioncards.back_to_the_old_days.title", "card.corruptioncards.back_to_the_old_days.desc"));
        CARDS.add(new CardData("mystic_merchant", CardType.LUCKY, "card.corruptioncards.mystic_merchant.title", "card.corruptioncards.mystic_merchant.desc"));
        CARDS.add(new CardData("bone_master", CardType.LUCKY, "card.corruptioncards.bone_master.title", "card.corruptioncards.bone_master.desc"));
        CARDS.add(new CardData("mystical_pots", CardType.LUCKY, "card.corruptioncards.mystical_pots.title", "card.corruptioncards.mystical_pots.desc"));
        CARDS.add(new CardData("chicken_chokey", CardType.LUCKY, "card.corruptioncards.chicken_chokey.title", "card.corruptioncards.chicken_chokey.desc"));
        CARDS.add(new CardData("super_jump", CardType.LUCKY, "card.corruptioncards.super_jump.title", "card.corruptioncards.super_jump.desc"));
        CARDS.add(new CardData("bounty_of_the_hunt", CardType.LUCKY, "card.corruptioncards.bounty_of_the_hunt.title", "card.corruptioncards.bounty_of_the_hunt.desc"));
        CARDS.add(new CardData("reinforced_plating", CardType.LUCKY, "card.corruptioncards.reinforced_plating.title", "card.corruptioncards.reinforced_plating.desc"));
        CARDS.add(new CardData("clean_world", CardType.LUCKY, "card.corruptioncards.clean_world.title", "card.corruptioncards.clean_world.desc"));
        CARDS.add(new CardData("lapis_enchanting", CardType.LUCKY, "card.corruptioncards.lapis_enchanting.title", "card.corruptioncards.lapis_enchanting.desc"));

        // Permanent cards: CardManager drops any whose id is already among the level's active
        // permanent cards, so once all 21 are active only lucky cards are offered.
        CARDS.add(new CardData("earthquake", CardType.PERMANENT, "card.corruptioncards.earthquake.title", "card.corruptioncards.earthquake.desc"));
        CARDS.add(new CardData("monster_horde", CardType.PERMANENT, "card.corruptioncards.monster_horde.title", "card.corruptioncards.monster_horde.desc"));
        CARDS.add(new CardData("the_hunt", CardType.PERMANENT, "card.corruptioncards.the_hunt.title", "card.corruptioncards.the_hunt.desc"));
        CARDS.add(new CardData("greedy_earth", CardType.PERMANENT, "card.corruptioncards.greedy_earth.title", "card.corruptioncards.greedy_earth.desc"));
        CARDS.add(new CardData("vengeance", CardType.PERMANENT, "card.corruptioncards.vengeance.title", "card.corruptioncards.vengeance.desc"));
        CARDS.add(new CardData("mutation", CardType.PERMANENT, "card.corruptioncards.mutation.title", "card.corruptioncards.mutation.desc"));
        // Its icon in CardData comes from the mod's own explosive barrel item instead of a vanilla
        // item.
        CARDS.add(new CardData("explosive_barrels", CardType.PERMANENT, "card.corruptioncards.explosive_barrels.title", "card.corruptioncards.explosive_barrels.desc"));
        CARDS.add(new CardData("infestation", CardType.PERMANENT, "card.corruptioncards.infestation.title", "card.corruptioncards.infestation.desc"));
        CARDS.add(new CardData("world_bosses", CardType.PERMANENT, "card.corruptioncards.world_bosses.title", "card.corruptioncards.world_bosses.desc"));

        // These entries are still PERMANENT; the blank line above only splits the list and has no
        // effect on type or selection.
        CARDS.add(new CardData("flesh_eater", CardType.PERMANENT, "card.corruptioncards.flesh_eater.title", "card.corruptioncards.flesh_eater.desc"));
        CARDS.add(new CardData("noise_attracts", CardType.PERMANENT, "card.corruptioncards.noise_attracts.title", "card.corruptioncards.noise_attracts.desc"));
        CARDS.add(new CardData("watchers", CardType.PERMANENT, "card.corruptioncards.watchers.title", "card.corruptioncards.watchers.desc"));
        // The id "unknown" is a real registered card with its own icon, not a fallback; ids that
        // match no case show paper, not this card's icon.
        CARDS.add(new CardData("unknown", CardType.PERMANENT, "card.corruptioncards.unknown.title", "card.corruptioncards.unknown.desc"));
        CARDS.add(new CardData("broken_weapons", CardType.PERMANENT, "card.corruptioncards.broken_weapons.title", "card.corruptioncards.broken_weapons.desc"));
        CARDS.add(new CardData("reality_crack", CardType.PERMANENT, "card.corruptioncards.reality_crack.title", "card.corruptioncards.reality_crack.desc"));
        CARDS.add(new CardData("escalation", CardType.PERMANENT, "card.corruptioncards.escalation.title", "card.corruptioncards.escalation.desc"));
        CARDS.add(new CardData("wind_mace_zombies", CardType.PERMANENT, "card.corruptioncards.wind_mace_zombies.title", "card.corruptioncards.wind_mace_zombies.desc"));
        CARDS.add(new CardData("immortal_silverfish", CardType.PERMANENT, "card.corruptioncards.immortal_silverfish.title", "card.corruptioncards.immortal_silverfish.desc"));
        CARDS.add(new CardData("netherite_baby", CardType.PERMANENT, "card.corruptioncards.netherite_baby.title", "card.corruptioncards.netherite_baby.desc"));
        CARDS.add(new CardData("infallible_aim", CardType.PERMANENT, "card.corruptioncards.infallible_aim.title", "card.corruptioncards.infallible_aim.desc"));
        CARDS.add(new CardData("bedrock_skeleton", CardType.PERMANENT, "card.corruptioncards.bedrock_skeleton.title", "card.corruptioncards.bedrock_skeleton.desc"));
    }

    /**
     * Returns the registry's own list, not a copy, so any change a caller makes shows in every
     * later call; CardManager only reads from it.
     */
    public static List<CardData> getAllCards() {
        return CARDS;
    }
}
