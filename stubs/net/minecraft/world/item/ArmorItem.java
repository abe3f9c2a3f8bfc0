// Stand-in for Minecraft's net.minecraft.world.item.ArmorItem.
package net.minecraft.world.item;

public class ArmorItem extends Item {
    public ArmorItem(ArmorItem.Type type, Item.Properties properties) {
        // The type is dropped here, while Minecraft's ArmorItem keeps it.
        super(properties);
    }

    public enum Type {
        HELMET("helmet", 11),
        CHESTPLATE("chestplate", 16),
        LEGGINGS("leggings", 15),
        BOOTS("boots", 13);

        private final int durability;

        Type(String name, int durability) {
            this.durability = durability;
        }

        public int getDurability(int multiplier) {
            return durability * multiplier;
        }
    }
}
