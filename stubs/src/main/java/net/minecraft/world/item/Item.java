// Stand-in for Minecraft's Item: a name, its display name, its durability (0 when it takes no
// damage) and the item that repairs it, if any.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public record Item(String name, String displayName, int maxDamage, Item repairMaterial) {
    public Component getName() {
        return Component.literal(displayName);
    }
}
