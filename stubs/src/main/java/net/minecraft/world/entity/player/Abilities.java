// Stand-in for Minecraft's Abilities: holds only what this mod reads.
package net.minecraft.world.entity.player;

public class Abilities {
    /** Creative mode. */
    public boolean instabuild;
}
