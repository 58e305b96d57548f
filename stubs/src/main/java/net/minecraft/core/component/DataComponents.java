// Stand-in for Minecraft's DataComponents: holds only the components this mod uses.
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * Keys here carry no codec and join no registry, unlike the game's.
 */
public final class DataComponents {
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = new DataComponentType<>();
    public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = new DataComponentType<>();
    public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>();
    public static final DataComponentType<Integer> REPAIR_COST = new DataComponentType<>();

    private DataComponents() {}
}
