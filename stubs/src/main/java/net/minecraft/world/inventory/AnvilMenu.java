// Stand-in for Minecraft's AnvilMenu: holds only what this mod calls.
package net.minecraft.world.inventory;

public final class AnvilMenu {
    private AnvilMenu() {}

    /** The prior work penalty: the repair cost doubled plus one, held within int range. */
    public static int calculateIncreasedRepairCost(int cost) {
        return (int) Math.min(cost * 2L + 1, Integer.MAX_VALUE);
    }
}
