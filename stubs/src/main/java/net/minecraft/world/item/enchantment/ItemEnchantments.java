// Stand-in for Minecraft's ItemEnchantments: enchantment levels in insertion order, equal by content.
package net.minecraft.world.item.enchantment;

import java.util.Set;

import it.unimi.dsi.fastutil.objects.Object2IntLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.core.Holder;

public record ItemEnchantments(Object2IntLinkedOpenHashMap<Holder<Enchantment>> levels) {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(new Object2IntLinkedOpenHashMap<>());

    public boolean isEmpty() {
        return levels.isEmpty();
    }

    public Set<Object2IntMap.Entry<Holder<Enchantment>>> entrySet() {
        return levels.object2IntEntrySet();
    }

    public static class Mutable {
        private final Object2IntLinkedOpenHashMap<Holder<Enchantment>> levels;

        public Mutable(ItemEnchantments enchantments) {
            levels = new Object2IntLinkedOpenHashMap<>(enchantments.levels);
        }

        /** 0 when absent. */
        public int getLevel(Holder<Enchantment> enchantment) {
            return levels.getInt(enchantment);
        }

        /**
         * This stores any level as given, whereas the game's Mutable.set drops the enchantment at
         * zero or below and caps the level at 255.
         */
        public void set(Holder<Enchantment> enchantment, int level) {
            levels.put(enchantment, level);
        }

        public Set<Holder<Enchantment>> keySet() {
            return levels.keySet();
        }

        public ItemEnchantments toImmutable() {
            return new ItemEnchantments(new Object2IntLinkedOpenHashMap<>(levels));
        }
    }
}
