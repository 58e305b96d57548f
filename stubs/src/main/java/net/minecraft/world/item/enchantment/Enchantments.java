// Stand-in for Minecraft's Enchantments: the few enchantments this mod's example and tests use,
// one holder each, by name.
package net.minecraft.world.item.enchantment;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class Enchantments {
    /**
     * Holders are built here in place, whereas the game's Enchantments holds only resource keys
     * that a data-driven registry resolves.
     */
    public static final Map<String, Holder<Enchantment>> BY_NAME = new HashMap<>();

    static {
        register("sharpness", 5, 1, item -> item == Items.DIAMOND_SWORD, "smite");
        register("smite", 5, 2, item -> item == Items.DIAMOND_SWORD, "sharpness");
        register("unbreaking", 3, 2, item -> item.maxDamage() > 0);
    }

    private Enchantments() {}

    private static void register(String name, int maxLevel, int anvilCost, Predicate<Item> supportedItems, String... exclusive) {
        Enchantment enchantment = new Enchantment(name, maxLevel, anvilCost, supportedItems, Set.of(exclusive));
        BY_NAME.put(name, () -> enchantment);
    }
}
