// Stand-in for Minecraft's Enchantment: its name, maximum level, anvil cost, the items it fits and
// the names of the enchantments it excludes.
package net.minecraft.world.item.enchantment;

import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;

public record Enchantment(String name, int maxLevel, int anvilCost, Predicate<Item> supportedItems, Set<String> exclusiveSet) {
    public int getMaxLevel() {
        return maxLevel;
    }

    public int getAnvilCost() {
        return anvilCost;
    }

    /** False when either enchantment lists the other as exclusive. */
    public static boolean areCompatible(Holder<Enchantment> first, Holder<Enchantment> second) {
        return !first.value().exclusiveSet().contains(second.value().name())
                && !second.value().exclusiveSet().contains(first.value().name());
    }
}
