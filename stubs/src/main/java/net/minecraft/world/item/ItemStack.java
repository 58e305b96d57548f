// Stand-in for Minecraft's ItemStack: an item, a count, its damage and its data components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.enchantment.Enchantment;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);

    private final Item item;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();
    private int count = 1;
    private int damage;

    public ItemStack(Item item) {
        this.item = item;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * This gives null for EMPTY and for any stack built without an item, whereas the game's
     * getItem returns air for every empty stack.
     */
    public Item getItem() {
        return item;
    }

    public boolean is(Item other) {
        return item == other;
    }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(item);
        copy.components.putAll(components);
        copy.count = count;
        copy.damage = damage;
        return copy;
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
        return (T) components.getOrDefault(type, fallback);
    }

    public <T> void set(DataComponentType<T> type, T value) {
        components.put(type, value);
    }

    public void remove(DataComponentType<?> type) {
        components.remove(type);
    }

    public boolean isDamageableItem() {
        return getMaxDamage() > 0;
    }

    public int getMaxDamage() {
        return item.maxDamage();
    }

    public int getDamageValue() {
        return damage;
    }

    public void setDamageValue(int damage) {
        // This stores the value as given, with no bounds, whereas the game's setDamageValue clamps
        // it between 0 and the item's maximum damage.
        this.damage = damage;
    }

    public Component getHoverName() {
        return getOrDefault(DataComponents.CUSTOM_NAME, item.getName());
    }

    public boolean isValidRepairItem(ItemStack other) {
        return item.repairMaterial() != null && other.is(item.repairMaterial());
    }

    /** No item here refuses books. */
    public boolean isBookEnchantable(ItemStack book) {
        return true;
    }

    /** An enchanted book takes every enchantment, so two books can merge. */
    public boolean supportsEnchantment(Holder<Enchantment> enchantment) {
        return is(Items.ENCHANTED_BOOK) || enchantment.value().supportedItems().test(item);
    }
}
