// Stand-in for Minecraft's Player: holds only what this mod calls.
package net.minecraft.world.entity.player;

public class Player {
    private final Abilities abilities = new Abilities();

    public Abilities getAbilities() {
        return abilities;
    }
}
