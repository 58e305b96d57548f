// Stand-in for Minecraft's Items: the few items this mod's example and tests use, by name.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public final class Items {
    /**
     * Items go into this plain map, where the game's Items class registers each into the item
     * registry.
     */
    public static final Map<String, Item> BY_NAME = new HashMap<>();
    public static final Item ENCHANTED_BOOK = register(new Item("enchanted_book", "Enchanted Book", 0, null));
    public static final Item DIAMOND = register(new Item("diamond", "Diamond", 0, null));
    public static final Item DIAMOND_SWORD = register(new Item("diamond_sword", "Diamond Sword", 1561, DIAMOND));
    public static final Item DIAMOND_HELMET = register(new Item("diamond_helmet", "Diamond Helmet", 363, DIAMOND));

    private Items() {}

    private static Item register(Item item) {
        BY_NAME.put(item.name(), item);
        return item;
    }
}
