// Stand-in for NeoForge's @Mod: marks the class the game constructs, with the mod id as value.
package net.neoforged.fml.common;

public @interface Mod {
    String value();
}
